package mivonix.reefcube.mivonix370;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
 * device's Pictures folder holds the files of the folder named by "pictures" (default: the sample's).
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
        for (File photo : new File(System.getProperty("pictures", "stubs/sample/images")).listFiles()) {
            Files.copy(photo.toPath(), new File(pictures, photo.getName()).toPath());
        }
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup().get());
        requestCodes.push(-1);
        settle(Duration.ofMillis(SPLASH));
        print();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("> tap " + tap.trim());
            if (stack.isEmpty()) {
                break;
            }
            if (tap.trim().equals("back")) {
                stack.peek().onBackPressed();
                settle(Duration.ZERO);
                print();
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), tap.trim()) : null;
            if (view == null) {
                view = find(stack.peek().getWindow().getDecorView(), tap.trim());
            }
            if (view == null) {
                System.out.println("  (nothing to tap named " + tap.trim() + ")");
                continue;
            }
            click(view);
            settle(Duration.ZERO);
            print();
        }
    }

    /** Runs the main looper (and background loads) for a while, then follows started and finished activities. */
    private void settle(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        while (true) {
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
                if (!top.isFinishing() || stack.isEmpty()) {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
