/*
 * Binds pages of remote voice results (VoiceBean.ResultBean.ObjectBean) into rows that use the
 * collect list's layout, through BaseQuickAdapter with load-more support. Each row shows a
 * shortened name and a collect check that CollectDao reads by voice id. After a login-token check,
 * tapping the check inserts or deletes the local entry. Row taps hide the indicator of the row
 * played before and pass the item, its indicator and its name view to VoicePLayerClick. Share taps
 * also need a token and open ShareDialog with the voice's id and URL.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.home.VoiceBean;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.share.ShareDialog;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.ImageViewCheckable;

import java.util.List;

public class VoiceContentAdapter extends BaseQuickAdapter<VoiceBean.ResultBean.ObjectBean, VoiceContentAdapter.Holder> implements LoadMoreModule {
    private VoicePLayerClick voicePLayerClick;
    /**
     * Shared by all rows; it stays false until the first row tap, so no indicator is hidden before
     * one has been recorded.
     */
    private boolean hasPlayed = false;
    /**
     * Indicator view of the row tapped last; the next row tap hides it.
     */
    private ImageView playingImg;
    private boolean collected;
    /**
     * Created from getContext() on the first bind and reused afterwards.
     */
    private CollectDao dao;


    public VoiceContentAdapter(List<VoiceBean.ResultBean.ObjectBean> list) {
        super(R.layout.layout_voice_content_item, list);

    }

    @Override
    protected void convert(Holder holder, VoiceBean.ResultBean.ObjectBean resultBean) {
        // Holders are kept out of the recycled pool, so each one stays with a single item. Because
        // convert only ever sets the collect check and never clears it, a reused holder could
        // otherwise show another item's check.
        holder.setIsRecyclable(false);
        // Names of 10 or more characters become their first 10 plus "...", so an 11-character name
        // shows as 13 characters; shorter names show as they are.
        if (resultBean.getVoiceName().length() >= 10) {
            holder.playName.setText(resultBean.getVoiceName().substring(0, 10) + "...");
        }else {
            holder.playName.setText(resultBean.getVoiceName());
        }
        if (dao == null) {
            dao = new CollectDao(getContext());
        }
        if (dao.Onequery(resultBean.getVoiceId())) {
            holder.collectImg.setChecked(true);
        }

        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent token reads back as the "token_null" default, meaning no login. The
                // user is then sent to login with "skip" stored as false, which needs getContext()
                // to be a BaseActivity.
                String token = SharedPreferencesUtil.getToken(getContext(), "token", "token_null");
                if (token.equals("token_null")) {
                    SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
                    ((BaseActivity) getContext()).goToLogin();
                }else {
                    // Flips the check first, and the new state decides between insert and delete.
                    // Unlike the collect list, the rows here are not reloaded afterwards.
                    holder.collectImg.setChecked(!holder.collectImg.isChecked());
                    if (holder.collectImg.isChecked()) {
                        // Stores the result's URL, name and id in the local collection.
                        dao.InsertCollect(resultBean.getUrl(), resultBean.getVoiceName(), resultBean.getVoiceId());
                    } else {
                        dao.DeleteCollect(resultBean.getVoiceId());
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the previous row's indicator. Showing the new one is up to the callback.
                if (hasPlayed)
                    playingImg.setVisibility(View.GONE);
                hasPlayed = true;
                playingImg = holder.playImg;
                // Needs setVoicePLayerClick to have been called first. The name view is passed
                // along with the indicator.
                voicePLayerClick.startVoice(resultBean, holder.playImg,holder.playName);
            }
        });

        holder.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getToken(getContext(), "token", "token_null");
                if (token.equals("token_null")) {
                    SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
                    ((BaseActivity) getContext()).goToLogin();
                }else {
                    // Opens the share dialog with this result's id and URL and the flag true, as
                    // the collect list does.
                    new ShareDialog().onDialog(getContext(),R.layout.layout_dialog_share,R.id.share_layout,resultBean.getVoiceId(),resultBean.getUrl(),true);
                }
            }
        });
    }

    /**
     * Callback for row taps; it receives the item plus its row's indicator and name views.
     */
    public interface VoicePLayerClick {
        void startVoice(VoiceBean.ResultBean.ObjectBean data, ImageView playImg,TextView playName);
    }

    public void setVoicePLayerClick(VoicePLayerClick voicePLayerClick) {
        this.voicePLayerClick = voicePLayerClick;
    }

    private boolean queryOne(VoiceBean.ResultBean.ObjectBean resultBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (dao == null) {
                    dao = new CollectDao(getContext());
                }
                collected = dao.Onequery(resultBean.getVoiceId());
            }
        }).start();
        return collected;
    }

    /**
     * Looks up the row's four child views once per holder, from the same layout the collect list
     * uses.
     */
    public class Holder extends BaseViewHolder {

        private final ImageView playImg;
        private final TextView playName;
        private final ImageViewCheckable collectImg;
        private final ImageView shareImg;

        public Holder(View v) {
            super(v);
            playImg = v.findViewById(R.id.play_img);
            playName = v.findViewById(R.id.play_name);
            collectImg = v.findViewById(R.id.collect_img);
            shareImg = v.findViewById(R.id.share_img);
        }
    }
    private void ins(VoiceBean.ResultBean.ObjectBean resultBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (dao == null) {
                    dao = new CollectDao(getContext());
                }
                dao.InsertCollect(resultBean.getUrl(), resultBean.getVoiceName(), resultBean.getVoiceId());
            }
        }).start();
    }

    private void del(VoiceBean.ResultBean.ObjectBean resultBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (dao == null) {
                    dao = new CollectDao(getContext());
                }
                dao.DeleteCollect(resultBean.getVoiceId());
            }
        }).start();
    }
}
