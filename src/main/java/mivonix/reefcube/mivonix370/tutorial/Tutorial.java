/*
 * First tutorial page: it hides the previous arrow and offers skip and next. Next replaces this
 * page with SecondStep, and back simply finishes, leaving the tutorial. Skip checks the static
 * MyApplication.splashFlag set by the splash. When the flag is set, skip saves tutorial_completed
 * as true and opens AppMenu; otherwise it only closes this page.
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

public class Tutorial extends Activity implements View.OnClickListener {
    private TextView textSkip;
    private ImageButton imPrevious;
    private ImageButton imNext;
    SystemUtils systemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial);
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

        // There is no earlier page, so the previous arrow is hidden. onClick has no case for it,
        // so its clicks would do nothing.
        imPrevious.setVisibility(View.GONE);
    }

    /**
     * Attach Listener.
     */
    public void attachListener() {
        textSkip.setOnClickListener(this);
        imNext.setOnClickListener(this);
        imPrevious.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSkip:
                // Only a skip from a splash-started tutorial stores completion, so the next splash
                // goes straight to AppMenu.
                if (MyApplication.splashFlag) {
                    MyApplication.pref.SavePreferences("tutorial_completed", "true");
                    Intent intentMenu = new Intent(Tutorial.this, AppMenu.class);
                    startActivity(intentMenu);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                } else {
                    finish();
                    // Closing with zero animations returns without a transition to whichever
                    // screen opened the tutorial.
                    overridePendingTransition(0, 0);
                }

                break;


            case R.id.imNext:
                // Forward moves use slide_in_right and slide_out_left, matching the splash's
                // transition into this page.
                Intent intentNextTuto = new Intent(Tutorial.this, SecondStep.class);
                startActivity(intentNextTuto);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                // Finishing after starting SecondStep keeps a single tutorial page alive.
                // SecondStep's back handling therefore starts Tutorial anew.
                finish();

                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back on the first page leaves the tutorial without saving completion, so
        // tutorial_completed stays false and the next splash shows the tutorial again.
        finish();
        overridePendingTransition(R.anim.left_right,
                R.anim.right_left);
    }
}
