/*
 * Resolves one activity class and brings it up with Robolectric's setup, which runs create, start,
 * post-create and resume and makes it visible. It then draws the decor view into a bitmap the size
 * of the window and writes it as PNG; the native graphics mode makes the drawing yield real
 * pixels.
 */
package com.ixbevo.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would: the manifest's launch activity, or the
 * activity named by -Dactivity=CLASS, then saves the window to target/screen.png.
 * Run: mvn -B test -Dtest=AppStart [-Dactivity=com.ixbevo.auction.ui.WelComeActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // Without -Dactivity the manifest's launcher intent is used; with it, the class name is
        // taken as given, in this package's context.
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // A name that is not a class throws ClassNotFoundException, and a class that is not an
        // Activity throws ClassCastException; either one fails the run.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(context.getClass().getName() + " started " + type.getName() + "; window saved to target/screen.png");
    }
}
