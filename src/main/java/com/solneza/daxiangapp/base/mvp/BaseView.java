package com.solneza.daxiangapp.base.mvp;

/**
 * Marker for the views a BaseVPresenter drives.
 */
public interface BaseView {
}
