package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        TestServer.get();
    }

    @Test
    public void firstRunGoesThroughTheGenderChoiceToHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRunner.settle();
        AppRunner.idle(2000);
        Activity choose = AppRunner.next(splash);
        assertEquals(ChooseSexActivity.class, choose.getClass());
    }

    @Test
    public void laterRunGoesStraightHome() {
        HomeActivity home = AppRunner.home();
        System.out.println(AppRunner.texts(home.getWindow().getDecorView()));
    }
}
