/*
 * Test helpers around one stub HTTP server shared by the whole JVM. start() runs when the class
 * loads and publishes the server's address as the backend.url system property. await drives the
 * Robolectric main looper while it polls a condition, get sends plain HTTP GETs, and login chains
 * two GETs and saves the session in the app's preferences. row forces a RecyclerView layout so
 * that a row's view can be reached.
 */
package com.solneza.daxiangapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsManager;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The backend replacement, started once for the test JVM; the app's one host setting points at
 * it. Replies reach the main looper, so tests wait for them with await.
 */
public final class TestBackend {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            // Port 0 lets the system pick any free port.
            StubServer server = StubServer.start(0);
            System.setProperty("backend.url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // fail throws an AssertionError, so once the deadline passes the loop ends with the test
        // failing rather than spinning forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background network threads time to post their replies
                // before the next idle pass runs them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A GET on the backend, with the token header when given; the reply's text.
     */
    public static String get(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            // An error status makes getInputStream throw IOException, which surfaces as
            // IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the phone in by SMS code and stores the login as the login screen does; the token.
     */
    public static String login(String phone) {
        get("user/login?mobile=" + phone, null);
        String reply = get("user/login-code?mobile=" + phone + "&code=" + SERVER.smsCode(phone), null);
        String token = new JsonParser().parse(reply).getAsJsonObject().get("data").getAsString();
        // commit writes synchronously, so the app sees the login the next time it reads these
        // preferences.
        PrefsManager.getInstance().prefs.edit().putBoolean("isLogin", true).putString("token", token)
                .putString("u_phone", phone).commit();
        return token;
    }

    /**
     * Lays the list out tall and returns the row view at this adapter position.
     */
    public static View row(RecyclerView list, int position) {
        // An exact 6000-pixel height makes the RecyclerView create and bind many more rows than a
        // phone screen would. A position that is still not bound gives a null holder, and this
        // call then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
