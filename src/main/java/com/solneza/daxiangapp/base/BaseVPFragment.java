/*
 * Extends BaseFragment with one presenter per attach; createP and createV are each called once per
 * onAttach.
 */
package com.solneza.daxiangapp.base;

import android.content.Context;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.mvp.BaseView;

/**
 * A fragment with a presenter: the presenter is made and bound to the view before initView and
 * init, and unbound when the fragment goes.
 */
public abstract class BaseVPFragment extends BaseFragment {
    public BaseVPresenter presenter;

    public abstract BaseVPresenter createP();

    public abstract BaseView createV();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done in onAttach, which precedes onCreateView, so initView and init find the presenter
        // bound; it comes after super.onAttach, so context is already set for createP and createV.
        presenter = createP();
        presenter.bindView(createV());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observers here check presenter.view for null before using it, so replies that arrive
        // after this are dropped.
        presenter.unbindView();
    }
}
