/*
 * Shows one debris report passed in as a JSON string extra named "debris_array". It fills the text
 * fields from that object, and when the report has photos it puts their URLs into a ViewPager
 * backed by DetailViewPagerAdapter. A page listener keeps mCurrentPage in step with the pager, and
 * callPageLeft and callPageRight step from that index.
 */
package mivonix.reefcube.mivonix370;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebrisDetailActivity extends Activity {

    /**
     * Index of the photo being shown. It starts at 0 and is updated by the page listener.
     */
    private int mCurrentPage;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * Stays null when the report has no photos.
     */
    private ArrayList<String> imageurls;
    private TextView tv_comment;
    private TextView tv_opinion;
    private TextView tv_status;
    private TextView tv_position;
    private TextView tv_location;
    private TextView tv_date;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debris_detail);

        tv_name = findViewById(R.id.tv_debris_detail_title);
        tv_date = findViewById(R.id.tv_date);
        tv_location = findViewById(R.id.tv_location);
        tv_position = findViewById(R.id.tv_position);
        tv_status = findViewById(R.id.tv_status);
        tv_opinion = findViewById(R.id.tv_opinion);
        tv_comment = findViewById(R.id.tv_comment);

        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their layout defaults.
        if (extras != null) {

            String debris_array_String = extras.getString("debris_array");

            try {
                // Any missing key throws JSONException and stops filling at that point. Fields
                // already set keep their values and the pager is not set up.
                JSONObject debrisObj = new JSONObject(debris_array_String);
                tv_name.setText(debrisObj.getString("debris_name"));
                tv_date.setText(debrisObj.getString("date"));
                tv_location.setText(debrisObj.getString("place"));
                tv_position.setText(debrisObj.getString("gps"));
                tv_status.setText(debrisObj.getString("status"));
                // For example, a crowd_opinion of "75" is shown as "75%".
                tv_opinion.setText(debrisObj.getString("crowd_opinion") + "%");
                tv_comment.setText(debrisObj.getString("comment"));

                JSONArray imageArray = debrisObj.getJSONArray("photos");

                // The pager is only set up when there is at least one photo; otherwise viewPager
                // and imageurls stay null.
                if (imageArray.length() > 0) {
                    imageurls = new ArrayList<String>();
                    for (int j = 0; j < imageArray.length(); j++) {
                        JSONObject imageObj = imageArray.getJSONObject(j);
                        imageurls.add(imageObj.getString("photo_url"));
                    }
                    viewPager = findViewById(R.id.gallery_detail_pager);
                    adapter = new DetailViewPagerAdapter(DebrisDetailActivity.this, imageurls);
                    viewPager.setAdapter(adapter);
                    // On a fresh create mCurrentPage is 0, so the first photo is shown.
                    viewPager.setCurrentItem(mCurrentPage);
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i2) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            mCurrentPage = i;
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Smooth-scrolls one page back; it does nothing on the first page. It needs viewPager, which
     * exists only for reports with photos.
     */
    public void callPageLeft() {
        if (mCurrentPage > 0) {
            viewPager.setCurrentItem((mCurrentPage - 1), true);
        }
    }

    /**
     * Smooth-scrolls one page forward, guarded against the number of photo URLs. It needs
     * imageurls and viewPager, which are set only for reports with photos.
     */
    public void callPageRight() {
        if (mCurrentPage < imageurls.size()) {
            viewPager.setCurrentItem((mCurrentPage + 1), true);
        }
    }


}
