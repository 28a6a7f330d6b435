/*
 * Launches the activity that the package's launcher intent names, under Robolectric with native
 * graphics, and lets the main looper run pending work. It then prints the visible screen texts and
 * the options-menu titles to standard output and renders the window to a PNG. It asserts nothing,
 * so it reports what the first screen shows rather than checking it.
 */
package com.tools.dminibrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would (the README's start command; not part of the test run):
 * prints the texts the first screen shows and its menu, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the intent, so the output follows whatever the manifest
        // declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view is measured and laid out, giving the
        // nonzero size the bitmap below needs.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs posted tasks so content added after onCreate appears in the dump.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getName() + ", title: " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, decor).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; menu != null && i < menu.size(); i++) System.out.println("menu: " + menu.getItem(i).getTitle());
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // Views that are not visible, and everything under them, are skipped, so only text a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
