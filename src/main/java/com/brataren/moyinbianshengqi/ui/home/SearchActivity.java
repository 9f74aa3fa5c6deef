/*
 * Runs a search screen for voice packages. The search widget shows saved history and calls back
 * with each query, which sets up fresh header and body maps and calls startSearch. startSearch
 * encrypts both maps and posts them, then appends each returned page to the list that backs
 * MoreAdapter. headMap, bodyMap and page are shared by the search and load-more paths, and bodyMap
 * is set only by a search, so load-more relies on a search having run first. Tapping a row opens
 * its content or shows a pay or advert dialog, depending on the VIP flag and the row's access
 * flag.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.SearchPackageBean;
import com.brataren.moyinbianshengqi.ui.home.adapter.MoreAdapter;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.ListDataSave;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.SearchLayout;
import com.brataren.moyinbianshengqi.widget.onSearchCallBackListener;
import com.kongzue.dialog.v2.CustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_layout)
    SearchLayout searchListLayout;
    @BindView(R.id.search_list)
    RecyclerView sList;
    @BindView(R.id.n_c)
    ImageView nc;
    @BindView(R.id.n_t)
    TextView nt;
    private MoreAdapter adapter;
    /**
     * Page number counted from 1. Each search resets it to 1 and each load-more adds 1.
     */
    private int page = 1;
    /**
     * The same list object the adapter was built with. Success appends to it and a new search
     * clears it.
     */
    private List<ObjectBean> data;
    /**
     * Built anew by each search. Load-more sends the same maps again and changes only requestPage.
     */
    private HashMap<String, Object> headMap;
    private HashMap<String, Object> bodyMap;
    /**
     * The latest request. Each call to startSearch overwrites it, and both a new search and
     * finishModule dispose of it.
     */
    private Disposable disposable;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void initView() {
        isImmersionBar(true);
        // Pads the top by the status bar height so the search bar sits below the status bar when
        // the layout is drawn under it.
        searchListLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        sList.setLayoutManager(new LinearLayoutManager(this));
        data = new ArrayList<>();
        adapter = new MoreAdapter(R.layout.layout_voice_package_item, data);
        sList.setAdapter(adapter);
        //上拉加载
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With the same query and maps, the first load-more after page 1 sends requestPage
                // 2, the next sends 3, and so on.
                page += 1;
                bodyMap.put("requestPage", page);
                startSearch(headMap, bodyMap);
            }
        });
        //item监听
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<ObjectBean> list = (List<ObjectBean>) adapter.getData();
                //VIP拥有全部音包权限
                if (SharedPreferencesUtil.getBoolean(SearchActivity.this, "isVip", false)) {
                    FragmentActivity.launch(SearchActivity.this, FragmentActivity.VOICE_CONTENT, list.get(position).getSecondCategoryName(), list.get(position).getSecondCategoryId(), 0);
                    return;
                }
                // Only FREE, VIP and ADVERT are handled. A row with any other flag does nothing
                // when tapped.
                switch (list.get(position).getAccessFlag()) {
                    case "FREE":
                        FragmentActivity.launch(SearchActivity.this, FragmentActivity.VOICE_CONTENT, list.get(position).getSecondCategoryName(), list.get(position).getSecondCategoryId(), 0);
                        break;
                    case "VIP":
                        //没有VIP
                        CustomDialog.show(SearchActivity.this, R.layout.layout_dialog_pay_show, new CustomDialog.BindView() {
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                ImageView close = v.findViewById(R.id.close_pay_show);
                                Button pay = v.findViewById(R.id.pay_btn);
                                close.setOnClickListener((v1) -> {
                                    //关闭
                                    dialog.doDismiss();
                                });
                                pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentActivity.launch(SearchActivity.this, FragmentActivity.VIP);
                                        dialog.doDismiss();
                                    }
                                });
                            }
                        }).setCanCancel(false);
                        break;
                    case "ADVERT":
                        // The advert dialog also cannot be cancelled. Close and yes_i_do only
                        // dismiss it, while launch_vip opens the VIP screen first.
                        CustomDialog.show(SearchActivity.this, R.layout.layout_dialog_advert, new CustomDialog.BindView() {
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                ImageView ad = v.findViewById(R.id.ad_close);
                                Button launch_vip = v.findViewById(R.id.launch_vip);
                                Button yes_i_do = v.findViewById(R.id.yes_i_do);
                                ad.setOnClickListener((v1) -> {
                                    //关闭
                                    dialog.doDismiss();
                                });
                                launch_vip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentActivity.launch(SearchActivity.this, FragmentActivity.VIP);
                                        dialog.doDismiss();
                                    }
                                });
                                yes_i_do.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.doDismiss();
                                    }
                                });
                            }
                        }).setCanCancel(false);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the stored history list and gives it to the search layout together with the
        // callbacks for search and back.
        ListDataSave dataSave = new ListDataSave(this, "his");
        List<String> da = dataSave.getDataList("histroy");
        searchListLayout.initData(da, new onSearchCallBackListener() {
            @Override
            public void Search(String value) {
                // A new query drops the old results and any page still on its way, and restarts
                // at page 1 before the first request.
                if (disposable != null) {
                    disposable.dispose();
                }
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                headMap = new HashMap<>();
                bodyMap = new HashMap<>();
                headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                headMap.put("brand", Api.BRAND);
                headMap.put("channel", "ANDROID");
                headMap.put("deviceModel", Api.DEVICE_MODEL);
                headMap.put("deviceType", "ANDROID");
                headMap.put("uuid", Api.UUID);
                headMap.put("version", MyUtils.getAppVersionName(SearchActivity.this));
                // The page size of 10 must match the literal 10 that startSearch uses to detect
                // the last page.
                bodyMap.put("pageSize", 10);
                bodyMap.put("requestPage", page);
                bodyMap.put("secondCategoryName", value);
                // The timestamp is taken once per query. Load-more reuses bodyMap, so later pages
                // carry the first request's timestamp.
                bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                bodyMap.put("vs", 0);
                startSearch(headMap, bodyMap);
            }

            @Override
            public void Back() {
                finish();
                overridePendingTransition(R.anim.anim_seek_out_2, R.anim.anim_seek_in_2);
            }
        });
    }

    /**
     * Serializes the body to JSON and encrypts it into the single field "vs" of a new map, which
     * becomes the request body. The header JSON is encrypted into the sign argument. The request
     * runs on the io scheduler and its callbacks run on the main thread.
     */
    private void startSearch(HashMap<String, Object> head, HashMap<String, Object> body) {
        HashMap<String, Object> map1 = new HashMap<>();
        //加密body
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(body), "YOUR_BODY_KEY_16");
        map1.put("vs", vs);
        //加密head
        String sign = EncryptionUtils.encrypt(GsonUtils.toJson(head), "YOUR_HEAD_KEY_16");
        disposable = RetrofitUtils.getInstance()
                .create(ApiService.voice.class)
                .SEARCH_PACKAGE_VOICE("MOYINBIANSHENGQI_BRATAREN", sign, GsonUtils.toRequestBody(map1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchPackageBean>() {
                    @Override
                    public void accept(SearchPackageBean bean) throws Exception {
                        // New rows are added to data before the adapter is refreshed from it. Any
                        // success hides the empty-state image and text. A page shorter than the
                        // page size is the last one, so load-more ends there.
                        data.addAll(bean.getResult().getObject());
                        adapter.replaceData(data);
                        nc.setVisibility(View.INVISIBLE);
                        nt.setVisibility(View.INVISIBLE);
                        // This is the other half of the pageSize rule. With 10 per page, a reply
                        // of 7 rows is the last page and ends load-more, while a reply of 10 rows
                        // lets the list ask for the next page.
                        if (bean.getResult().getObject().size() < 10) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The empty-state views are shown only when nothing has loaded yet. After
                        // a failed load-more the loaded rows stay, and load-more ends either way,
                        // so no further page is requested.
                        if (data.size() == 0) {
                            nc.setVisibility(View.VISIBLE);
                            nt.setVisibility(View.VISIBLE);
                        }
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
    }

    @Override
    protected void finishModule() {
        // Disposes of the pending request so its callbacks do not touch views after the screen is
        // torn down.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the same reverse transition as the Back callback.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_seek_out_2, R.anim.anim_seek_in_2);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_search;
    }


}
