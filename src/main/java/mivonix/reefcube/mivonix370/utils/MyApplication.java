/*
 * Holds app-wide static state: a shared preferences helper and a splash flag.
 */
package mivonix.reefcube.mivonix370.utils;

import android.app.Application;

public class MyApplication extends Application {
    public static PreferencesHelper pref;
    public static boolean splashFlag = false;

}
