/*
 * Base fragment that keeps the attached context and builds its view from a layout id, then runs
 * subclass hooks on it.
 */
package com.solneza.daxiangapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId, then runs initView with the root and init. context is the host Activity.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;

    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void init() {
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so context is set when initView and init run.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        init();
        return view;
    }
}
