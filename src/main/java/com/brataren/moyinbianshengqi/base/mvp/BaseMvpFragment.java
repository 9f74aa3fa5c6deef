package com.brataren.moyinbianshengqi.base.mvp;

import com.brataren.moyinbianshengqi.base.BaseFragment;

public abstract class BaseMvpFragment<M extends BaseModel, P extends BasePresenter>  extends BaseFragment implements BaseView {

    public P presenter;
    public M model;


    //加载数据
    public abstract void loadData();

    @Override
    public void initData() {
        // This runs on every onViewCreated, so a recreated view gets a new presenter. Attach needs
        // both the presenter and the model non-null, and loadData runs regardless.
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
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

}
