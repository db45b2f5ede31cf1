/*
 * A singleton with no state: logout clears the saved login through LoginActivity and then opens
 * that screen from App.context.
 */
package com.solneza.daxiangapp.login;

import android.content.Intent;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.ui.LoginActivity;

/**
 * Ends a login the server no longer accepts, and opens the login screen.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
        LoginActivity.clearLoginState(null);
        toLogin();
    }

    public void toLogin() {
        // The NEW_TASK flag lets startActivity work from a context that is not an Activity.
        App.context.startActivity(new Intent(App.context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
