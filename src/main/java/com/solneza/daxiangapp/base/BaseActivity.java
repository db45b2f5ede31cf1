/*
 * Base for the app's screens: each instance is registered in App.activityList for its lifetime,
 * and the runtime permission result is turned into one of two callbacks; subclasses supply
 * getLayoutId and override the set-up and permission hooks as needed.
 */
package com.solneza.daxiangapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.solneza.daxiangapp.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the layout of getLayoutId, then runs initView and init, in that order. Runtime permissions
 * asked with applyPermission come back through applySuccess or applyRefuse.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Read once in onCreate, before initView, so views can be looked up in initView.
     */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy; an Activity that never reaches onDestroy stays in
        // the list.
        App.getInstance().activityList.add(this);
        setContentView(getLayoutId());
        // initView runs after setContentView, so findViewById finds the layout's views, and init
        // runs after initView, so it can use them.
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().activityList.remove(this);
    }

    /**
     * True only when every permission is granted; an empty array gives true.
     */
    public boolean hasPermissioned(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applyPermission(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the given activity's onRequestPermissionsResult; requestCode
        // is not passed on to applySuccess or applyRefuse.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects the denied permissions in request order: asking for A and B with only B refused
        // calls applyRefuse with [B]. With empty arrays the list stays empty and applySuccess
        // runs.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            applySuccess();
        } else {
            applyRefuse(denied);
        }
    }

    public void applySuccess() {
    }

    public void applyRefuse(List<String> denied) {
    }

    public void closeInput() {
        // Only the focused view's window token can hide the keyboard; with nothing focused,
        // nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
