/*
 * Shows comma-separated strings as two-column rows of layout_item_dialog1, with a divider under
 * every row except the last.
 */
package com.brataren.moyinbianshengqi.ui.floatui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeAdapter(List<String> data) {
        super(R.layout.layout_item_dialog1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item must hold a comma: "Echo,0.5s" shows "Echo" and "0.5s", while an item with no
        // comma makes split[1] throw.
        String[] split = item.split(",");
        helper.setText(R.id.tv_delay, split[0])
                .setText(R.id.tv_delay_time, split[1]);
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
    }
}
