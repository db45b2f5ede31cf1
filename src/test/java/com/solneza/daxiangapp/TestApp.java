package com.solneza.daxiangapp;

/**
 * Robolectric uses this in place of App in every test (Test + the application's class name): the
 * backend replacement is running and the host setting points at it before the app starts.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestBackend.SERVER.port();
        super.onCreate();
    }
}
