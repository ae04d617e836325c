/*
 * Drives one start of the app under Robolectric as a single test. It starts the backend
 * replacement if its port is free and builds the manifest's launcher activity. It then follows
 * each activity the current one starts, running the services queued along the way after every
 * step. The last screen's visible texts are printed and its view tree is drawn into a PNG. The
 * backend is stopped at the end only when this run started it.
 */
package com.sydeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydeto.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;

/**
 * Starts the app with Robolectric as its host (README, Start): the backend replacement on
 * localhost:8765 unless one runs there, the manifest's launcher activity, the services and
 * activities the app starts; then prints the screen's visible texts and writes target/start-app.png.
 * Not part of the default test run: {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stays null when another process already holds the port, which tells the finally block
        // not to stop a server this test does not own.
        BackendServer server = null;
        try {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException e) {
            System.out.println("Using the backend already running on port " + BackendServer.DEFAULT_PORT);
        }
        try {
            // The launch intent comes from the manifest's launcher entry, so the run follows
            // whichever activity the app declares as its entry.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sydeto");
            // setup() takes the activity through create, start, resume and visible, so anything it
            // starts on the way is queued by the time runStartedServices looks.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            AppHost.runStartedServices();
            Intent next;
            // Each pass replaces activity with the one just started, so the loop ends on the first
            // screen that starts nothing further.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                AppHost.runStartedServices();
            }
            // A last idle delivers work still posted to the main looper, such as answers from the
            // final services, before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decor);
            File png = new File("target", "start-app.png");
            writeScreenshot(decor, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped at its root.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so input fields are still listed by what they
            // ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writeScreenshot(View view, File file) throws IOException {
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so the activity must have been laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; a directory that cannot be made shows up as an
        // exception from FileOutputStream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
