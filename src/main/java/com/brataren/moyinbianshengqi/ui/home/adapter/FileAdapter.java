/*
 * Lists made recordings by name, sType followed by "MB", and duration. Tapping a row's play image
 * hands the item and that image to the VoicePLayerClick callback. setEdit shows or hides the
 * selection check on every row, with each check's selected state taken from the item.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.collect.MakeBean;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<MakeBean, BaseViewHolder> {

    private boolean isEdit = false;

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Redraws all rows so each check image picks up the new visibility.
        notifyDataSetChanged();
    }

    public FileAdapter(List<MakeBean> data) {
        super(R.layout.layout_file_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeBean item) {
        helper.setText(R.id.play_name, item.getVoiceName())
                .setText(R.id.play_type, item.getsType() + "MB")
                .setText(R.id.tv_time, item.getDuration());
        ImageView imageView = helper.findView(R.id.play_img);
        ImageView checkImg = helper.findView(R.id.play_check);
        imageView.setOnClickListener(v -> {
            // The callback is read when the image is tapped, so setVoicePLayerClick must have been
            // called before then.
            voicePLayerClick.startVoice(item, imageView);
        });

        checkImg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The selected state is set even while the check is hidden, so it is already correct when
        // edit mode shows it.
        checkImg.setSelected(item.isSelector());


    }


    private VoicePLayerClick voicePLayerClick;

    public void setVoicePLayerClick(VoicePLayerClick click) {
        voicePLayerClick = click;
    }

    public interface VoicePLayerClick {
        void startVoice(MakeBean bean, ImageView playImg);
    }
}
