/*
 * Checks the menu's location tile and its photo report. A Robolectric shadow makes Geocoder
 * lookups return one address with a set locality, or null when none is set. Start.fix gives the
 * device a GPS fix with the location permission granted. The location tests compare the dialog
 * text with and without a locality and with no fix. The photo tests drive the image picker, hand
 * its result back to the menu, and check for the email chooser it starts, or that none starts.
 */
package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mivonix.reefcube.mivonix370.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuTest.DeviceGeocoder.class)
public class MenuTest {

    /** The device's geocoder: the locality it knows for every place, or, when null, no backend (null). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so each test sets it before launching; tutorialDone resets it to null so a
         * locality from one test does not leak into the next.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (locality == null) {
                return null;
            }
            Address address = new Address(Locale.getDefault());
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void tutorialDone() {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("tutorial_completed", "true");
        DeviceGeocoder.locality = null;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_content)).getText().toString();
    }

    @Test
    public void locationTileShowsTheCityAndCoordinatesOfTheFix() throws Exception {
        Start.fix(-20.88, 55.45);
        DeviceGeocoder.locality = "Saint-Denis";
        Activity menu = Start.launch();
        menu.findViewById(R.id.locationbutton).performClick();
        // The city follows the lieu label, and four spaces then separate it from the coordinates,
        // which print as they were given to the fix.
        assertEquals(menu.getString(R.string.lieu) + " Saint-Denis    latitude -20.88 longitude 55.45", dialogText());
    }

    @Test
    public void locationWithoutLocalityOrWithoutFix() throws Exception {
        Start.fix(-20.88, 55.45);
        Activity menu = Start.launch();
        menu.findViewById(R.id.locationbutton).performClick();
        // With the geocoder returning null, the city part becomes a dash while the coordinates
        // still print.
        assertEquals(menu.getString(R.string.lieu) + " -    latitude -20.88 longitude 55.45", dialogText());

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Disabling both providers leaves no fix for the next launch.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        menu = Start.launch();
        // A launch without a fix opens a dialog with the gps_details text at once, before any tap.
        assertEquals(menu.getString(R.string.gps_details), dialogText());
        menu.findViewById(R.id.locationbutton).performClick();
        // Tapping the tile without a fix shows only the label and the dash, with no coordinates.
        assertEquals(menu.getString(R.string.lieu) + " - ", dialogText());
    }

    private static ViewGroup picker(ShadowActivity.IntentForResult pick) {
        // The menu asks the picker for at most four images under request code 2000, the code fed
        // back through callOnActivityResult below.
        assertEquals(2000, pick.requestCode);
        assertEquals(4, pick.intent.getIntExtra("limit", 0));
        Activity picker = Robolectric.buildActivity(AlbumSelectActivity.class, pick.intent).setup().get();
        // Child 0 of the picker's content root is clicked to confirm the pick, and child 1 is its
        // image list.
        return (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void photoReportSendsThePickedImagesByEmail() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two empty files in the Pictures folder give the picker images to list; only their names
        // matter here.
        pictures.mkdirs();
        new File(pictures, "a.jpg").createNewFile();
        new File(pictures, "b.png").createNewFile();
        Start.fix(-20.88, 55.45);
        Activity menu = Start.launch();
        menu.findViewById(R.id.camerabutton).performClick();
        ViewGroup picker = picker(shadowOf(menu).getNextStartedActivityForResult());
        // Choosing item 1 and confirming picks b.png alone, so the email must carry exactly that
        // one file.
        shadowOf((ListView) picker.getChildAt(1)).performItemClick(1);
        picker.getChildAt(0).performClick();
        Activity pickerActivity = (Activity) picker.getContext();
        // The picker's own result code and intent are fed back to the menu, as the system would
        // do.
        shadowOf(menu).callOnActivityResult(2000, shadowOf(pickerActivity).getResultCode(), shadowOf(pickerActivity).getResultIntent());

        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual email intent under EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertArrayEquals(new String[]{"reports@debris-tracker.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(menu.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is three spaces followed by the coordinates of the fix, with no label or city.
        assertEquals("   latitude -20.88 longitude 55.45", email.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> streams = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.singletonList(Uri.fromFile(new File(pictures, "b.png"))), streams);
    }

    @Test
    public void cancelledOrEmptyPickSendsNothing() throws Exception {
        Activity menu = Start.launch();
        menu.findViewById(R.id.camerabutton).performClick();
        ViewGroup picker = picker(shadowOf(menu).getNextStartedActivityForResult());
        Activity pickerActivity = (Activity) picker.getContext();
        // Back in the picker gives a cancelled result; the second call then delivers an OK result
        // with an empty image list.
        pickerActivity.onBackPressed();
        shadowOf(menu).callOnActivityResult(2000, shadowOf(pickerActivity).getResultCode(), shadowOf(pickerActivity).getResultIntent());
        shadowOf(menu).callOnActivityResult(2000, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", new ArrayList<Image>()));
        // The first started activity is the picker itself, so only a second one would be an email
        // chooser.
        shadowOf(menu).getNextStartedActivity(); // the picker's own start
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
