/*
 * Starts WelcomeActivity with Robolectric's native graphics on a 360 by 640 dp screen and waits
 * until the first guide page has its image. It then draws the whole window into a bitmap and saves
 * it as a PNG.
 */
package com.telmelor.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telmelor.base.app.main.index.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command runs it to launch the launcher activity against the backend
 * stand-in and write a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_welcome_viewpager);
        // Without this wait, the first page's drawable may still be null and the picture would
        // lack it.
        AppTestCase.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View decor = activity.getWindow().getDecorView();
        // The decor view spans the window, e.g. 360 dp at xhdpi's factor of 2 gives 720 pixels
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
