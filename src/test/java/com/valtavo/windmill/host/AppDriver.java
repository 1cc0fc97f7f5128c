/*
 * Keeps its own back stack of Robolectric activity controllers and moves them through their
 * lifecycle as a device would, passing results back to callers. pump repeats a round until nothing
 * changes: it idles the main looper, opens started activities, grants the latest permission
 * request, starts requested services and closes finished screens. settle, waitFor, advance and
 * waitMs wrap pump with app time and real time passing. tap, tapText, type and back act on views
 * and then pump. Services are built once per class, so the bound VPN service and later starts
 * share one instance.
 */
package com.valtavo.windmill.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavo.windmill.activity.LanuchActivity;
import com.valtavo.windmill.api.AppConfig;
import com.valtavo.windmill.service.WindmillVpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: it installs the app against an API
 * server, starts the activities, services and bindings the app asks for, delivers activity
 * results (the VPN consent answers OK), and takes taps, typed text and Back.
 */
public final class AppDriver {
    /**
     * One back-stack entry. caller is the activity that gets the result, null when none was asked
     * for; intent is handed back with that result; stopped marks a screen covered by another.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, with the top screen at the end.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * One controller per service class, created on the first start or bind and reused afterwards.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    /** Web pages the app opened in a browser. */
    public final List<String> browsed = new ArrayList<>();
    /**
     * Permission requests already granted, so the same last request isn't answered on every pump.
     */
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /**
     * The first activity opened; startActivities reads started activities through its shadow and
     * does nothing until launch sets it.
     */
    private Activity firstScreen;
    /**
     * How many recorded toasts screen has already printed.
     */
    private int toastsShown;
    /**
     * Notification lines from the previous screen call, used to print only new or changed ones.
     */
    private final List<String> notificationsShown = new ArrayList<>();
    /**
     * Drawing target for frame, sized once from the first decor view drawn.
     */
    private Canvas canvas;
    /**
     * Increasing id passed to each startCommand, starting at 1 and shared by all services.
     */
    private int startId;

    /** Points the app at the API server, puts the helper programs where the app extracts them from and binds the VPN service. */
    public AppDriver(String apiBaseUrl) {
        // The recorded toast list is static, so entries from earlier drivers are dropped.
        ShadowRecordingToast.SHOWN.clear();
        String[] hosts = AppConfig.INSTANCE.getApiHosts();
        // Every entry of the API host array is set to a URL on the given server.
        for (int i = 0; i < hosts.length; i++) {
            hosts[i] = apiBaseUrl + "favicon.ico";
        }
        // The path is resolved against the test's working directory.
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        // Browser and Chat ask for INTERNET and Notes doesn't; System Updater is a system app that
        // asks for it.
        installApp("org.example.browser", "Browser", true, false);
        installApp("org.example.chat", "Chat", true, false);
        installApp("org.example.notes", "Notes", false, false);
        installApp("com.android.example.updater", "System Updater", true, true);
        // The VPN service is created now and its binder registered, so a later bindService for
        // this intent connects to this same instance.
        Intent vpn = new Intent(app, WindmillVpnService.class);
        IBinder binder = service(WindmillVpnService.class, vpn).get().onBind(vpn);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vpn, new ComponentName(app, WindmillVpnService.class), binder);
    }

    /** Another app on the device, asking for the INTERNET permission or not. */
    public void installApp(String packageName, String label, boolean internet, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.requestedPermissions = internet ? new String[] {"android.permission.INTERNET"} : new String[0];
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the app from the launcher. */
    public Activity launch() {
        // The activity starts the way a launcher starts it, and with no caller no result is
        // delivered.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LanuchActivity.class);
        open(LanuchActivity.class, intent, null);
        return top();
    }

    public Activity top() {
        // Returns null when no screen is open, such as after the last one has finished.
        Screen screen = screens.peekLast();
        return screen == null ? null : screen.controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> type) {
        ServiceController<?> controller = services.get(type);
        // Returns null for a class that was never started or bound through this driver.
        return controller == null ? null : (T) controller.get();
    }

    /** Runs what is due on the main thread and carries out what the app asked the system for, until nothing is left. */
    public boolean pump() {
        boolean any = false;
        boolean progressed = true;
        // One step can create work for another; a resumed screen may post a looper task or start
        // an activity, for instance. So rounds repeat until one changes nothing.
        while (progressed) {
            progressed = false;
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                progressed = true;
            }
            // The non-short-circuit | runs every step in every round, even after an earlier step
            // has made progress.
            progressed |= startActivities() | answerPermissions() | startServices() | closeFinished();
            any |= progressed;
        }
        // True when any round did something, which lets settle restart its quiet period.
        return any;
    }

    /** Pumps, letting app time pass, until no request or connect is under way and quietMs of real time went by without anything happening. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        // A hard limit of 15 s of real time ends settling, without failing, even when the app
        // never goes quiet.
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < quietMs && System.currentTimeMillis() < deadline) {
            // Any pump activity or running request restarts the quiet clock. With quietMs 300,
            // settle returns only after 300 ms in a row of idle frames.
            if (pump() || busy()) {
                quietSince = System.currentTimeMillis();
            }
            frame(20);
        }
    }

    /** An HTTP request of the app (OkHttp names its thread after the URL while it runs) or a VPN connect is under way. */
    private static boolean busy() {
        // Thread names are read at the moment of the call, so a request that starts right
        // afterwards isn't seen.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || name.equals("VpnRunner")) {
                return true;
            }
        }
        return false;
    }

    /** Pumps until the condition holds; false when it did not within timeoutMs. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            pump();
            // The condition is tested before the deadline, so a condition that already holds
            // returns true even with a zero timeout.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            frame(20);
        }
    }

    /** Lets ms of app time pass at once: what the app scheduled for then runs. */
    public void advance(long ms) {
        // idleFor runs the main-looper tasks that fall due within ms of fake time, and pump then
        // handles what they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    /** Lets ms of app time pass (delayed tasks run) and as much real time. */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each frame moves looper time 20 ms and sleeps 20 ms, so app time and real time advance
        // together. The extra second only bounds the wait if frames overrun.
        waitFor(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /**
     * Index 0 is the first match in the open dialogs or, when they have none, in the screen.
     */
    public void tap(String idName, int index) {
        View view = find(idName, index);
        if (view == null) {
            throw new IllegalArgumentException("no view '" + idName + "' on the screen");
        }
        // performClick calls the click listener directly, and pump then carries out whatever the
        // listener started.
        view.performClick();
        pump();
    }

    /** Taps what shows this text (a tab, say): the text's nearest clickable holder. */
    public void tapText(String text) {
        // Only the top activity is searched, not dialogs.
        View view = top() == null ? null : findText(top().getWindow().getDecorView(), text);
        // Climbs from the text to the first clickable ancestor, such as a tab whose label isn't
        // clickable itself. The root's parent isn't a View, so the climb ends there with null.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shows '" + text + "' on the screen");
        }
        view.performClick();
        pump();
    }

    /**
     * Depth-first search in child order for an exact whole-text match; a hidden view skips its
     * whole subtree.
     */
    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        View view = find(idName, 0);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field '" + idName + "' on the screen");
        }
        // Focus comes first, as a user's tap on the field would give it, and setText then runs the
        // field's text watchers.
        view.requestFocus();
        ((EditText) view).setText(text);
        pump();
    }

    public void back() {
        Activity top = top();
        if (top == null) {
            return;
        }
        // Activity starts tracking Back on key down and calls onBackPressed on key up, so both
        // events are needed.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // pump then closes the screen if Back finished it and resumes the one below.
        pump();
    }

    /** The n-th shown view with this id name, looked up in open dialogs first, then in the top screen. */
    public View find(String idName, int index) {
        // An id name is looked up in the app's package first, then among Android's own ids. If
        // both lookups fail, id stays 0.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        // When any open dialog has a match, the activity beneath isn't searched, so a dialog hides
        // views with the same name.
        for (Dialog dialog : openDialogs()) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty() && top() != null) {
            collect(top().getWindow().getDecorView(), id, found);
        }
        // An index out of range gives null rather than an exception, so callers can poll until a
        // row appears.
        return index < found.size() ? found.get(index) : null;
    }

    /** The texts the screen shows: the top activity, its open dialogs, the toasts since the last call and the notifications posted or changed since then. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append(top == null ? "[no screen: the app is closed]" : "[" + top.getClass().getSimpleName() + "]").append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), out);
        }
        for (Dialog dialog : openDialogs()) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        List<String> toasts = toasts();
        // toastsShown moves past every toast printed, so each toast appears in only one screen
        // result.
        for (; toastsShown < toasts.size(); toastsShown++) {
            out.append("[toast] ").append(toasts.get(toastsShown)).append('\n');
        }
        List<String> notifications = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each notification becomes one line with its title and text, plus a percentage when
            // it has a progress maximum. For example, progress 30 of max 120 gives 100*30/120 =
            // 25%, with integer division.
            String line = "[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            int max = notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX);
            line += max > 0 ? " (" + 100 * notification.extras.getInt(Notification.EXTRA_PROGRESS) / max + "%)" : "";
            notifications.add(line);
            // A line identical to one from the previous call is left out, so an unchanged
            // notification prints once and one whose text or progress changed prints again.
            if (!notificationsShown.contains(line)) {
                out.append(line).append('\n');
            }
        }
        // The remembered lines are replaced, not added to, so a notification that goes away and
        // comes back is printed again.
        notificationsShown.clear();
        notificationsShown.addAll(notifications);
        return out.toString();
    }

    /** The texts of the toasts shown so far. */
    public List<String> toasts() {
        // The copy is taken while holding the list's lock, so the caller gets a snapshot that
        // later toasts don't change.
        synchronized (ShadowRecordingToast.SHOWN) {
            return new ArrayList<>(ShadowRecordingToast.SHOWN);
        }
    }

    public static List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        // ShadowDialog returns every dialog shown so far, so only those still showing are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /**
     * Adds every shown view with this id in depth-first order; hidden views and closed drawers cut
     * off their whole subtree.
     */
    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown() || hiddenDrawer(view)) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || hiddenDrawer(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty field shows its hint in parentheses instead.
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            // Switches and check boxes get their on or off state appended.
            if (view instanceof CompoundButton) {
                shown += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
            }
            // Texts that are only whitespace are skipped, and line breaks become spaces so each
            // view stays on one output line.
            if (!shown.trim().isEmpty()) {
                out.append("  ").append(idName(view)).append(": ").append(shown.replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof CompoundButton) {
            out.append("  ").append(idName(view)).append(((CompoundButton) view).isChecked() ? ": [on]" : ": [off]").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        // A view without an id, or whose id has no resource name, shows as "-";
        // getResourceEntryName throws for the latter.
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static boolean hiddenDrawer(View view) {
        // Only direct children of a DrawerLayout can be drawers.
        if (!(view.getParent() instanceof DrawerLayout)) {
            return false;
        }
        DrawerLayout drawer = (DrawerLayout) view.getParent();
        int gravity = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity;
        // A child with a gravity is a drawer, and it counts as hidden only when it is neither open
        // nor partly visible, so a drawer still sliding in is searched.
        return gravity != Gravity.NO_GRAVITY && !drawer.isDrawerOpen(view) && !drawer.isDrawerVisible(view);
    }

    private boolean startActivities() {
        if (firstScreen == null) {
            return false;
        }
        boolean any = false;
        ShadowActivity.IntentForResult started;
        // The list of started activities is the process's; any activity's shadow reads it.
        while ((started = shadowOf(firstScreen).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            any = true;
            Intent intent = started.intent;
            // The caller is whichever screen is on top when the start is handled.
            Activity caller = top();
            ComponentName component = intent.getComponent();
            // Activities of this app go on the stack. A plain startActivity has requestCode -1, so
            // only a start for a result records the caller. Starts that no branch handles are
            // consumed and dropped.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
                    open(type, intent, started.requestCode >= 0 ? caller : null);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                // A view intent for outside the app, such as a web page, is only recorded.
                browsed.add(intent.getData().toString());
            } else if (caller != null && started.requestCode >= 0 && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // The VPN consent screen (a permission request is answered once, by answerPermissions): the user answers OK, and the system remembers it.
                ShadowVpnService.setPrepareResult(null);
                // Every other outside start for a result, except a permission request, gets
                // RESULT_OK with no data at the screen on top.
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null);
            }
        }
        return any;
    }

    /** The user grants what the top screen asks for. */
    private boolean answerPermissions() {
        Activity top = top();
        // Only the top screen's most recent request is looked at.
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // A request already answered returns false, which lets pump's loop end.
        if (request == null || answered.contains(request)) {
            return false;
        }
        answered.add(request);
        // Granting on the application as well makes later permission checks report the permissions
        // as granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array holds only zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private void open(Class<? extends Activity> type, Intent intent, Activity caller) {
        Screen below = screens.peekLast();
        // The screen below is paused before the new one is built, as on a device, and stopped only
        // after the new one is set up.
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // The first activity ever built stays the one whose shadow startActivities reads.
        if (firstScreen == null) {
            firstScreen = controller.get();
        }
        // The new screen is the task root only when every screen under it is finishing; with an
        // empty stack the loop doesn't run and root stays true.
        boolean root = true;
        for (Screen screen : screens) {
            root &= screen.controller.get().isFinishing();
        }
        shadowOf(controller.get()).setIsTaskRoot(root);
        // The screen is added before setup, so top() already returns it while its onCreate and
        // onResume run and start things.
        screens.addLast(new Screen(controller, caller, intent));
        // setup runs create, start, post-create, resume and visible.
        controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private boolean closeFinished() {
        boolean any = false;
        // The loop walks a copy, because finished screens are removed from the stack as it goes.
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            any = true;
            // Only a screen that was on top uncovers the one below it.
            boolean wasTop = screen == screens.peekLast();
            screens.remove(screen);
            // A caller that is still alive gets the result code and data the finished screen set,
            // matched by the intent it was started with.
            if (screen.caller != null && !screen.caller.isFinishing()) {
                ShadowActivity result = shadowOf(activity);
                shadowOf(screen.caller).receiveResult(screen.intent, result.getResultCode(), result.getResultIntent());
            }
            // A screen still in front is paused and stopped first, so destroy always follows stop.
            if (!screen.stopped) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
            Screen now = screens.peekLast();
            // Only a screen that was covered and is on top again is restarted and resumed; a
            // screen finishing in the middle of the stack wakes nothing.
            if (wasTop && now != null && now.stopped) {
                now.controller.restart().resume();
                now.stopped = false;
            }
        }
        return any;
    }

    private boolean startServices() {
        boolean any = false;
        Intent intent;
        // Each queued startService runs through the one controller of its class, which creates the
        // service on first use.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            try {
                // withIntent sets the intent that onStartCommand receives, and the flags are 0.
                service(Class.forName(intent.getComponent().getClassName()), intent).withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return any;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ServiceController<?> service(Class<?> type, Intent intent) {
        // The intent given at the first build is the one the service is created with; later calls
        // reuse that controller whatever intent they pass.
        return services.computeIfAbsent(type, t -> Robolectric.buildService((Class) t, intent).create());
    }

    /** Lets ms pass and draws the screen, as the display would; drawing moves what is settling, such as the drawer. */
    private void frame(long ms) {
        // Looper time and real time both advance by ms, keeping delayed tasks and background
        // threads in step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        sleep(ms);
        Activity top = top();
        if (top != null) {
            View decor = top.getWindow().getDecorView();
            // The bitmap is made once at the decor's size at that moment, at least 1 pixel per
            // side, because createBitmap rejects a zero size.
            if (canvas == null) {
                canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
            }
            decor.draw(canvas);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
