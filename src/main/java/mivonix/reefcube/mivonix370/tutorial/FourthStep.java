/*
 * Last tutorial page: it hides the next arrow and offers only skip and previous. Previous and the
 * back key both replace this page with ThirdStep and finish this one, so tutorial pages never
 * stack up. Skip depends on the static MyApplication.splashFlag. When the tutorial came from the
 * splash, skip records completion and opens AppMenu; otherwise it simply closes this page.
 */
package mivonix.reefcube.mivonix370.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import mivonix.reefcube.mivonix370.AppMenu;
import mivonix.reefcube.mivonix370.R;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.SystemUtils;

public class FourthStep extends Activity implements View.OnClickListener {
    private TextView textSkip;
    private ImageView imPrevious;
    private ImageView imNext;
    SystemUtils systemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fourth_step);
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
        // The next arrow is hidden on the last page. onClick has no case for it, so its clicks
        // fall to default and do nothing.
        imNext.setVisibility(View.GONE);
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
                // A set splashFlag means the tutorial was opened by the splash. Saving true here
                // makes the next splash go straight to the menu.
                if (MyApplication.splashFlag) {
                    MyApplication.pref.SavePreferences("tutorial_completed", "true");
                    Intent intentMenu = new Intent(FourthStep.this, AppMenu.class);
                    startActivity(intentMenu);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                } else {
                    finish();
                    // Passing zero for both animations closes the page without a transition,
                    // returning to the screen that started the tutorial.
                    overridePendingTransition(0, 0);
                }

                break;

            case R.id.imPrevious:
                Intent intentPrevious = new Intent(FourthStep.this, ThirdStep.class);
                startActivity(intentPrevious);
                overridePendingTransition(R.anim.left_right,
                        R.anim.right_left);
                // Finishing right after starting ThirdStep keeps only one tutorial page on the
                // back stack.
                finish();

                break;

            default:
                break;
        }

    }

    /**
     * The back key behaves like the previous arrow instead of leaving the tutorial.
     */
    @Override
    public void onBackPressed() {

        Intent intentPrevious = new Intent(FourthStep.this, ThirdStep.class);
        startActivity(intentPrevious);
        overridePendingTransition(R.anim.left_right,
                R.anim.right_left);
        finish();

    }
}
