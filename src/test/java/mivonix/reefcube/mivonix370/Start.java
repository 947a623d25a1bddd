package mivonix.reefcube.mivonix370;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;

/**
 * The host's part of the README's start, not a test: it runs the manifest's launcher activity under
 * Robolectric, lets the splash's 3 s pass and prints the screen that opens. The system property
 * "taps" lists, comma-separated, what the user then taps in turn: a view id or a shown text. After
 * each tap the host starts the activities asked for, hands results back, and prints the screen. The
 * device's Pictures folder holds the sample's photos; the system property "fix" ("LAT,LON") gives the
 * device a location fix, with the location permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final int SPLASH = 3000;
    private final ArrayDeque<Activity> stack = new ArrayDeque<>();
    private final ArrayDeque<Integer> requestCodes = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Background loads run at once, their results on the main looper as usual.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (File photo : new File("stubs/sample/images").listFiles()) {
            Files.copy(photo.toPath(), new File(pictures, photo.getName()).toPath());
        }
        if (!System.getProperty("fix", "").isEmpty()) {
            String[] fix = System.getProperty("fix").split(",");
            fix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
        }
        stack.push(launch());
        requestCodes.push(-1);
        settle(Duration.ZERO);
        print();
        for (String tap : System.getProperty("taps", "").trim().split("\\s*,\\s*")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> tap " + tap);
            if (stack.isEmpty()) {
                break;
            }
            if (tap.equals("back")) {
                stack.peek().onBackPressed();
                settle(Duration.ZERO);
                print();
                continue;
            }
            Dialog dialog = dialog();
            View view = dialog != null ? find(dialog.getWindow().getDecorView(), tap) : null;
            if (view == null) {
                view = find(stack.peek().getWindow().getDecorView(), tap);
            }
            if (view == null) {
                System.out.println("  (nothing to tap named " + tap + ")");
                continue;
            }
            click(view);
            settle(Duration.ZERO);
            print();
        }
    }

    /** Runs the main looper for the given time, then follows the activities started and finished. */
    private void settle(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        while (!stack.isEmpty()) {
            Activity top = stack.peek();
            ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
            Intent started = shadowOf(top).getNextStartedActivity();
            if (top.isFinishing()) {
                stack.pop();
                int requestCode = requestCodes.pop();
                if (requestCode >= 0 && !stack.isEmpty()) {
                    shadowOf(stack.peek()).callOnActivityResult(requestCode, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            }
            if (started == null) {
                if (!top.isFinishing()) {
                    return;
                }
                continue;
            }
            if (started.getComponent() == null) {
                System.out.println("Started: " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
                Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
                if (target != null) {
                    System.out.println("  with: " + target + " " + target.getExtras());
                }
                continue;
            }
            stack.push(open(started));
            requestCodes.push(forResult != null ? forResult.requestCode : -1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The device's last GPS fix, with the location permission granted. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What the host does for an intent that starts one of the app's activities. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one has started, opened by the host. */
    static Activity next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** A launch from the launcher: the splash, its 3 s, and the screen it opens. */
    static Activity launch() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SPLASH));
        return next(splash);
    }

    /** The dialog shown over the top activity, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && context != stack.peek()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == stack.peek() ? dialog : null;
    }

    private static View find(View view, String name) {
        if (view.getId() != View.NO_ID && name.equals(idName(view))
                || view instanceof TextView && view.isShown() && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
            return;
        }
        System.out.println("== " + stack.peek().getClass().getSimpleName());
        print(stack.peek().getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!text.isEmpty() || view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println(indent + (view.getId() != View.NO_ID ? "[" + idName(view) + "] " : "") + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
