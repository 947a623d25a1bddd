package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivonix.reefcube.mivonix370.tutorial.Tutorial;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunOpensTheTutorialFromTheSplash() throws Exception {
        assertTrue(Start.launch() instanceof Tutorial);
        assertTrue(MyApplication.splashFlag);
        assertEquals("false", MyApplication.pref.GetPreferences("tutorial_completed"));
    }

    @Test
    public void completedTutorialOpensTheMenu() throws Exception {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("tutorial_completed", "true");
        assertTrue(Start.launch() instanceof AppMenu);
    }
}
