/*
 * start restores the saved app files, sets up WorkManager and picks the first intent from the link
 * property. It passes each screen to follow, which advances the main looper and switches to
 * whatever activity was started, for up to ten hops. After the taps, print walks the decor view
 * depth first, and the same view is drawn into a bitmap. copyTree runs both ways: into the data
 * folder before anything starts, and back out only after the picture is written, so a run that
 * throws saves nothing.
 */
package jp.co.zendazo.bookoffapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import jp.co.zendazo.bookoffapp.activity.SplashActivity;
import stubs.StubServer;

/**
 * The start: Robolectric is the host, and it starts activities only inside its runner, so this
 * class runs under it. It starts the launcher activity (SplashActivity) with the server stand-in
 * running, the way the launcher would (or with a link as the VIEW intent's data: -Dlink=...),
 * follows the app to the screen it lands on, prints that screen's view tree and writes a PNG of it
 * to target/start.png. The app's stored files are kept in target/start-data between runs, as a
 * device keeps them; -Dtap=<id>,<id>... taps those views in turn, as a user would, and follows on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    private static final File STATE = new File("target/start-data");

    @Test
    public void start() throws Exception {
        StubServer.shared();
        File data = RuntimeEnvironment.getApplication().getDataDir();
        // Restored before WorkManager and the first activity start, so the app sees the last run's
        // files from its first read; with no saved folder yet, nothing is copied.
        copyTree(STATE, data);
        // The device starts WorkManager from the manifest; Robolectric starts no providers and names
        // no process.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder()
                .setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build());

        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());

        // An unset property splits into one empty string, and "a,,b" splits into a, an empty name
        // and b; the empty names are skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // Tap names are id resource names in the app's package; a name that finds no view on
            // this screen stops the run below.
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            View target = activity.findViewById(id);
            if (target == null) {
                throw new IllegalArgumentException("no view " + tap + " on " + activity.getClass().getSimpleName());
            }
            target.performClick();
            activity = follow(activity);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // Bitmap.createBitmap throws IllegalArgumentException if the decor view has zero width or
        // height, that is, if it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        // copyTree only adds and overwrites, so files the app deleted during this run remain in
        // target/start-data.
        copyTree(data, STATE);
    }

    /** Runs the main looper and starts each activity the current one starts, until none does. */
    private static Activity follow(Activity activity) throws InterruptedException {
        // Ten hops at most, so two activities that keep starting each other cannot loop forever;
        // the tenth activity is returned without checking for a further start.
        for (int hop = 0; hop < 10; hop++) {
            // Requests run on background threads and post their answers to the main looper.
            for (int i = 0; i < 40; i++) {
                // Each hop advances the looper clock 4 seconds (40 × 100 ms) over about 1 second
                // of real sleep.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            // getNextStartedActivity removes the intent it returns, so each start is followed only
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // A start with no component, such as an implicit intent, ends the walk on the current
            // screen.
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            Class<? extends Activity> type;
            try {
                // A name that is not a class fails as IllegalStateException, and a class that is
                // not an Activity fails as ClassCastException.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            activity = controller.get();
        }
        return activity;
    }

    /**
     * Prints one line per view, indented two spaces per level; the children of a gone or invisible
     * group are skipped, since they do not show.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for an id that has no resource
                // entry.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Copies files and folders from one directory into another, replacing files of the same name;
     * does nothing if the source is not a directory.
     */
    private static void copyTree(File from, File to) throws Exception {
        if (!from.isDirectory()) {
            return;
        }
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copyTree(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
