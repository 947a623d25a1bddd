package mivonix.reefcube.mivonix370.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (tutorial_completed, phone_lang) as strings.
 */
public class PreferencesHelper {
    private SharedPreferences sharedPreferences;

    public PreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void SavePreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Returns "" for a key never saved.
     */
    public String GetPreferences(String key) {
        return sharedPreferences.getString(key, "");
    }
}
