/*
 * Shows help entries as an accordion where at most one row is open, tracked by opened. Each row
 * has a title, a rotating arrow and a frame holding one image picked by row position. Tapping a
 * row's root view closes it if it was open. Otherwise it opens that row and closes the previous
 * one, redrawing only those two rows.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.collect.HelpMsgBean;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private List<HelpMsgBean.AllList> data;
    //当前展开的条目位置，-1 表示全部收起
    private int opened = -1;
    private Context context;

    /**
     * createImage indexes this by row position, so it covers positions 0 to 3.
     */
    private Integer[] resImg = {
            R.drawable.help_1,
            R.drawable.help_2,
            R.drawable.help_3,
            R.drawable.help_4,
    };

    public HelpAdapter(List<HelpMsgBean.AllList> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_help_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final RelativeLayout rootView;
        private final FrameLayout frame;
        private final LinearLayout addLayout;
        private final ImageView open;

        /**
         * Shared by every image this holder creates: full width, height wrapping the content.
         */
        private ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        public ViewHolder(View itemView) {

            super(itemView);
            title = itemView.findViewById(R.id.tv_title);

            open = itemView.findViewById(R.id.iv_open);
            rootView = itemView.findViewById(R.id.root_view);
            frame = itemView.findViewById(R.id.frames);
            addLayout = itemView.findViewById(R.id.add_layout);

            rootView.setOnClickListener(this);
        }

        void bindView(int position, HelpMsgBean.AllList entry) {
            title.setText(entry.getTitleItem());
            //移除所有View
            createAndAddView(entry.getContentList(), position);

            // An empty content list shows a toast and leaves the arrow and frame as they were;
            // createAndAddView has already returned without touching the layout.
            if (entry.getContentList().size() == 0) {
                Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            } else {
                openAnim(position == opened, open);
                frame.setVisibility(position == opened ? View.VISIBLE : View.GONE);
            }
        }


        void createAndAddView(List<HelpMsgBean.AllList.ContentList> mList, int index) {
            if (mList.size() == 0) {
                return;
            }
            addLayout.removeAllViews();
            // The URI is this package's resource prefix followed by the numeric drawable id, so
            // row 0 resolves to help_1.
            ImageView imageView = createImage("android.resource://com.brataren.moyinbianshengqi/", index);
            addLayout.addView(imageView);

        }

        ImageView createImage(String path, int index) {
            ImageView imageView = new ImageView(context);
            imageView.setImageURI(Uri.parse(path + resImg[index]));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            return imageView;
        }

        void openAnim(boolean open, View view) {
            // Rotates the arrow to 90 degrees when open and back to 0 when closed, over 200 ms.
            view.animate().rotation(open ? 90 : 0).setDuration(200).start();
        }

        @Override
        public void onClick(View v) {
            // If row 1 is open and row 3 is tapped, oldOpened is 1 and opened becomes 3. Both rows
            // are redrawn, so row 1 collapses and row 3 expands.
            if (opened == getLayoutPosition()) {
                opened = -1;
                notifyItemChanged(getLayoutPosition());
            } else {
                int oldOpened = opened;
                opened = getLayoutPosition();
                notifyItemChanged(oldOpened);
                notifyItemChanged(opened);
            }
        }
    }

}
