/*
 * Shows one row per voice-package category, each with a title, a "more" link and a nested
 * three-column grid of that category's sub-packages. Outer rows come from the constructor's list,
 * while the nested grids come from a parallel list of lists passed to setData and matched to rows
 * by layout position. Grids are attached only once that list holds at least the saved
 * "packageSize" count. Taps on the title link and on the grid's footer button go to the callbacks
 * registered with setMoreClickListener and setChanged.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<VoicePackageBean.ResultBean, HomeListAdapter.vHolder> {
    /**
     * One inner list per outer row, looked up by the row's layout position.
     */
    private List<List<ObjectBean>> beans = new ArrayList<>();
    private HomeListAdapter2 adapter2;
    private Activity activity;
    /**
     * Decides whether binding builds the nested grids; only setData sets it, once enough inner
     * lists have arrived.
     */
    private boolean listsReady = false;
    private moreClickListener moreClickListener;

    public interface moreClickListener {
        void moreClick(int id , VoicePackageBean.ResultBean bean);
    }
    private Changed changed;
    public interface Changed {
        void startChange(int id, VoicePackageBean.ResultBean bean);
    }
    public HomeListAdapter(List<VoicePackageBean.ResultBean> data,Activity activity) {
        super(R.layout.layout_home_list_item_1, data);
        this.activity = activity;
    }

    /**
     * Replaces the inner lists; once their count reaches the saved "packageSize" (parsed as an
     * int, "10" when unset), it sets listsReady and rebinds every row so the grids appear.
     * Example: with packageSize 12, a list of 11 is stored without a redraw, and a list of 12
     * triggers the refresh.
     */
    public void setData(List<List<ObjectBean>> beans) {
        this.beans = beans;
        if(beans.size() >= Integer.parseInt(SharedPreferencesUtil.getString(getContext(),"packageSize","10"))){
            listsReady = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the inner lists without changing listsReady or redrawing, so rows use them only on
     * their next bind.
     */
    public void setData1(List<List<ObjectBean>> beans) {
        this.beans = beans;
    }

    @Override
    protected void convert(vHolder holder, VoicePackageBean.ResultBean item) {
        // Read once per bind; both click callbacks report this value, not the position at click
        // time.
        final int position = holder.getLayoutPosition();
        holder.title1.setText(item.getCategoryName());
        // A new footer view is inflated on every bind; it holds the change button that is added
        // under the grid.
        View viewFoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_list_foot, null);
        TextView change = viewFoot.findViewById(R.id.change);
        holder.title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClickListener.moreClick(position,item);
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changed.startChange(position, item);
            }
        });
        holder.list2.setLayoutManager(new GridLayoutManager(getContext(),3));
        // Before readiness the grid gets a layout manager but no adapter, so it shows nothing.
        if(listsReady){
            // A new inner adapter is built on each bind; the field keeps only the last one built.
            adapter2 = new HomeListAdapter2(beans.get(position),activity);
            adapter2.addFooterView(viewFoot);
            holder.list2.setAdapter(adapter2);
        }
    }

    public void setMoreClickListener(HomeListAdapter.moreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setChanged(Changed changed) {
        this.changed = changed;
    }


    public class vHolder extends BaseViewHolder {
        private final TextView title1;
        private final TextView title2;
        private final RecyclerView list2;

        public vHolder(View view) {
            super(view);
            title1 = view.findViewById(R.id.home_list_title_1);
            title2 = view.findViewById(R.id.home_list_title_2);
            list2 = view.findViewById(R.id.home_list_s);
        }
    }
}
