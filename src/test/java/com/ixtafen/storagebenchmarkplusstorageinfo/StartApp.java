/*
 * Follows the chain of started activities by turning each screen's next started intent into the
 * next activity to build, so the screens shown are the ones the app itself chose. Each screen gets
 * about two seconds of looper time to settle before its visible texts, any custom toast view and a
 * drawn bitmap are written out.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test: starts the app in Robolectric as Android's launcher
 * would (SplashActivity with the launcher intent, then each activity it starts), or MainActivity
 * directly with -Dstart=main. Writes target/start-N-Activity.png for each screen and prints the
 * texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without the main property the intent matches the launcher's, with the LAUNCHER category
        // on SplashActivity.
        Intent intent = "main".equals(System.getProperty("start"))
                ? new Intent(Intent.ACTION_MAIN).setClassName("com.ixtafen.storagebenchmarkplusstorageinfo", MainActivity.class.getName())
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName("com.ixtafen.storagebenchmarkplusstorageinfo", SplashActivity.class.getName());
        // Ends when a screen starts nothing or after five screens, so activities that keep
        // starting each other cannot loop forever.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // The class comes from the intent's component, so each followed intent must name an
            // explicit class.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + type.getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
            printTexts(activity.getWindow().getDecorView());
            Toast toast = ShadowToast.getLatestToast();
            // A plain text toast may have no view, so only custom views are printed.
            if (toast != null && toast.getView() != null) {
                System.out.print("toast: ");
                printTexts(toast.getView());
            }
            shot(activity, "target/start-" + screen + "-" + type.getSimpleName() + ".png");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper while background work posts back to it, for up to two seconds. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle and a 100 ms sleep give threads about two seconds to post back;
        // the last idle runs what arrived during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // Hidden or gone views and everything under them are skipped, so only text a user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a screen without a laid-out
        // window is reported and skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("(no window to draw)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
