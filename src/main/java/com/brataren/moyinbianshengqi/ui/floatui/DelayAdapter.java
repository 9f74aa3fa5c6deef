/*
 * Shows plain strings as rows of layout_item_dialog2, with the row chosen through setPos drawn in
 * a highlight colour and the others in grey. setPos redraws every row.
 */
package com.brataren.moyinbianshengqi.ui.floatui;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;

import java.util.List;

public class DelayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no layout position, so no row starts highlighted.
     */
    private int pos = -1;

    public DelayAdapter(List<String> data) {
        super(R.layout.layout_item_dialog2, data);
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_delay, item);

        // The last row hides its divider so the list ends without a trailing line.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
        helper.setTextColor(R.id.tv_delay, Color.parseColor(helper.getLayoutPosition() == pos ? "#FEEBB4" : "#D4D4D4"));


    }
}
