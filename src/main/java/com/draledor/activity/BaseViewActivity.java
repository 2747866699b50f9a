/*
 * Base activity for the presenter pattern. A subclass supplies its presenter in onInitPresenter;
 * it is attached to this view after the base onCreate and detached before the base onDestroy.
 */
package com.draledor.activity;

import android.os.Bundle;

import base.presenter.Presenter;

import com.draledor.base.view.IView;

/**
 * 支持 MVP 模型。
 */
public abstract class BaseViewActivity<P extends Presenter> extends com.draledor.activity.BaseActivity implements IView {
    protected P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInitPresenter must not return null, because attachView is called on the result right
        // away.
        mPresenter = onInitPresenter();
        getPresenter().attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (getPresenter() != null)
            getPresenter().detachView();
        super.onDestroy();
    }

    protected abstract P onInitPresenter();
}
