/*
 * Shows the locally stored collected voices in a RecyclerView, one row per CollectBean with a
 * shortened name, a collect toggle, a share button and a play indicator. Row taps go to the
 * VoicePLayerClick callback. Collect and share taps first need a stored login token and otherwise
 * open the login screen. Un-collecting deletes the entry through CollectDao, reloads the whole
 * list from it and calls the refreshAdapter callback when nothing is left. Both callbacks must be
 * set before the matching taps happen.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.collect.CollectBean;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.share.ShareDialog;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.ImageViewCheckable;

import java.util.List;

public class VoiceCollectAdapter extends RecyclerView.Adapter<VoiceCollectAdapter.Holder> {

    /**
     * Created from the Activity on the first bind and reused for every later row.
     */
    private CollectDao dao;
    /**
     * Must be a BaseActivity, because the login redirect casts it.
     */
    private Activity context;
    private List<CollectBean> data;
    private VoicePLayerClick voicePLayerClick;
    /**
     * Shared by all rows; it stays false until the first row tap, when there is no earlier
     * indicator to hide yet.
     */
    private boolean hasPlayed = false;
    /**
     * Indicator view of the row tapped last, kept so the next tap can hide it.
     */
    private ImageView playingImg;

    public VoiceCollectAdapter(List<CollectBean> data, Activity context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_content_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CollectBean collectBean = data.get(position);
        // A recycled holder may still show the indicator of the row it held before.
        holder.playImg.setVisibility(View.GONE);
        // Names of 10 or more characters are cut to their first 10 plus "...". A 12-character name
        // shows as 13 characters, and a name of exactly 10 also gains the ellipsis; shorter names
        // show unchanged.
        if (collectBean.getVoiceName().length() >= 10) {
            holder.playName.setText(collectBean.getVoiceName().substring(0, 10) + "...");
        }else {
            holder.playName.setText(collectBean.getVoiceName());
        }
        if (dao == null) {
            dao = new CollectDao(context);
        }
        // Onequery decides from the voice id whether this row starts checked; the check is only
        // ever set here, never cleared.
        if (dao.Onequery(collectBean.getVoiceId())) {

            holder.collectImg.setChecked(true);
        }

        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing token reads back as the "token_null" default, which counts as not
                // logged in.
                String token = SharedPreferencesUtil.getToken(context, "token", "token_null");
                if (token.equals("token_null")) {
                    // The "skip" flag is stored as false before the user is sent to the login
                    // screen.
                    SharedPreferencesUtil.putBoolean(context, "skip", false);
                    ((BaseActivity) context).goToLogin();
                }else {
                    // The check is flipped first, and its new state then picks between inserting
                    // and deleting the entry.
                    holder.collectImg.setChecked(!holder.collectImg.isChecked());
                    if (holder.collectImg.isChecked()) {
                        dao.InsertCollect(collectBean.getVoiceUrl(), collectBean.getVoiceName(), collectBean.getVoiceId());
                    } else {
                        dao.DeleteCollect(collectBean.getVoiceId());
                        // The list is replaced by a fresh Allquery result instead of removing one
                        // row, so the positions and count follow the database.
                        data = dao.Allquery();
                        notifyDataSetChanged();
                        // When the last collected voice is removed, the owner is told through
                        // refreshAdapter, which must have been set.
                        if (data.size()==0){
                            refreshAdapter.onRefresh();
                        }
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the indicator left by the previous tap. Making the new indicator visible
                // is left to the callback.
                if (hasPlayed)
                    playingImg.setVisibility(View.GONE);
                hasPlayed = true;
                playingImg = holder.playImg;
                voicePLayerClick.startVoice(collectBean, holder.playImg);
            }
        });

        holder.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getToken(context, "token", "token_null");
                if (token.equals("token_null")) {
                    SharedPreferencesUtil.putBoolean(context, "skip", false);
                    ((BaseActivity) context).goToLogin();
                }else {
                    // Opens the share dialog with this voice's id and URL and the flag true.
                    new ShareDialog().onDialog(context,R.layout.layout_dialog_share,R.id.share_layout,
                            collectBean.getVoiceId(),
                            collectBean.getVoiceUrl(),
                            true);

                }
            }
        });


    }

    /**
     * Replaces the list reference with the given list rather than a copy, then redraws every row.
     */
    public void addData(List<CollectBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binds don't repeat findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {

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

    /**
     * Receives the tapped entry and its row's indicator view.
     */
    public interface VoicePLayerClick {
        void startVoice(CollectBean data, ImageView playImg);
    }

    public void setVoicePLayerClick(VoicePLayerClick voicePLayerClick) {
        this.voicePLayerClick = voicePLayerClick;
    }
    private refreshAdapter refreshAdapter;

    /**
     * Called when un-collecting leaves the list empty.
     */
    public interface refreshAdapter {
        void onRefresh();
    }

    public void setRefreshAdapter(VoiceCollectAdapter.refreshAdapter refreshAdapter) {
        this.refreshAdapter = refreshAdapter;
    }

}
