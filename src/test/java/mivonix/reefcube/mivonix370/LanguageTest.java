/*
 * Checks that the menu's language tile switches its eight labels between French and English and
 * saves the choice under phone_lang. choose inspects the latest dialog for the language title, the
 * two items and the current language preselected, then selects an index and presses the positive
 * button. A default launch shows French, and a saved "en" makes the next launch English.
 */
package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Each id pairs by index with the same position in ENGLISH and FRENCH, so the three arrays
     * must keep the same order and length.
     */
    private static final int[] LABELS = {R.id.menu_picture, R.id.menu_location, R.id.menu_debris_list,
            R.id.menu_debris_map, R.id.menu_vote, R.id.menu_news, R.id.menu_language, R.id.menu_info};
    private static final String[] ENGLISH = {"Send photos", "My location", "Debris list", "Debris map", "Vote",
            "News", "Language", "Info"};
    private static final String[] FRENCH = {"Envoyer des photos", "Ma position", "Liste des débris",
            "Carte des débris", "Voter", "Actualités", "Langue", "Infos"};

    @Before
    public void tutorialDone() {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("tutorial_completed", "true");
    }

    private static void assertLabels(String[] expected, Activity menu) {
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(expected[i], ((TextView) menu.findViewById(LABELS[i])).getText().toString());
        }
    }

    /** Checks the dialog's title, items and preselected item, then picks one and confirms. */
    private static void choose(int preselected, int choice) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.language),
                ((TextView) dialog.findViewById(R.id.md_title)).getText().toString());
        assertEquals("[English, Français]", dialog.getItems().toString());
        // The preselected index follows the active language: 1 (Français) while French is shown, 0
        // after switching to English.
        assertEquals(preselected, dialog.getSelectedIndex());
        dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void languageTileSwitchesTheMenuAndSavesTheChoice() throws Exception {
        Activity menu = Start.launch();
        assertLabels(FRENCH, menu);

        menu.findViewById(R.id.languagebutton).performClick();
        choose(1, 0);
        // Index 0 saves "en" and index 1 saves "fr", and the open menu's labels change without a
        // relaunch.
        assertEquals("en", MyApplication.pref.GetPreferences("phone_lang"));
        assertLabels(ENGLISH, menu);

        menu.findViewById(R.id.languagebutton).performClick();
        choose(0, 1);
        assertEquals("fr", MyApplication.pref.GetPreferences("phone_lang"));
        assertLabels(FRENCH, menu);

        // The menu's helper still acts on the menu after the info screen has made its own and closed.
        menu.findViewById(R.id.infobutton).performClick();
        Start.next(menu).findViewById(R.id.textSkip).performClick();
        ((AppMenu) menu).systemUtils.languageDIALOG(1);
        // The dialog's context wraps the activity, so its base context is compared to the menu by
        // identity.
        assertSame(menu, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        choose(1, 0);
        assertEquals("en", MyApplication.pref.GetPreferences("phone_lang"));
        assertLabels(ENGLISH, menu);
    }

    @Test
    public void nextLaunchKeepsTheSavedLanguage() throws Exception {
        // Saved before launching, so the menu reads "en" at start-up.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("phone_lang", "en");
        assertLabels(ENGLISH, Start.launch());
    }
}
