package com.solneza.daxiangapp;

import static org.junit.Assert.assertTrue;

import com.solneza.daxiangapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainStartsAgainstTheBackend() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> activity.config != null);
        assertTrue(App.getInstance() instanceof TestApp);
    }
}
