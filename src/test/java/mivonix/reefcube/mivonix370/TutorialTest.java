/*
 * Drives the tutorial screens under Robolectric and checks three things: which step each arrow,
 * Skip or back press opens; when the arrows are hidden; and when the "tutorial_completed"
 * preference turns "true", after which a fresh launch lands on the menu.
 */
package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivonix.reefcube.mivonix370.tutorial.FourthStep;
import mivonix.reefcube.mivonix370.tutorial.SecondStep;
import mivonix.reefcube.mivonix370.tutorial.ThirdStep;
import mivonix.reefcube.mivonix370.tutorial.Tutorial;
import mivonix.reefcube.mivonix370.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Clicks the view, then returns what Start.next gives for that activity, which the tests treat
     * as the screen opened next; nested calls run innermost first.
     */
    private static Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return Start.next(activity);
    }

    @Test
    public void stepsFromTheSplashThenSkipSavesCompletionAndOpensTheMenu() throws Exception {
        Activity step = Start.launch();
        assertEquals(View.GONE, step.findViewById(R.id.imPrevious).getVisibility());
        step = tap(step, R.id.imNext);
        assertTrue(step instanceof SecondStep);
        step = tap(step, R.id.imPrevious);
        assertTrue(step instanceof Tutorial);
        // Three Next taps from the first step pass the second and third steps and reach the
        // fourth, whose Next arrow must then be gone.
        step = tap(tap(tap(step, R.id.imNext), R.id.imNext), R.id.imNext);
        assertTrue(step instanceof FourthStep);
        assertEquals(View.GONE, step.findViewById(R.id.imNext).getVisibility());
        // Back from the fourth step returns to the third instead of leaving, and nothing is saved
        // yet.
        step.onBackPressed();
        step = Start.next(step);
        assertTrue(step instanceof ThirdStep);
        assertEquals("false", MyApplication.pref.GetPreferences("tutorial_completed"));

        // Skip from a middle step both saves completion and opens the menu.
        assertTrue(tap(step, R.id.textSkip) instanceof AppMenu);
        assertEquals("true", MyApplication.pref.GetPreferences("tutorial_completed"));
        assertTrue(Start.launch() instanceof AppMenu);
    }

    @Test
    public void backOnTheFirstStepLeavesWithoutSaving() throws Exception {
        Activity tutorial = Start.launch();
        // Back on the first step only finishes it: nothing is started, and the flag stays unsaved,
        // so a relaunch still shows the tutorial.
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertTrue(Start.launch() instanceof Tutorial);
    }

    @Test
    public void infoTileOpensTheTutorialWhoseSkipOnlyCloses() throws Exception {
        // Skipping from the first launch reaches the menu; the info tile then reopens the tutorial
        // with splashFlag false, where Skip just finishes.
        Activity menu = tap(Start.launch(), R.id.textSkip);
        Activity tutorial = tap(menu, R.id.infobutton);
        assertTrue(tutorial instanceof Tutorial);
        assertFalse(MyApplication.splashFlag);
        tutorial.findViewById(R.id.textSkip).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertEquals("true", MyApplication.pref.GetPreferences("tutorial_completed"));
    }
}
