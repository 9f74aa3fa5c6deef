/*
 * Shows MakeBean entries as rows of layout_item_dialog2 with the voice name and its duration. The
 * row whose layout position equals the value given to setPos gets both texts in the highlight
 * colour, and setPos redraws the list.
 */
package com.brataren.moyinbianshengqi.ui.floatui;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.collect.MakeBean;

import java.util.List;

public class MakeAdapter extends BaseQuickAdapter<MakeBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until setPos is called.
     */
    private int pos = -1;

    public MakeAdapter(List<MakeBean> data) {
        super(R.layout.layout_item_dialog2, data);
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeBean item) {

        helper.setText(R.id.tv_delay, item.getVoiceName())
                .setText(R.id.tv_delay_time, item.getDuration());
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
        // Both the name and the duration take the same colour, so the whole chosen row stands out.
        helper.setTextColor(R.id.tv_delay, helper.getLayoutPosition() == pos ? Color.parseColor("#FEEBB4") :
                Color.parseColor("#D4D4D4"));
        helper.setTextColor(R.id.tv_delay_time, helper.getLayoutPosition() == pos ? Color.parseColor("#FEEBB4") :
                Color.parseColor("#D4D4D4"));
    }

}
