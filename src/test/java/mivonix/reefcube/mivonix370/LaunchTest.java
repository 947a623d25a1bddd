/*
 * Checks where a launch leads. Without a saved tutorial_completed, the splash opens the tutorial
 * and records "false"; with it set to "true", the splash opens the menu. Pressing back during the
 * splash leaves nothing started once the splash delay has passed.
 */
package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mivonix.reefcube.mivonix370.tutorial.Tutorial;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunOpensTheTutorialFromTheSplash() throws Exception {
        assertTrue(Start.launch() instanceof Tutorial);
        // The application's splash flag is already set by the time the splash hands over.
        assertTrue(MyApplication.splashFlag);
        assertEquals("false", MyApplication.pref.GetPreferences("tutorial_completed"));
    }

    @Test
    public void completedTutorialOpensTheMenu() throws Exception {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("tutorial_completed", "true");
        assertTrue(Start.launch() instanceof AppMenu);
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // setup drives the splash through create, start and resume, as a real launch does, before
        // back is pressed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Running the looper for the full splash delay would fire any pending start, so the null
        // below means none survived the back press and teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Start.SPLASH));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
