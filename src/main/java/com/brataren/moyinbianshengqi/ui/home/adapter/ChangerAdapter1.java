/*
 * Draws pages of voice effect cells on a paging adapter base, each cell with an icon and tag text.
 * The selected cell gets a play icon, a background drawable and white text, and non-free cells
 * show lock and VIP badges unless the stored isVip flag is true. The flag field decides which
 * positions are free: 0 and 2 when true, only 0 when false. Clicking a free cell, or any cell
 * while VIP, selects it and notifies the listener; otherwise the VIP screen opens.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ckr.pageview.adapter.BasePageAdapter;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.home.ItemBean;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

public class ChangerAdapter1 extends BasePageAdapter<ItemBean, ChangerAdapter1.holder> {

    private ItemClickListener listener;
    /**
     * checkPos starts at 0, so in flag mode the first cell is shown selected at once. checkPos2
     * starts at -1, so the other mode shows no selection until a click.
     */
    private int checkPos = 0;
    private int checkPos2 = -1;
    private boolean flag;
    private final Drawable drawable;

    public ChangerAdapter1(Context mContext, boolean f) {
        super(mContext);
        flag = f;
        drawable = mContext.getDrawable(R.drawable.shape_sound_selected);
    }

    @Override
    protected ChangerAdapter1.holder getViewHolder(View itemView, int viewType) {
        return new holder(itemView);
    }

    @Override
    protected void convert(ChangerAdapter1.holder holder, int itemPos, ItemBean curItem, int pagePos, ItemBean pageInfo) {
        // With no item for this cell, only the click listener is removed, so a reused view does
        // not keep an earlier item's click.
        if (pageInfo == null) {
            holder.relativeLayout.setOnClickListener(null);
        } else {
            // The VIP flag is read on every bind, so notifyDataSetChanged shows a changed
            // membership.
            boolean isVip = SharedPreferencesUtil.getBoolean(mContext, "isVip", false);
            if (flag) {
                // For a user without VIP in flag mode, position 1 shows the lock while positions 0
                // and 2 hide it. With VIP, every badge is hidden.
                holder.imageLock.setVisibility(isVip ? View.INVISIBLE : ((itemPos != 0) && (itemPos != 2)) ? View.VISIBLE : View.INVISIBLE);
                holder.imageVip.setVisibility(isVip ? View.INVISIBLE : ((itemPos != 0) && (itemPos != 2)) ? View.VISIBLE : View.INVISIBLE);
                holder.imagePlay.setVisibility(itemPos == checkPos ? View.VISIBLE : View.INVISIBLE);

                holder.textView.setBackground(itemPos == checkPos ? drawable : null);
                holder.textView.setTextColor(itemPos == checkPos ? Color.WHITE : Color.parseColor("#a5a5a5"));
            } else {
                holder.imageLock.setVisibility(isVip ? View.INVISIBLE : (itemPos == 0) ? View.INVISIBLE : View.VISIBLE);
                holder.imageVip.setVisibility(isVip ? View.INVISIBLE : (itemPos == 0) ? View.INVISIBLE : View.VISIBLE);
                holder.imagePlay.setVisibility(itemPos == checkPos2 ? View.VISIBLE : View.INVISIBLE);

                holder.textView.setBackground(itemPos == checkPos2 ? drawable : null);
                holder.textView.setTextColor(itemPos == checkPos2 ? Color.WHITE : Color.parseColor("#a5a5a5"));
            }
            holder.imageView.setImageResource(pageInfo.getIcon());
            holder.textView.setText(pageInfo.getTag());
            // Each bind creates a listener holding this cell's itemPos.
            holder.relativeLayout.setOnClickListener(new OnItemClickListener(itemPos));
        }

    }

    class OnItemClickListener implements View.OnClickListener {
        private int mTargetPos;

        public OnItemClickListener(int targetPos) {
            mTargetPos = targetPos;
        }

        @Override
        public void onClick(View v) {
            if (flag) {
                if (mTargetPos == 0 || mTargetPos == 2) {
                    doClick();
                } else {
                    // VIP is checked at click time, not at bind time.
                    boolean isVipTag = SharedPreferencesUtil.getBoolean(mContext, "isVip", false);
                    if (!isVipTag) {
                        FragmentActivity.launch(mContext, FragmentActivity.VIP);
                    } else {
                        doClick();
                    }
                }
            } else {
                if (mTargetPos == 0) {
                    doClick();
                } else {
                    boolean isVipTag2 = SharedPreferencesUtil.getBoolean(mContext, "isVip", false);
                    if (!isVipTag2) {
                        FragmentActivity.launch(mContext, FragmentActivity.VIP);
                    } else {
                        doClick();
                    }
                }
            }
        }

        private void doClick() {
            // Both selection fields are set together, so the selection holds in either mode.
            // notifyDataSetChanged redraws every cell, which clears the old highlight.
            checkPos = mTargetPos;
            checkPos2 = mTargetPos;
            notifyDataSetChanged();
            if (null != listener)
                listener.onItemClick(mTargetPos);
        }
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.layout_item_ch;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    class holder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private ImageView imageLock;
        private ImageView imageVip;
        private ImageView imagePlay;

        public holder(View mItemView) {
            super(mItemView);
            textView = mItemView.findViewById(R.id.textView);
            relativeLayout = mItemView.findViewById(R.id.relativeLayout);
            imageView = mItemView.findViewById(R.id.imageView);
            imageLock = mItemView.findViewById(R.id.imageLock);
            imageVip = mItemView.findViewById(R.id.imageVip);
            imagePlay = mItemView.findViewById(R.id.imagePlay);
        }
    }


}
