/*
 * Holds a presenter's model and a weak reference to its view; attach sets both and detach releases
 * the view.
 */
package com.brataren.moyinbianshengqi.base.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M,V> {
    public M mModel;
    /**
     * Weak, so the presenter does not keep a destroyed view alive.
     */
    private WeakReference<V> mViews;

    //控件对应的presenter
    public void attach(M mModel, V views) {
        this.mModel = mModel;
        this.mViews = new WeakReference<>(views);
    }

    /**
     * 获取管理的V
     */
    protected V getView() {
        // Returns null after detach or once the view has been collected, so callers must check the
        // result before use.
        return isViewAttached() ? mViews.get() : null;
    }

    public abstract M getModel();

     //判断V (view) 是否被销毁
     private  boolean isViewAttached() {
        return mViews != null && mViews.get() != null;
    }

     //释放V
     public void detach() {
        // Only the view is released; mModel stays set.
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
    }
}
