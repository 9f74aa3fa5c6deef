// Stand-in for the ckr PageView library (not served): an adapter that lays its items out in
// pages of row x column cells, filled row by row; the last page is padded with empty cells.
package com.ckr.pageview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageAdapter<T, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private final List<T> mRawData = new ArrayList<>();
    private int mRow = 1;
    private int mColumn = 1;

    public BasePageAdapter(Context context) {
        mContext = context;
    }

    /** Set by PageView when the adapter is put in. */
    public void setPageSize(int row, int column) {
        mRow = row;
        mColumn = column;
    }

    public void updateAll(List<T> list) {
        mRawData.clear();
        if (list != null) {
            mRawData.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract ViewHolder getViewHolder(View itemView, int viewType);

    /**
     * Binds the cell at adjustedPos. The grid fills its pages column by column, so the cell
     * shows the item at originalPos of the list; adjustedItem is null for an empty cell.
     */
    protected abstract void convert(ViewHolder holder, int originalPos, T originalItem, int adjustedPos, T adjustedItem);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return getViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int pageSize = mRow * mColumn;
        int inPage = position % pageSize;
        // The grid puts cell inPage at row inPage % mRow, column inPage / mRow of its page.
        int originalPos = position - inPage + (inPage % mRow) * mColumn + inPage / mRow;
        T item = originalPos < mRawData.size() ? mRawData.get(originalPos) : null;
        convert(holder, originalPos, item, position, item);
    }

    @Override
    public int getItemCount() {
        int pageSize = mRow * mColumn;
        return (mRawData.size() + pageSize - 1) / pageSize * pageSize;
    }
}
