/*
 * Presenter for the home screen typed to HomeView; the observers here read its view field to
 * deliver results.
 */
package app.home.main;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;

public class HomePresenter extends BaseVPresenter<HomeView> {}
