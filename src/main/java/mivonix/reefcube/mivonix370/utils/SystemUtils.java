/*
 * Wraps screen navigation, dialogs and locale changes around an Activity. Instance methods start
 * or finish their own activity and pick the slide animations for that transition, while static
 * methods reach the activity through the shared static field. The language dialog ties these
 * together: a selection saves a language code through the app-wide preferences helper, applies it
 * with setLocale, then has AppMenu refresh its text.
 */
package mivonix.reefcube.mivonix370.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import mivonix.reefcube.mivonix370.AppMenu;
import mivonix.reefcube.mivonix370.R;

public class SystemUtils {
    /**
     * Static, so the static methods act on the activity from the most recently constructed
     * instance; construct one before calling them. Instance methods act on their own activity.
     */
    public static Activity context;
    private Activity activity;

    public SystemUtils(Activity context) {
        this.context = context;
        this.activity = context;
    }

    public void nextActivity(Class<?> activity) {
        Intent intent = new Intent(this.activity, activity);
        this.activity.startActivity(intent);
        // Called right after startActivity so it applies to this transition: the new screen slides
        // in from the right as the current one slides out left.
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void previousActivity() {
        activity.finish();
        // Follows finish so the animation applies to closing this screen.
        activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    public void goBack() {
        activity.finish();
        activity.overridePendingTransition(R.anim.left_right, R.anim.right_left);
    }

    /**
     * Shows a dialog with the given text as its content
     */
    public static MaterialDialog myPosition(String content) {
        return new MaterialDialog.Builder(context)
                .title(R.string.my_location)
                .content(content)
                .positiveText(R.string.ok)
                .show();
    }

    public static void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale on the live Resources configuration, so only strings loaded after
        // this call use the new language; text already on screen needs reloading, which is why the
        // dialog calls AppMenu.changeText.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public void languageDIALOG(int choice) {
        new MaterialDialog.Builder(activity)
                .title(R.string.language)
                .items(R.array.items)
                .itemsCallbackSingleChoice(choice, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Log.e("TAG", String.valueOf(which));
                        // Index 0 maps to English and any other index maps to French; for example
                        // which = 1 saves "fr" under phone_lang and switches resources to fr.
                        if (which == 0) {
                            MyApplication.pref.SavePreferences("phone_lang", "en");
                            SystemUtils.setLocale("en");
                        } else {
                            MyApplication.pref.SavePreferences("phone_lang", "fr");
                            SystemUtils.setLocale("fr");
                        }
                        AppMenu.changeText();
                        // Returning true lets the dialog accept and mark the chosen item.
                        return true;
                    }
                })
                .positiveText(R.string.ok)
                .show();
    }
}
