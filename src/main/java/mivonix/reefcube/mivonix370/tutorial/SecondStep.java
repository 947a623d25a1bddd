/*
 * Second tutorial page, with skip, previous and next controls. Previous and the back key open
 * Tutorial, and next opens ThirdStep. Each of these finishes this page, so the pages replace one
 * another rather than stacking. Skip checks the static MyApplication.splashFlag: from the splash
 * it saves tutorial_completed as true and opens AppMenu, and otherwise it only closes this page.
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

public class SecondStep extends Activity implements View.OnClickListener {
    private TextView textSkip;
    private ImageButton imPrevious;
    private ImageButton imNext;
    SystemUtils systemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.second_step);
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
                // Only a tutorial started by the splash records completion; when it was opened
                // from elsewhere, the stored flag is left as it was.
                if (MyApplication.splashFlag) {
                    MyApplication.pref.SavePreferences("tutorial_completed", "true");
                    Intent intentMenu = new Intent(SecondStep.this, AppMenu.class);
                    startActivity(intentMenu);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                } else {
                    finish();
                    // The page closes with no animation, returning to the screen that opened the
                    // tutorial.
                    overridePendingTransition(0, 0);
                }

                break;

            case R.id.imPrevious:
                // Going back starts Tutorial afresh with the left_right and right_left animations,
                // the reverse of the forward slide.
                Intent intentPrevious = new Intent(SecondStep.this, Tutorial.class);
                startActivity(intentPrevious);
                overridePendingTransition(R.anim.left_right,
                        R.anim.right_left);
                finish();

                break;

            case R.id.imNext:
                // Forward moves use slide_in_right and slide_out_left, the same pair the splash
                // uses.
                Intent intentNextTuto = new Intent(SecondStep.this, ThirdStep.class);
                startActivity(intentNextTuto);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                // Finishing after starting the next page means the back key never returns here
                // through the back stack; it only comes back through ThirdStep's explicit
                // navigation.
                finish();

                break;

            default:
                break;
        }

    }

    /**
     * The back key mirrors the previous arrow, reopening Tutorial rather than closing the
     * tutorial.
     */
    @Override
    public void onBackPressed() {
        Intent intentPrevious = new Intent(SecondStep.this, Tutorial.class);
        startActivity(intentPrevious);
        overridePendingTransition(R.anim.left_right,
                R.anim.right_left);
        finish();

    }
}
