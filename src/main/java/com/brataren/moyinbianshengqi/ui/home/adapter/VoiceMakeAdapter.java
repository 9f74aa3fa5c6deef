/*
 * Lists locally made voices (MakeBean) with their name, type and duration, and gives each row
 * buttons to play, rename, share and remove. Play taps go to VoicePLayerClick with the item
 * currently at the row's position. Rename and remove open dialogs that can't be cancelled. Each
 * first changes the adapter's in-memory list, refreshes it with setList and closes the dialog,
 * then writes the change through MakeDao using the voice id captured when the row was bound.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.collect.MakeBean;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.share.ShareDialog;
import com.kongzue.dialog.v2.CustomDialog;

import java.util.List;

public class VoiceMakeAdapter extends BaseQuickAdapter<MakeBean, BaseViewHolder> {

    private VoicePLayerClick voicePLayerClick;
    /**
     * Created by initDao on the first save or delete, then reused.
     */
    MakeDao makeDao;
    public VoiceMakeAdapter(List<MakeBean> list) {
        super(R.layout.layout_voice_make_content_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder,final MakeBean data) {
        // The second text line joins type and duration with two spaces between them.
        holder
                .setText(R.id.play_name, data.getVoiceName())
                .setText(R.id.play_type, data.getsType()+"  "+data.getDuration());

        ImageView playImg = holder.findView(R.id.play_img);
        ImageView editImg = holder.findView(R.id.edit_img);
        ImageView shareImg = holder.findView(R.id.share_img);
        ImageView removeImg = holder.findView(R.id.remove_img);

        // Reads the item at the holder's layout position when tapped, not the bound data, so it
        // follows renames and removals made since binding.
        playImg.setOnClickListener((v)-> voicePLayerClick.startVoice(getData().get(holder.getLayoutPosition()), playImg));

        // setCanCancel(false) keeps the dialog from being cancelled, so it closes only through its
        // buttons.
        editImg.setOnClickListener((v)-> CustomDialog.show(getContext(), R.layout.layout_dialog_edit, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                EditText editText = v.findViewById(R.id.dialog_edit);
                Button save = v.findViewById(R.id.out_next);
                Button cancel = v.findViewById(R.id.out_cancel);
                save.setOnClickListener((v1)->{
                    String name = editText.getText().toString();
                    // An empty name only shows a "cannot be empty" toast and closes the dialog,
                    // leaving the name as it was; a name of only spaces still counts as non-empty.
                    if (!name.isEmpty()){
                        initDao();
                        final List<MakeBean> makeBeans = getData();
                        // The in-memory item is renamed at the row's current position, while the
                        // database update uses the voice id bound with the row.
                        makeBeans.get(holder.getLayoutPosition()).setVoiceName(name);
                        setList( makeBeans);
                        dialog.doDismiss();
                        makeDao.updateName( data.getVoiceId(),name);
                    }else {
                        Toast.makeText(getContext(), "不能为空", Toast.LENGTH_SHORT).show();
                        dialog.doDismiss();
                    }
                });
                cancel.setOnClickListener((v2)-> dialog.doDismiss());
            }
        }).setCanCancel(false));

        // Shares the voice's URL with a fixed id string and the flag false, where the other two
        // lists pass the voice id and true.
        shareImg.setOnClickListener((v)-> new ShareDialog().onDialog(getContext(),R.layout.layout_dialog_share,R.id.share_layout,"idid",data.getVoiceUrl(),false));

        removeImg.setOnClickListener((v)-> CustomDialog.show(getContext(), R.layout.layout_dialog_delete, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView title = v.findViewById(R.id.splash_dialog_title);
                Button save = v.findViewById(R.id.out_next);
                Button cancel = v.findViewById(R.id.out_cancel);
                title.setText("确定删除此条语音吗?");
                save.setText("确定");
                cancel.setText("取消");
                save.setOnClickListener((v1)->{
                    initDao();
                    final List<MakeBean> makeBeans = getData();
                    // Removes the entry at the row's current layout position. setList then
                    // redraws, and removeOne drops the stored entry by its bound id.
                    makeBeans.remove(holder.getLayoutPosition());
                    setList( makeBeans);
                    dialog.doDismiss();
                    makeDao.removeOne( data.getVoiceId());
                });
                cancel.setOnClickListener((v2)-> dialog.doDismiss());
            }
        }).setCanCancel(false));
    }
    /**
     * Creates the MakeDao once from getContext() and keeps it for later saves and deletes.
     */
    final void initDao(){
        if (makeDao==null)
            makeDao = new MakeDao(getContext());
    }

    /**
     * Receives the tapped item and its play button view.
     */
    public interface VoicePLayerClick {
        void startVoice(MakeBean data, ImageView playImg);
    }

    public void setVoicePLayerClick(VoicePLayerClick voicePLayerClick) {
        this.voicePLayerClick = voicePLayerClick;
    }
    private refreshAdapter refreshAdapter;

    public interface refreshAdapter {
        void onRefresh();
    }

    public void setRefreshAdapter(VoiceMakeAdapter.refreshAdapter refreshAdapter) {
        this.refreshAdapter = refreshAdapter;
    }
}
