/*
 * Third tutorial page, with skip, previous and next controls. Previous and the back key open
 * SecondStep, and next opens FourthStep. Each move finishes this page, so only one tutorial page
 * is alive at a time. Skip checks the static MyApplication.splashFlag: from the splash it saves
 * tutorial_completed as true and opens AppMenu, and otherwise it just closes this page.
 */
package mivonix.reefcube.mivonix370.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import mivonix.reefcube.mivonix370.AppMenu;
import mivonix.reefcube.mivonix370.R;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.SystemUtils;

public class ThirdStep extends Activity implements View.OnClickListener {
    private TextView textSkip;
    private ImageButton imPrevious;
    private ImageButton imNext;
    SystemUtils systemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_step);
        systemUtils = new SystemUtils(this);
        initUI();
        attachListener();
    }

    /**
     * Initialize application UI.
     */
    public void initUI() {
        textSkip = findViewById(R.id.textSkip);
        imPrevious = findViewById(R.id.imPrevious);
        imNext = findViewById(R.id.imNext);
    }

    /**
     * Attach Listener.
     */
    public void attachListener() {
        textSkip.setOnClickListener(this);
        imPrevious.setOnClickListener(this);
        imNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSkip:
                // A set splashFlag means this is the first-run path from the splash. Storing true
                // there makes later splashes open AppMenu directly.
                if (MyApplication.splashFlag) {
                    MyApplication.pref.SavePreferences("tutorial_completed", "true");
                    Intent intentMenu = new Intent(ThirdStep.this, AppMenu.class);
                    startActivity(intentMenu);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                } else {
                    finish();
                    // Zero animation ids make the page disappear with no transition, back to the
                    // screen below.
                    overridePendingTransition(0, 0);
                }

                break;

            case R.id.imPrevious:
                // Previous recreates SecondStep rather than returning to an existing instance,
                // because that page finished when it opened this one.
                Intent intentPrevious = new Intent(ThirdStep.this, SecondStep.class);
                startActivity(intentPrevious);
                overridePendingTransition(R.anim.left_right,
                        R.anim.right_left);
                finish();

                break;

            case R.id.imNext:
                // Next goes to FourthStep, the last page, where the only ways out are skip,
                // previous and back.
                Intent intentNextTuto = new Intent(ThirdStep.this, FourthStep.class);
                startActivity(intentNextTuto);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                // Finishing here means FourthStep's back handling must start ThirdStep again
                // explicitly.
                finish();

                break;

            default:
                break;
        }

    }

    /**
     * The back key mirrors the previous arrow, opening SecondStep instead of leaving the tutorial.
     */
    @Override
    public void onBackPressed() {
        Intent intentPrevious = new Intent(ThirdStep.this, SecondStep.class);
        startActivity(intentPrevious);
        overridePendingTransition(R.anim.left_right,
                R.anim.right_left);
        finish();

    }
}
