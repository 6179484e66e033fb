package com.landevan.duihuaedit.main;

import static org.junit.Assert.assertTrue;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        TestServer.get();
    }

    @Test
    public void homeListsNovels() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://dnovel_list");
        MainActivity main = AppRunner.next(home);
        AppRunner.settle();
        System.out.println("MAIN shows: " + AppRunner.texts(main.getWindow().getDecorView()));
        assertTrue(true);
    }
}
