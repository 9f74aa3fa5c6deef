/*
 * Shows the home list of voice packages. loadData asks the presenter for the package list, and
 * resultVoicePackage passes those packages to the adapter and requests each category's items by
 * id. resultListById then stores the item rows in data1 and pushes them to the adapter on the UI
 * thread. A row's change button sends a per-category request, and resultChange overwrites the row
 * remembered in changePos with the reply. The banner opens a random FREE item drawn from data1,
 * and onResume redraws the list when the stored VIP flag or the application's refresh tag asks for
 * it.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brataren.moyinbianshengqi.MyApplication;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.base.mvp.BaseMvpFragment;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;
import com.brataren.moyinbianshengqi.ui.home.adapter.HomeListAdapter;
import com.brataren.moyinbianshengqi.ui.home.mvp.VoiceContract;
import com.brataren.moyinbianshengqi.ui.home.mvp.VoiceModelImpl;
import com.brataren.moyinbianshengqi.ui.home.mvp.VoicePresenterImpl;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.NetUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VoiceFragment extends BaseMvpFragment<VoiceModelImpl, VoicePresenterImpl> implements VoiceContract.VoiceView {

    @BindView(R.id.home_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.home_list)
    RecyclerView homeList1;
    /**
     * One inner list of items per package row. It stays empty until resultListById fills it, and
     * loadData checks it to decide between requesting and rebinding.
     */
    private List<List<ObjectBean>> data1 = new ArrayList<>();
    private List<VoicePackageBean.ResultBean> data;
    private HomeListAdapter adapter1;
    /**
     * resultChange reads this list and data1 at the same index changePos, so the two are expected
     * to line up row for row.
     */
    private List<VoicePackageBean.ResultBean> packageBeanResult;
    /**
     * Built on the first change tap and reused after that; loadData uses its own local maps
     * instead.
     */
    private HashMap<String, Object> headMap;
    private HashMap<String, Object> bodyMap;
    private List<String> idList;
    @BindView(R.id.home_banner)
    ImageView banner;
    /**
     * Row index of the latest change tap.
     */
    private int changePos;
    /**
     * Cache of FREE items the banner picks from; resultChange empties it so it is rebuilt from the
     * updated rows.
     */
    private List<ObjectBean> objList = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    protected void initView() {
        isImmersionBar(true);
        data = new ArrayList<>();
        // The adapter starts with an empty list; package rows arrive later through addData and
        // setData.
        adapter1 = new HomeListAdapter(data, getActivity());
        homeList1.setLayoutManager(new LinearLayoutManager(getContext()));
        homeList1.setAdapter(adapter1);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(getContext());
                // The custom transition is applied right after starting the search screen so it
                // animates that launch.
                getActivity().overridePendingTransition(R.anim.anim_seek_in, R.anim.anim_seek_out);
            }
        });
        adapter1.setMoreClickListener(new HomeListAdapter.moreClickListener() {
            @Override
            public void moreClick(int position, VoicePackageBean.ResultBean bean) {
                FragmentActivity.launch(getContext(), FragmentActivity.MORE, bean.getCategoryName(), bean.getCategoryId());
            }
        });
        adapter1.setChanged(new HomeListAdapter.Changed() {
            @Override
            public void startChange(int position, VoicePackageBean.ResultBean bean) {
                // Only the latest tapped row is kept; resultChange writes into whatever row changePos
                // names when the reply arrives.
                changePos = position;
                // The header fields do not change while the fragment lives, so they are filled
                // only once.
                if (headMap == null) {
                    headMap = new HashMap<>();
                    headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                    headMap.put("brand", Api.BRAND);
                    headMap.put("channel", "ANDROID");
                    headMap.put("deviceModel", Api.DEVICE_MODEL);
                    headMap.put("deviceType", "ANDROID");
                    headMap.put("uuid", Api.UUID);
                    headMap.put("version", MyUtils.getAppVersionName(getContext()));
                }
                if (bodyMap == null) {
                    bodyMap = new HashMap<>();
                }
                // Clearing before filling keeps the body to exactly these two keys for each
                // request.
                bodyMap.clear();
                bodyMap.put("categoryId", bean.getCategoryId());
                bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                presenter.requestChange(headMap, bodyMap);
            }
        });
    }

    @Override
    protected void finishModule() {

    }

    @Override
    public void loadData() {

        //请求数据
        HashMap<String, Object> headMap = new HashMap<>();
        // The header is rebuilt on every call in a local map that hides the headMap field.
        headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        headMap.put("brand", Api.BRAND);
        headMap.put("channel", "ANDROID");
        headMap.put("deviceModel", Api.DEVICE_MODEL);
        headMap.put("deviceType", "ANDROID");
        headMap.put("uuid", Api.UUID);
        headMap.put("version", MyUtils.getAppVersionName(getContext()));

        HashMap<String, Object> bodyMap1 = new HashMap<>();
        bodyMap1.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap1.put("vs", 0);
        // On the first load data1 is empty, so packages are fetched. When data1 already holds
        // rows, as when the view is rebuilt, the cached rows are rebound without a new request.
        if (data1.size() == 0) {
            presenter.requestVoicePackage(headMap, bodyMap1);
        } else {
            adapter1.setData(data1);
        }
        // The banner listener is set again on each loadData call, and it reads data1 and objList
        // at tap time.
        banner.setOnClickListener(v -> {
            if (data1.size() == 0) {
                return;
            }
            //从所有免费条目中随机选一个二级分类
            Random random = new Random();
            // objList is filled on the first tap with data present, and again after a change reply
            // has emptied it; other taps pick from that same list. If no item is FREE, the tap does
            // nothing.
            if (objList.size() == 0) {
                for (List<ObjectBean> list : data1) {
                    for (ObjectBean objectBean : list) {
                        if ("FREE".equals(objectBean.getAccessFlag())) {
                            objList.add(objectBean);
                        }
                    }
                }
                if (objList.size() == 0) {
                    return;
                }
                // nextInt(size) returns 0 to size-1, so five FREE items give an index from 0 to 4.
                // The same index supplies both name and id, so they come from one item.
                int index = random.nextInt(objList.size());
                FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT,
                        objList.get(index).getSecondCategoryName(),
                        objList.get(index).getSecondCategoryId(), 0);
            } else {
                int index = random.nextInt(objList.size());
                FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT,
                        objList.get(index).getSecondCategoryName(),
                        objList.get(index).getSecondCategoryId(), 0);
            }


        });
    }

    @Override
    public BasePresenter initPresenter() {
        return new VoicePresenterImpl();
    }

    /**
     * On failure nothing is stored, so data1 stays empty and the next loadData requests again. On
     * success, three packages store "3" under packageSize, add three rows to the adapter, and
     * request items for the three categoryIds in list order.
     */
    @Override
    public void resultVoicePackage(VoicePackageBean packageBean) {
        if (packageBean.isSuccess()) {
            packageBeanResult = packageBean.getResult();

            SharedPreferencesUtil.putString(getContext(),"packageSize",String.valueOf(packageBean.getResult().size()));

            adapter1.addData(packageBean.getResult());
            idList = new ArrayList<>();
            for (int i = 0; i < packageBean.getResult().size(); i++) {
                idList.add(packageBean.getResult().get(i).getCategoryId());
            }
            presenter.requestListById(getContext(), idList);
        }
    }

    /**
     * Starts false, so a first resume with the stored flag true still triggers a redraw.
     */
    private boolean wasVip = false;

    @Override
    public void onResume() {
        super.onResume();
        boolean vip = SharedPreferencesUtil.getBoolean(getContext(), "isVip", false);

        // Redraws every row when the VIP flag has changed since the last resume or isRefreshTag is
        // set. It then clears the tag and remembers the flag, so later resumes skip the redraw
        // until one of them changes.
        if (vip != wasVip || MyApplication.getInstance().isRefreshTag) {
            adapter1.notifyDataSetChanged();
            MyApplication.getInstance().isRefreshTag = false;
            wasVip = vip;
        }

        // Only warns; no reload is attempted here.
        if (!NetUtils.isAvailable(getContext())) {
            toast("无网络连接");
        }

    }

    @Override
    public void resultListById(List<List<ObjectBean>> objectBeanList) {
        // data1 is assigned on whatever thread delivers the result, while the adapter update is
        // posted with runOnUiThread so it runs on the main thread.
        data1 = objectBeanList;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter1.setData(objectBeanList);
            }
        });

    }

    @Override
    public void resultChange(ChangeBean changeBean) {
        if (changeBean.isSuccess()) {
            // Item i of the reply is copied into item i of the row, for as many items as the row
            // holds. The row's logoUrl takes the reply's logoThirdUrl, and logoUrlNew takes the
            // reply's logoUrl.
            List<ObjectBean> objectBeans = data1.get(changePos);
            for (int i = 0; i < objectBeans.size(); i++) {
                objectBeans.get(i).setAccessFlag(changeBean.getResult().get(i).getAccessFlag());
                objectBeans.get(i).setLogoUrl(changeBean.getResult().get(i).getLogoThirdUrl());
                objectBeans.get(i).setLogoUrlNew(changeBean.getResult().get(i).getLogoUrl());
                objectBeans.get(i).setSecondCategoryId(changeBean.getResult().get(i).getSecondCategoryId());
                objectBeans.get(i).setSecondCategoryName(changeBean.getResult().get(i).getSecondCategoryName());
            }
            // Hands the whole updated data1 to the adapter, then refreshes the changed row
            // together with its package entry at the same index.
            adapter1.setData1(data1);
            adapter1.setData(changePos, packageBeanResult.get(changePos));
            // The banner picks again from the packages now shown.
            objList.clear();
        }

    }
}
