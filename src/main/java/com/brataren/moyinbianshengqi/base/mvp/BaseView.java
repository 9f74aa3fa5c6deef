/*
 * Contract through which MVP screens supply their presenter to the base classes.
 */
package com.brataren.moyinbianshengqi.base.mvp;

public interface BaseView {
    //初始化presenter 实现必须重写此方法
    BasePresenter initPresenter();
}
