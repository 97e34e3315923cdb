/*
 * Runs the app once under Robolectric against the stub API server and prints what the main list
 * shows. The test builds SplashActivity from the package's launch intent and waits until it starts
 * a next activity. It then builds MainListActivity from that intent and waits for the list to have
 * rows. After one more second of looper time it prints the toolbar title and each row, and draws
 * the decor view into a PNG. The server is stopped in the finally block, so a failing step still
 * shuts it down.
 */
package com.fendaro.palmsbet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubapi.StubApiServer;

/**
 * The start command (see README): starts the stub API server, launches SplashActivity as the
 * launcher intent does, lets the app run until the main list shows, prints what the screen shows
 * and writes a screenshot to target/screenshots/main-list.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = TestSupport.fresh();
        try {
            Intent launcher = TestSupport.context().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Robolectric records started activities without launching them; peek leaves the
            // intent queued, so the get on the next line still returns it.
            TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity loaded the API's data and started " + next.getComponent().getShortClassName());

            // setup drives the activity through create, start, resume and visible, so the list
            // view exists and is attached before rows are read.
            MainListActivity main = Robolectric.buildActivity(MainListActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.casinos_recycler_view);
            TestSupport.waitFor(() -> !TestSupport.rows(list).isEmpty());
            // A further started intent is only printed, never built, so the screenshot shows
            // MainListActivity's own window.
            Intent welcome = shadowOf(main).peekNextStartedActivity();
            if (welcome != null) {
                System.out.println("MainListActivity opened " + welcome.getComponent().getShortClassName() + " over it (no user stored)");
            }
            // Advances the main looper's clock by one second, so tasks posted with delays up to
            // that long run before the rows are read again and the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            List<String> rows = TestSupport.rows(list);
            System.out.println("=== MainListActivity ===");
            System.out.println("toolbar: " + main.getSupportActionBar().getTitle());
            for (String row : rows) {
                System.out.println("  row: " + row);
            }
            screenshot(main.getWindow().getDecorView(), new File("target/screenshots/main-list.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * Draws the view tree into a bitmap of its laid-out size; the class's native graphics mode is
     * what makes the pixels real. A root with zero width or height makes createBitmap throw.
     */
    private static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG the quality argument is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
