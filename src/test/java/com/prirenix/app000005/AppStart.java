package com.prirenix.app000005;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the server replacement and the app from its launcher
 * activity, picks a gender on the first-run screen, lets Home load, prints the texts Home shows
 * and writes a screenshot (target/home.png, or the path in -Dscreenshot=).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static {
        TestServer.get();
    }

    @Test
    public void start() throws IOException {
        System.out.println("server replacement at " + TestServer.get().url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRunner.settle();
        AppRunner.idle(1500);
        Activity choose = AppRunner.next(splash);
        System.out.println("first run: " + AppRunner.texts(choose.getWindow().getDecorView()));
        choose.findViewById(R.id.choose_sex_male_button).performClick();
        Activity home = AppRunner.next(choose);
        for (int i = 0; i < 10; i++) {
            AppRunner.settle();
        }
        View screen = home.getWindow().getDecorView();
        System.out.println("home shows: " + AppRunner.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/home.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
