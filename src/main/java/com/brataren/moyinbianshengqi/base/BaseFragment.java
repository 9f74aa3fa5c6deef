/*
 * Abstract base for fragments that mirrors BaseActivity around the view lifecycle: onCreateView
 * inflates and binds the subclass layout, onViewCreated runs initView then initData, and
 * onDestroyView unbinds the views before it calls finishModule.
 */
package com.brataren.moyinbianshengqi.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment extends Fragment {
    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(bindLayoutId(), container, false);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected void isImmersionBar(boolean isTrue) {
        if (isTrue) {
            ImmersionBar.with(this).init();
        }
    }

    /**
     * Needs the fragment to be attached, since getContext() returns null otherwise.
     */
    public void launch(Class c) {
        Intent i = new Intent(getContext(), c);
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, so finishModule can run several times in one fragment
        // instance as its view is recreated.
        bind.unbind();
        finishModule();
    }

    //绑定布局
    protected abstract int bindLayoutId();

    //初始化控件
    protected abstract void initView();

    //加载数据
    protected abstract void initData();

    //finish的时候清空
    protected abstract void finishModule();


    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
