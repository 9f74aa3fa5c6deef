/*
 * Shows voice packages in a list that supports paging through LoadMoreModule. Each row has an
 * image, a name, a size in MB, an audio count and a lock badge. Badges follow the same rules as
 * the home grid: an id stored in AdvertDao turns the item FREE, and badges are changed only for
 * non-VIP users.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.db.AdvertDao;
import com.brataren.moyinbianshengqi.utils.GlideUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<ObjectBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Created on first bind and used to look up ad-unlocked ids.
     */
    private AdvertDao dao;

    public MoreAdapter(int layoutResId, @Nullable List<ObjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ObjectBean item) {
        if (dao == null) {
            dao = new AdvertDao(getContext());
        }
        // Sets the flag on the item itself, so anything else reading this bean later also sees it
        // as FREE.
        if (dao.query(item.getSecondCategoryId())) {
            item.setAccessFlag("FREE");
        }
        GlideUtils.loadCornersImage(getContext(), item.getLogoUrl(), helper.getView(R.id.voice_package_img), 150);
        // The size is read as a long byte count before conversion, so a size that is not a whole
        // number makes parseLong throw. The count is shown inside a fixed label.
        helper.setText(R.id.voice_package_name, item.getSecondCategoryName())
                .setText(R.id.voice_size, MyUtils.byteToMB(Long.parseLong(item.getSize())))
                .setText(R.id.voice_num, "共" + item.getCount() + "条音频");
        // For VIP users the badge views are not touched, so they keep whatever state the layout
        // gives them.
        if (!SharedPreferencesUtil.getBoolean(getContext(), "isVip", false)) {
            switch (item.getAccessFlag()) {
                case "FREE":
                    // FREE hides both the lock icon and its label; the other two flags show both
                    // and set the label to the ad-unlock or member-unlock text.
                    helper.setVisible(R.id.voice_package_lock_img, false)
                            .setVisible(R.id.voice_lock_text, false);
                    break;
                case "ADVERT":
                    helper.setVisible(R.id.voice_package_lock_img, true)
                            .setVisible(R.id.voice_lock_text, true);
                    helper.setText(R.id.voice_lock_text, "广告解锁");
                    break;
                case "VIP":
                    helper.setVisible(R.id.voice_package_lock_img, true)
                            .setVisible(R.id.voice_lock_text, true);
                    helper.setText(R.id.voice_lock_text, "会员解锁");
                    break;
            }
        }
    }

}
