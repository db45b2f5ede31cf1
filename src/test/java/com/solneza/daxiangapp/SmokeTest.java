package com.solneza.daxiangapp;

import static org.junit.Assert.assertNotNull;

import com.solneza.daxiangapp.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @BeforeClass
    public static void backend() {
        assertNotNull(TestBackend.SERVER);
    }

    @Test
    public void mainStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> activity.config != null);
    }
}
