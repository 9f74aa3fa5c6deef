/*
 * Binds saved CollectBean entries into rows of layout_item_dialog2, showing each voice name,
 * hiding the divider under the last row and tinting the row whose position equals pos. Callers
 * pick the highlighted row with setPos, which redraws the list. A helper formats an audio length
 * as zero-padded minutes and seconds.
 */
package com.brataren.moyinbianshengqi.ui.floatui;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.collect.CollectBean;
import com.brataren.moyinbianshengqi.utils.Audioutil.AudioUtilHelper;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    /**
     * Layout position of the highlighted row; -1 matches no row, so nothing is highlighted at
     * first.
     */
    private int pos = -1;

    public CollectAdapter(List<CollectBean> data) {
        super(R.layout.layout_item_dialog2, data);
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {

        helper.setText(R.id.tv_delay, item.getVoiceName());

        // The divider shows under every row except the last.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
        helper.setTextColor(R.id.tv_delay, Color.parseColor(helper.getLayoutPosition() == pos ? "#FEEBB4" : "#D4D4D4"));
    }

    // Formats the audio's duration as mm:ss.
    private String getUrlTime(String url) {
        // The returned length is divided by 1000 with integer division, so any fraction of a
        // second is dropped.
        int time = (int) AudioUtilHelper.getAudioDuration(url);
        int duration = time / 1000;
        int minute = 0;
        int second = duration % 60;

        // Example: 125000 gives 125 seconds, minute 2 and second 5, so the result is "02:05"; past
        // 99 minutes the minute part grows to three digits.
        if (duration >= 60) {
            minute = duration / 60;
        }
        String result;
        if (minute >= 10) {
            result = "" + minute;
        } else {
            result = "0" + minute;
        }
        result += ":";
        if (second >= 10) {
            result += second;
        } else {
            result += "0" + second;
        }
        return result;
    }
}
