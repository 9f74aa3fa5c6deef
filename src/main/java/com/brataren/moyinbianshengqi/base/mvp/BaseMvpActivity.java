package com.brataren.moyinbianshengqi.base.mvp;

import com.brataren.moyinbianshengqi.base.BaseActivity;

/**
 * 加载完成数据调用同步回调
 */
public abstract class BaseMvpActivity<M extends BaseModel, P extends BasePresenter> extends BaseActivity implements BaseView {

    public P presenter;
    public M model;

    //加载数据
    protected abstract void loadData();

    @Override
    protected void initData() {
        // The presenter is attached only when both it and its model are non-null. loadData runs
        // either way and must cope with a null presenter.
        presenter = (P) initPresenter();
        if (presenter != null) {
            model = (M) presenter.getModel();
            if (model != null) {
                presenter.attach(model, this);
            }
        }
        //执行自行处理
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // After detach, the presenter's getView() returns null.
            presenter.detach();
        }
    }
}
