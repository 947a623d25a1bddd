/*
 * Main menu screen. When the screen is created it takes one GPS fix, turns it into a city name and
 * a position string, and wires every tile to the single onClick handler. The camera tile opens a
 * multi-image picker. Its result is turned into file Uris and handed to an email chooser, with the
 * position string as the body. The language tile saves the choice in preferences, switches the
 * locale and relabels the tiles through the static changeText. changeText reaches the views
 * through the static activity and TextView fields, so it only works once onCreate and initUI have
 * run.
 */
package mivonix.reefcube.mivonix370;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mivonix.reefcube.mivonix370.tutorial.Tutorial;
import mivonix.reefcube.mivonix370.utils.GPSTracker;
import mivonix.reefcube.mivonix370.utils.MyApplication;
import mivonix.reefcube.mivonix370.utils.SystemUtils;

public class AppMenu extends Activity implements View.OnClickListener {
    private static final String TAG = AppMenu.class.getSimpleName();
    /**
     * Static reference to the most recently created instance. changeText reads resources through
     * it, so it must be set before any language change.
     */
    public static AppMenu activity;
    LinearLayout llAddPicture, llcheckLocation, lldebris_list, llvote, llnews, llLanguage, llInfo, lldebris_map;

    /**
     * File Uris of the images from the last non-empty selection. onActivityResult fills it and
     * email attaches it; it stays null until such a selection comes back.
     */
    ArrayList<Uri> uris = null;
    /**
     * Position text built by locationService. It is shown in the location dialog and used as the
     * email body, and it stays empty when no fix was available.
     */
    String currentPosition = "";

    double latitude;
    double longitude;
    /**
     * Locality from the geocoder. It stays null if the lookup fails, and the location tile then
     * replaces it with "-".
     */
    String cityName = null;

    /**
     * Static so that the static changeText can relabel the tiles without holding an instance.
     */
    private static TextView textPicture;

    private static TextView textLocation;
    private static TextView textDebrisList;
    private static TextView textDebrisMap;
    private static TextView textVote;
    private static TextView textNews;
    private static TextView textLanguage;
    private static TextView textInfo;

    private GPSTracker gps;
    SystemUtils systemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.app_menu);
        activity = this;
        systemUtils = new SystemUtils(this);

        // initUI must come before attachListener, because attachListener sets listeners on the
        // layouts that initUI looks up.
        initUI();
        attachListener();
        locationService();

    }

    /**
     * Reads one fix from GPSTracker and reverse-geocodes it on the calling thread, which is the UI
     * thread when called from onCreate. When no fix is available it only shows a dialog, and the
     * coordinates keep their default of 0.0.
     */
    public void locationService() {
        gps = new GPSTracker(this);

        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());

            try {
                // Asks for at most one address. An IOException is only logged and cityName stays
                // null, but the coordinates are still recorded below.
                List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0) {
                    try {
                        // getLocality can return null, which leaves cityName null just as a failed
                        // lookup does.
                        cityName = addresses.get(0).getLocality();
                    } catch (Exception e) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // For example, latitude 43.5 and longitude 7.1 give "   latitude 43.5 longitude 7.1".
            // The leading spaces keep it apart from the city name in the dialog text.
            currentPosition = "   latitude " + latitude + " longitude " + longitude;

        } else {
            // Informational only: currentPosition stays empty, so later emails go out with an
            // empty body.
            new MaterialDialog.Builder(this)
                    .title(R.string.gps_title)
                    .content(getResources().getString(R.string.gps_details))
                    .positiveText(R.string.ok)
                    .show();
        }
    }

    public void initUI() {
        textPicture = findViewById(R.id.menu_picture);
        textLocation = findViewById(R.id.menu_location);
        textDebrisList = findViewById(R.id.menu_debris_list);
        textDebrisMap = findViewById(R.id.menu_debris_map);
        textVote = findViewById(R.id.menu_vote);
        textNews = findViewById(R.id.menu_news);
        textLanguage = findViewById(R.id.menu_language);
        textInfo = findViewById(R.id.menu_info);

        llAddPicture = findViewById(R.id.camerabutton);
        llcheckLocation = findViewById(R.id.locationbutton);
        lldebris_list = findViewById(R.id.debrisListbutton);
        lldebris_map = findViewById(R.id.debrisMapbutton);
        llvote = findViewById(R.id.votebutton);
        llnews = findViewById(R.id.newsbutton);
        llLanguage = findViewById(R.id.languagebutton);
        llInfo = findViewById(R.id.infobutton);
    }

    public void attachListener() {
        llAddPicture.setOnClickListener(this);
        llcheckLocation.setOnClickListener(this);
        lldebris_list.setOnClickListener(this);
        lldebris_map.setOnClickListener(this);
        llvote.setOnClickListener(this);
        llnews.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llInfo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the layouts registered in attachListener send clicks
        // here.
        switch (v.getId()) {
            case R.id.camerabutton:

                Intent intent = new Intent(AppMenu.this, AlbumSelectActivity.class);
                // "limit" caps the picker at four images. Request code 2000 is what
                // onActivityResult checks for.
                intent.putExtra("limit", 4);
                startActivityForResult(intent, 2000);

                break;

            case R.id.locationbutton:
                try {
                    // Writes "-" back into the field, so later dialogs show "-" until
                    // locationService resolves a city.
                    if (cityName == null) {
                        cityName = "-";
                    }
                    new MaterialDialog.Builder(this)
                            .title(R.string.my_location)
                            .content(getResources().getString(R.string.lieu) + " " + cityName + " " + currentPosition)
                            .positiveText(R.string.ok)
                            .show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.debrisListbutton:
                Intent debris_list_intent = new Intent(AppMenu.this, DebrisListActivity.class);
                startActivity(debris_list_intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.languagebutton:


                // The stored language only decides which item is preselected: 0 (English) when it
                // equals "en" ignoring case, otherwise 1. Both callbacks behave the same.
                if (MyApplication.pref.GetPreferences("phone_lang").equalsIgnoreCase("en")) {


                    new MaterialDialog.Builder(this)
                            .title(R.string.language)
                            .items(R.array.items)
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    Log.e("TAG", String.valueOf(which));
                                    // Index 0 maps to "en" and any other index to "fr", so the
                                    // order of R.array.items must match.
                                    if (which == 0) {
                                        MyApplication.pref.SavePreferences("phone_lang", "en");
                                        SystemUtils.setLocale("en");
                                    } else {
                                        MyApplication.pref.SavePreferences("phone_lang", "fr");
                                        SystemUtils.setLocale("fr");

                                    }
                                    // Relabels the tiles in place from the new locale's strings,
                                    // without recreating the activity.
                                    changeText();

                                    return true;
                                }
                            })
                            .positiveText(R.string.ok)
                            .show();

                } else {

                    new MaterialDialog.Builder(this)
                            .title(R.string.language)
                            .items(R.array.items)
                            .itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    Log.e("TAG", String.valueOf(which));
                                    if (which == 0) {
                                        MyApplication.pref.SavePreferences("phone_lang", "en");
                                        SystemUtils.setLocale("en");
                                    } else {
                                        MyApplication.pref.SavePreferences("phone_lang", "fr");
                                        SystemUtils.setLocale("fr");

                                    }

                                    changeText();
                                    return true;
                                }
                            })
                            .positiveText(R.string.ok)
                            .show();
                }
                break;


            case R.id.infobutton:

                Intent openTutorial = new Intent(AppMenu.this, Tutorial.class);
                MyApplication.splashFlag = false;
                startActivity(openTutorial);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }

    }

    // Receiving select images from device
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 2000 with RESULT_OK and non-null data, so a cancelled pick does
        // nothing.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {

            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            Log.e("ImageSIZE", String.valueOf(images.size()));
            // An empty selection sends nothing and leaves uris unchanged.
            if (images.size() > 0) {
                uris = new ArrayList<Uri>();

                for (Image file : images) {

                    // Each picked path becomes a file Uri for the email attachments.
                    File fileIn = new File(file.path);
                    Uri u = Uri.fromFile(fileIn);
                    uris.add(u);

                }
                // Subject is the app name, CC is an empty string and the body is the position text
                // from locationService.
                email(this, "reports@debris-tracker.example", "", getString(R.string.app_name), currentPosition);
            }
        }
    }

    /**
     * Attaches the uris field rather than a parameter, so callers must fill uris first. The intent
     * goes through a chooser so the user picks the mail app.
     */
    public void email(Context context, String emailTo, String emailCC,
                      String subject, String emailText) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{emailCC});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(emailIntent, getString(R.string.sendEmail)));
    }

    /**
     * Reloads every tile label from resources after a locale change. It depends on the static
     * activity and label fields set by onCreate and initUI.
     */
    public static void changeText() {
        textPicture.setText(activity.getResources().getString(R.string.camera));
        textLocation.setText(activity.getResources().getString(R.string.check_location));
        textDebrisList.setText(activity.getResources().getString(R.string.debris_list));
        textDebrisMap.setText(activity.getResources().getString(R.string.debris_map));
        textVote.setText(activity.getResources().getString(R.string.vote));
        textNews.setText(activity.getResources().getString(R.string.news));
        textLanguage.setText(activity.getResources().getString(R.string.language));
        textInfo.setText(activity.getResources().getString(R.string.info));


    }


}
