/*
 * Creates the presenter in onAttach, after the base class has stored the activity and parsed
 * arguments, then attaches this fragment as its view and starts it. onDetach detaches the view
 * before the base class clears the activity; a null presenter skips both steps.
 */
package com.draledor.fragment;

import android.content.Context;

import com.draledor.base.view.IView;

import base.presenter.Presenter;

public abstract class BaseViewFragment<P extends Presenter> extends BaseFragment implements IView {

    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.start();
        }
    }

    protected abstract P createPresenter();

    @Override
    public void onDetach() {
        if (getPresenter3() != null) {
            getPresenter3().detachView();
        }
        super.onDetach();
    }

    public P getPresenter3() {
        return presenter;
    }
}
