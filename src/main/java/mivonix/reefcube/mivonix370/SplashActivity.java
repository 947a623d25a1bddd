/*
 * Shows a splash screen for a fixed delay, then opens either the main menu or the first tutorial
 * page. onCreate sets up crash reporting, creates the shared preferences helper in MyApplication,
 * seeds the tutorial flag and applies the saved language. It then schedules splashFinish on the
 * main-thread handler, and onDestroy cancels that pending callback.
 */
package mivonix.reefcube.mivonix370;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import mivonix.reefcube.mivonix370.tutorial.Tutorial;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.PreferencesHelper;
import mivonix.reefcube.mivonix370.utils.SystemUtils;

public class SplashActivity extends Activity {
    Handler handler = new Handler();
    /**
     * Delay in milliseconds before splashFinish runs: 3000 gives three seconds.
     */
    public int DELAY = 3000;
    SystemUtils systemUtils;

    Runnable splashFinish = new Runnable() {

        @Override
        public void run() {
            // Any stored value other than true, in any letter case, leads to the tutorial; the
            // seeded false is one such value.
            if (MyApplication.pref.GetPreferences("tutorial_completed").equalsIgnoreCase("true")) {
                Intent openMenu = new Intent(SplashActivity.this, AppMenu.class);
                startActivity(openMenu);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                Intent openTutorial = new Intent(SplashActivity.this, Tutorial.class);
                // The static splashFlag tells the tutorial pages that they were reached from the
                // splash. Their skip action then marks the tutorial done and opens the menu.
                MyApplication.splashFlag = true;
                startActivity(openTutorial);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        systemUtils = new SystemUtils(this);

        // The helper must be assigned here, before splashFinish runs, because splashFinish reads
        // MyApplication.pref.
        MyApplication.pref = new PreferencesHelper(getApplicationContext());
        // On first launch the key is seeded with false; only a skip from a splash-started tutorial
        // later turns it to true.
        if (TextUtils.isEmpty(MyApplication.pref.GetPreferences("tutorial_completed"))) {
            MyApplication.pref.SavePreferences("tutorial_completed", "false");
        }

        if (TextUtils.isEmpty(MyApplication.pref.GetPreferences("phone_lang"))) {
            // With no saved language, the locale defaults to fr.
            SystemUtils.setLocale("fr");
        } else {
            SystemUtils.setLocale(MyApplication.pref.GetPreferences("phone_lang"));
        }

        handler.postDelayed(splashFinish, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Back during the splash must not still open the next screen.
        handler.removeCallbacks(splashFinish);
        super.onDestroy();
    }
}
