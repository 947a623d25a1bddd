/*
 * ListView adapter over a list of Debris reports that shows each report's name and a thumbnail. A
 * thumbnail comes from the Bitmap cached on the Debris if there is one. Otherwise an AsyncTask
 * downloads it from the photo base path plus the report's first image path and caches it back on
 * the Debris, so later rows for that item skip the download. DebrisView carries the row view and
 * the item into the background task and brings the bitmap back out.
 */
package mivonix.reefcube.mivonix370;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import mivonix.reefcube.mivonix370.models.Debris;

public class CustomDebrisListAdapter extends BaseAdapter {
    /**
     * Prefix joined with Debris.getSingleImageUrl to form each download address.
     */
    public static final String PHOTO_BASE_URL = "http://photos.debris-tracker.example/BO/images/";

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Debris> debrisItems;
    private String first_image_url;

    public CustomDebrisListAdapter(Context context,
                                   ArrayList<Debris> debrisItems) {
        this.context = context;
        this.debrisItems = debrisItems;
    }

    @Override
    public int getCount() {
        return debrisItems.size();
    }

    @Override
    public Object getItem(int position) {
        return debrisItems.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each download keeps
        // its own row view.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listView = inflater.inflate(R.layout.list_item, parent, false);


        TextView title = listView.findViewById(R.id.tv_debris_name);
        // getting debris data for the row
        Debris debris = debrisItems.get(position);
        // title
        title.setText(debris.getDebris_name());

        // A bitmap cached by an earlier download is reused, so scrolling back to a row does not
        // fetch it again.
        if (debris.getImage() != null) {
            // thumbnail image
            ImageView image = listView.findViewById(R.id.iv_debris_image);
            image.setImageBitmap(debris.getImage());
        } else {
            // thumbnail image
            DebrisView container = new DebrisView();
            container.debris = debris;
            container.view = listView;
            ImageLoader loader = new ImageLoader();
            loader.execute(container);

        }
        return listView;
    }

    class DebrisView {
        public View view;
        public Bitmap bitmap;
        public Debris debris;
    }

    private class ImageLoader extends
            AsyncTask<DebrisView, Void, DebrisView> {


        @Override
        protected DebrisView doInBackground(DebrisView... params) {
            DebrisView container = params[0];
            Debris debris = container.debris;

            try {


                String imageUrl = PHOTO_BASE_URL
                        + debris.getSingleImageUrl();

                // Any exception, from the address, the network or the stream, replaces the
                // container with null, which onPostExecute treats as a failed download.
                InputStream in = (InputStream) new URL(imageUrl).getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                debris.setImage(bitmap);
                in.close();
                container.bitmap = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                container = null;
            }
            return container;
        }

        @Override
        protected void onPostExecute(DebrisView result) {
            // the download failed
            if (result == null) {
                return;
            }

            // Finds the ImageView in the row view captured when the task started.
            ImageView image = result.view.findViewById(R.id.iv_debris_image);
            image.setImageBitmap(result.bitmap);
            result.debris.setImage(result.bitmap);

        }
    }

}
