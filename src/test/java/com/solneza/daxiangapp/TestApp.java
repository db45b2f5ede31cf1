/*
 * Test application whose onCreate prepares shared state and only then runs the real App start-up.
 */
package com.solneza.daxiangapp;

import app.cache.CacheManager;

import com.luck.picture.lib.tools.DoubleUtils;

import common.util.AppUtils;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of App in every test (Test + the application's class name): the
 * backend replacement is running and the host setting points at it before the app starts. Each
 * test is a new process for the app, so the statics an earlier test left behind start over: the
 * filter cache and the repeated-tap guards.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Reading SERVER loads TestBackend, whose static initializer starts the server and sets
        // backend.url. This must happen before super.onCreate.
        TestBackend.SERVER.port();
        CacheManager.instance = null;
        try {
            reset(AppUtils.class, "lastClickTime", -1);
            reset(DoubleUtils.class, "lastClickTime", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Sets a static long field through reflection, overriding private access; the receiver is null
     * because the field is static. A missing field throws, and the caller turns that into
     * IllegalStateException.
     */
    private static void reset(Class<?> owner, String field, long value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.setLong(null, value);
    }
}
