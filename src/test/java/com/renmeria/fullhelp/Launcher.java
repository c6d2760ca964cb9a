package com.renmeria.fullhelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.renmeria.fullhelp.TestSupport.now;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric stands in for the device. App is created as on a phone,
 * then SplashActivity and each activity that the app itself starts is built in turn; what each
 * screen shows is printed and drawn to target/screens/. Surefire runs it only when it is named
 * (bash run.sh start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Each pass shows one screen; n numbers the saved drawings, and the loop ends when no
        // further screen of the app is started.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; screen != null; n++) {
            // Lets the screen's network loads and ad callbacks arrive before it is shown.
            run(2500);
            show(screen, n);
            screen = next(screen);
        }
    }

    /** Builds the next activity of this app that the screen starts, waiting up to ten seconds. */
    private static Activity next(Activity screen) throws ClassNotFoundException {
        // now() reads real time, so this waits ten real seconds, whatever the looper's clock does.
        long end = now() + 10_000;
        while (now() < end) {
            // Each started intent is taken off Robolectric's queue, so it is seen only once.
            Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
            // Intents with no component, such as a link opened in a browser, are taken and
            // dropped, and the wait goes on.
            if (intent != null && intent.getComponent() != null) {
                // A component naming a class that is not on the classpath ends the run with
                // ClassNotFoundException.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent goes along so the new screen gets the extras that the old one put in.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            run(100);
        }
        System.out.println("(no further screen is started by the app)");
        return null;
    }

    /** Runs the main looper with its clock kept in step with real time, as on a device. */
    private static void run(long millis) {
        // Steps of 50 ms, rounded up: run(2500) takes 50 steps, and run(120) takes 3 steps, or 150
        // ms. The sleep keeps real time level with the looper's clock, so background threads can
        // finish what the posted tasks wait for.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        // For example "03-MainActivity". Two digits keep files in start order up to 99 screens.
        String name = String.format("%02d-%s", n, screen.getClass().getSimpleName());
        System.out.println("=== " + name);
        print(screen.getWindow().getDecorView(), "  ");
        save(screen.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only if it is showing and belongs to this
        // screen. This keeps a dialog left by an earlier screen from being shown again.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
            System.out.println("  --- dialog");
            print(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view, whether INVISIBLE or GONE, is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each text takes one output line.
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // The row count is printed first. The children that are bound are still walked below,
            // because a RecyclerView is also a ViewGroup.
            System.out.println(indent + "[list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The indent is passed on unchanged, so the printout is flat.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    private static void save(View root, String name) throws Exception {
        // A window that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect. A file from an earlier run
            // with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (drawn to target/screens/" + name + ".png)");
    }
}
