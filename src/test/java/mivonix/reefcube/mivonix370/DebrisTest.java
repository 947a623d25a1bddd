/*
 * Checks the debris list screen end to end against a stub HTTP server rooted at a temporary folder
 * that holds two PNGs. Before each test the server starts, the HTTP proxy properties are pointed
 * at it, and background tasks are made to run at once. The tutorial is also marked done, so a
 * launch lands on the menu. debrisList writes the reply file, opens the list from the menu and
 * idles the main looper, so the load has finished before anything is asserted.
 */
package mivonix.reefcube.mivonix370;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import mivonix.reefcube.mivonix370.utils.PreferencesHelper;
import stubs.DebrisServer;

@RunWith(RobolectricTestRunner.class)
public class DebrisTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void debrisApiOnThisMachine() throws Exception {
        new File(data.getRoot(), "images").mkdir();
        // The two images differ in width (3 versus 5 pixels), so a shown bitmap's width tells
        // which file was loaded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", data.newFile("images/one.png"));
        ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", data.newFile("images/two.png"));
        // The server's real port is read back from its address for the proxy setting below.
        server = DebrisServer.start(0, data.getRoot());
        // Routing plain HTTP through a proxy on this machine sends every request the app makes,
        // whatever its host, to the stub server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // AsyncTask work runs on the calling thread, so loads complete during looper idles instead
        // of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new PreferencesHelper(RuntimeEnvironment.getApplication()).SavePreferences("tutorial_completed", "true");
    }

    @After
    public void stop() {
        // Clearing the proxy keeps later tests in the same JVM from sending requests to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private Activity debrisList(String reply) throws Exception {
        // A null reply writes no debris_list.json, so the request meets whatever the server does
        // for a missing file.
        if (reply != null) {
            Files.write(new File(data.getRoot(), "debris_list.json").toPath(), reply.getBytes("UTF-8"));
        }
        Activity menu = Start.launch();
        menu.findViewById(R.id.debrisListbutton).performClick();
        Activity list = Start.next(menu);
        // Idling runs the list's load and its posted results before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Builds one list entry whose photos array holds the given objects; an empty string gives an
     * entry with no photos.
     */
    private static String entry(String name, String photos) {
        return "{\"id\":\"1\",\"date\":\"2016-03-02\",\"debris_name\":\"" + name + "\",\"place\":\"Le Port\","
                + "\"status\":\"New\",\"comment\":\"On the rocks\",\"gps\":\"-20.93, 55.29\","
                + "\"crowd_opinion\":\"75\",\"photos\":[" + photos + "]}";
    }

    @Test
    public void listShowsEntriesWithThumbnailsAndOpensTheDetailPager() throws Exception {
        Activity activity = debrisList("{\"debris_list\":[" + entry("Flap", "{\"photo_url\":\"one.png\"},{\"photo_url\":\"two.png\"}")
                + "," + entry("Panel", "") + "]}");
        ListView list = activity.findViewById(R.id.list);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_debris).getVisibility());
        assertEquals(2, list.getCount());
        assertEquals(0, shadowOf(list).findIndexOfItemContainingText("Flap"));
        assertEquals(1, shadowOf(list).findIndexOfItemContainingText("Panel"));
        // A second idle lets the thumbnail loads started for the bound rows finish.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.iv_debris_image);
        assertEquals(3, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        thumbnail = list.getChildAt(1).findViewById(R.id.iv_debris_image);
        // The entry without photos keeps a drawable that is not a bitmap, so no image was loaded
        // for it.
        assertFalse(thumbnail.getDrawable() instanceof BitmapDrawable);

        shadowOf(list).performItemClick(0);
        Activity detail = Start.next(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The opinion is shown with a percent sign after the raw value 75.
        assertEquals("Flap 2016-03-02 Le Port -20.93, 55.29 New 75% On the rocks", String.join(" ",
                text(detail, R.id.tv_debris_detail_title), text(detail, R.id.tv_date), text(detail, R.id.tv_location), text(detail, R.id.tv_position),
                text(detail, R.id.tv_status), text(detail, R.id.tv_opinion), text(detail, R.id.tv_comment)));
        ViewPager pager = detail.findViewById(R.id.gallery_detail_pager);
        // Two photo entries give two pages; the right arrow on page 0 moves to page 1, and the
        // left arrow on page 1 moves back.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.iv_detail_gallery);
        assertEquals(3, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        pager.getChildAt(0).findViewById(R.id.iv_detail_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).findViewById(R.id.iv_detail_left).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyMissingBrokenOrNoReplyShowsNoDebris() throws Exception {
        // Covers an empty array, a missing debris_list key, a body that is not JSON and no file at
        // all; each must show the empty-state text and hide the list.
        for (String reply : new String[]{"{\"debris_list\":[]}", "{}", "not json", null}) {
            Activity activity = debrisList(reply);
            // Passing the reply as the message names the failing case, printing null for the
            // no-file case.
            assertEquals(reply, View.VISIBLE, activity.findViewById(R.id.tv_no_debris).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        }
    }
}
