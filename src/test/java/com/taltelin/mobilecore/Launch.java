package com.taltelin.mobilecore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric for a person to try it (there is no emulator).
 * Not a test: surefire's default includes skip it; run it explicitly:
 *
 *   mvn -q test -Dtest=Launch -Dsteps="click:button;shot"
 *
 * System properties (all optional):
 *   activity    launcher Activity class (default: the manifest's MAIN/LAUNCHER activity)
 *   steps       ';'-separated: click:ID | tap:ID | swipe:ID | clickText:TEXT | type:ID=TEXT | back | idle:MS | dump | shot
 *   out         output folder for view trees and PNG screenshots (default target/launch)
 * The device (w360dp-h640dp-xhdpi) is robolectric.properties': the app reads the display once, as it is made.
 *   providers   false = do not create the manifest's content providers (default: create them)
 * After the start and after every step it prints the visible view tree (class, id name, text)
 * and writes NN-step.png and NN-step.txt into the output folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private File out;
    private int shotNo;
    /** The app last opened, for end. */
    private static Launch opened;
    /** The app of the last open: a new one is a new test's. */
    private static Application lastApp;

    @Test
    public void launch() throws Exception {
        out = new File(System.getProperty("out", "target/launch"));
        out.mkdirs();
        open();
        String steps = System.getProperty("steps", "").trim();
        if (!steps.isEmpty()) {
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) step(step.trim());
            }
        }
        close();
    }

    /**
     * Starts the stand-in server, the Application's providers and the launcher activity (or the
     * activity property's). Tests call it with no output folder: no trees or PNGs are written.
     */
    void open() throws Exception {
        opened = this;
        // Each test's app in this JVM gets its own process-wide queues (a new process would): else the worker threads
        // of earlier tests' apps take its replies. The app is made at its first use (package-info), after this.
        app.config2.PendingQueues.instance = null;
        // and a new process's app state (AppSettings.appMode 1; its first activity makes it 2, a login 3): else it finds an earlier start's session
        app.settings.AppSettings.getInstance().appMode = 1;
        stubs.server.LocalServer.start();
        System.out.println("[launch] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // A new test's app starts with no saved preferences, as Robolectric gives each test: LoginPrefs keeps the JVM's first app's (static), which would hand on an earlier test's remembered login
        if (RuntimeEnvironment.getApplication() != lastApp) app.config2.LoginPrefs.prefs.edit().clear().commit();
        lastApp = RuntimeEnvironment.getApplication();
        if (!"false".equals(System.getProperty("providers"))) createProviders();

        Intent intent;
        String cls = System.getProperty("activity", "");
        if (!cls.isEmpty()) {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
        } else {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        deviceReady();
        // frames add no time of their own, as on a device: Robolectric's add 15 ms each, and the price flashes ask for frames all the time, so the
        // app's clock ran 3-4 times wall time and its 30 s idle check (TimeoutTask) ended sessions that heard their HeartBeat; it moves with the idle steps
        ShadowChoreographer.setPaused(true);
        start(intent);
        report("start");
    }

    /** One step (see the class comment), then the main thread runs and a started activity is followed. */
    void step(String step) throws Exception {
        System.out.println("[launch] step: " + step);
        run(step);
        idle();
        followStartedActivity();
        report(step.replaceAll("[^A-Za-z0-9_=-]", "_"));
    }

    void close() {
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
    }

    /**
     * Logs the user out of the trade session and the info stream, as the profile's Logout, the trade session first: a
     * dropped info stream reconnects while the trade session is up (AppCoreDelegate.checkConnections). The session
     * state is the process's: else the next test's app finds it.
     */
    static void logout() {
        app.res.BaseApplication a = (app.res.BaseApplication) RuntimeEnvironment.getApplication();
        settle();
        a.lifecycleHelper.logoutG2();
        a.lifecycleHelper.logoutInfoStream();
    }

    /** A job test's @After: logs out and closes the app a failed test left open. */
    static void end() {
        logout();
        if (opened != null) opened.close();
        opened = null;
        settle();
        // the app's threads still post replies (prices, the logout's dialogs) just after the logout: run them while this
        // test's environment stands, else a late one runs in the next test's setup before Robolectric sets its
        // ActivityThread (NullPointerException in ActivityThread.currentApplication)
        pass(1000);
    }

    /** Lets ms milliseconds pass: as on a device, the app's own threads (timers, sockets) run meanwhile in real time. */
    private static void pass(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for the app's background threads (AppHelper.runInBackground's), which outlive a closed app and would run into the next test's. */
    static void settle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!"BGThread".equals(t.getName())) continue;
            try {
                t.join(20000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Robolectric creates the Application but none of the manifest's content providers; a device
     * creates them at start (androidx.startup's InitializationProvider runs ProcessLifecycleOwner,
     * EmojiCompat, ... initializers), so do it here. (On a device they run before Application.onCreate.)
     */
    @SuppressWarnings("unchecked")
    private static void createProviders() throws Exception {
        PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (pi.providers == null) return;
        for (ProviderInfo info : pi.providers) {
            System.out.println("[launch] provider: " + info.name);
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /**
     * A device on which the user has allowed the permissions the manifest asks for and whose
     * network is up: Robolectric records network callbacks but never reports a network.
     */
    private static void deviceReady() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) shadowOf(app).grantPermissions(perms);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks())
            cb.onAvailable(cm.getActiveNetwork());
    }

    /** The device answers a permission request: what the user allowed (deviceReady) granted, the rest denied. */
    private static void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = a.checkSelfPermission(req.requestedPermissions[i]);
        System.out.println("[launch] permissions " + String.join(",", req.requestedPermissions) + " -> " + java.util.Arrays.toString(results));
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[launch] activity: " + c.getName());
        if (!stack.isEmpty()) stack.peek().pause().stop();   // the caller goes to the background
        stack.push(Robolectric.buildActivity(c, intent).setup());
        idle();
    }

    private void followStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            answerPermissions(current());
        } else if (next != null) {
            System.out.println("[launch] started (not followed): " + next);
        }
        while (stack.size() > 1 && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();               // the caller comes back
            idle();
        }
    }

    /** Runs pending main-thread work, including the next frames (layout, draw). */
    private static void idle() {
        for (int i = 0; i < 7; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)); // frame by frame: work a frame posts gets its frame
    }

    private void run(String step) {
        String[] kv = step.split(":", 2);
        String cmd = kv[0], arg = kv.length > 1 ? kv[1] : "";
        View root = topRoot();
        // on a slow machine the page a step acts on may still be on its way: its view is waited for, up to 10 s
        for (int i = 0; i < 40 && (cmd.equals("clickText") ? byText(root, arg) : cmd.matches("click|tap|swipe") ? byIdName(root, arg) : root) == null; i++) {
            run("idle:250");
            root = topRoot();
        }
        switch (cmd) {
            case "click": {
                View v = byIdName(root, arg);
                if (v == null) throw new IllegalArgumentException("no visible view with id " + arg);
                v.performClick();
                break;
            }
            case "tap": {
                View v = byIdName(root, arg);
                if (v == null) throw new IllegalArgumentException("no visible view with id " + arg);
                tap(root, v);
                break;
            }
            case "swipe": {
                View v = byIdName(root, arg);
                if (v == null) throw new IllegalArgumentException("no visible view with id " + arg);
                swipe(root, v);
                break;
            }
            case "clickText": {
                View v = byText(root, arg);
                if (v == null) throw new IllegalArgumentException("no visible view with text " + arg);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": {
                String[] p = arg.split("=", 2);
                View v = byIdName(root, p[0]);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no EditText with id " + p[0]);
                ((EditText) v).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back":
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else current().onBackPressed();
                break;
            case "idle":
                pass(Long.parseLong(arg));
                break;
            case "dump":
            case "shot":
                break; // every step already dumps and shoots
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A finger's tap at the view's centre, through the window (the view under it gets it: an edit field takes the focus). */
    static void tap(View root, View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag from right to left near the view's top, through the window (a pager turns to its next page). */
    static void swipe(View root, View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float y = xy[1] + v.getHeight() / 10f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xy[0] + v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, xy[0] + v.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 180, android.view.MotionEvent.ACTION_UP, xy[0] + v.getWidth() * 0.1f, y, 0));
    }

    /** The decor view of a showing dialog, else of the current activity. */
    View topRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    private void report(String label) throws IOException {
        if (out == null) return;
        String name = String.format("%02d-%s", shotNo++, label);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String state = current() instanceof androidx.lifecycle.LifecycleOwner
                ? "  state=" + ((androidx.lifecycle.LifecycleOwner) current()).getLifecycle().getCurrentState() : "";
        pw.println("== " + name + "  activity=" + current().getClass().getName()
                + "  title=" + current().getTitle() + state);
        dump(current().getWindow().getDecorView(), 0, pw);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            pw.println("-- dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 0, pw);
        }
        pw.flush();
        System.out.print(sw);
        Files.writeString(new File(out, name + ".txt").toPath(), sw.toString(), StandardCharsets.UTF_8);
        File png = new File(out, name + ".png");
        screenshot(topRoot(), png);
        System.out.println("[launch] screenshot: " + png.getAbsolutePath());
    }

    private static void screenshot(View root, File file) throws IOException {
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setDensity(root.getResources().getDisplayMetrics().densityDpi); // the app's: the chart views scale by the canvas's density
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void dump(View v, int depth, PrintWriter pw) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            sb.append(" \"").append(tv.getText()).append('"');
            if (tv.getHint() != null && tv.getText().length() == 0) sb.append(" hint=\"").append(tv.getHint()).append('"');
        }
        if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        if (!v.isEnabled()) sb.append(" [disabled]");
        if (v.isClickable()) sb.append(" [clickable]");
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        sb.append(" @").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight());
        pw.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw);
        }
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID) return null;
        try {
            Resources r = v.getResources();
            return ("android".equals(r.getResourcePackageName(id)) ? "android:" : "") + r.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.format("0x%08x", id);
        }
    }

    static View byIdName(View v, String name) {
        int slash = name.indexOf('/');
        if (slash > 0) { // PARENT/ID: the view ID within the view PARENT
            View parent = byIdName(v, name.substring(0, slash));
            return parent == null ? null : byIdName(parent, name.substring(slash + 1));
        }
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byIdName(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
