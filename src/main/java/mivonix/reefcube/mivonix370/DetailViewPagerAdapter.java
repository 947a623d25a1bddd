/*
 * Supplies the pages of a detail image gallery to a ViewPager, with one page for each image path
 * in the list passed in. Each page is inflated from a layout and gets left and right arrow views
 * that forward clicks to the hosting DebrisDetailActivity. The page image comes straight from the
 * Debris model, or else from ImageLoader, which fetches and decodes it off the main thread. The
 * DetailView holder carries the page view, its Debris and the decoded bitmap from instantiateItem
 * through the background task to onPostExecute.
 */
package mivonix.reefcube.mivonix370;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import mivonix.reefcube.mivonix370.models.Debris;

public class DetailViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    // Declare Variables
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both arrow fields are reassigned on every instantiateItem, so they hold only the most
     * recently built page's arrows. Clicks are routed by view id, not through these fields.
     */
    private ImageView bt_left;
    private ImageView bt_right;
    /**
     * The list is kept by reference, so its size at each getCount call sets the page count.
     */
    private ArrayList<String> imageUrls;

    public DetailViewPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false, so adding it to the container is left to
        // the explicit addView below.
        View itemView = inflater.inflate(R.layout.viewpager_detail_gallery, container,
                false);

        bt_left = itemView.findViewById(R.id.iv_detail_left);
        bt_right = itemView.findViewById(R.id.iv_detail_right);

        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        Debris debris = new Debris();
        debris.setSingleImageUrl(imageUrls.get(position));

        // The bitmap is shown at once only when the Debris already reports one; when getImage
        // returns null, a background download starts instead.
        if(debris.getImage() != null) {
            ImageView iv_debris = itemView.findViewById(R.id.iv_detail_gallery);
            iv_debris.setImageBitmap(debris.getImage());
        }
        else
        {
            // No cached bitmap yet: download it in the background
            DetailView detailContainer = new DetailView();

            detailContainer.debris = debris;
            detailContainer.view = itemView;

            ImageLoader imageLoader = new ImageLoader();
            imageLoader.execute(detailContainer);

        }

        // The page is added here and returned as its own key. isViewFromObject matches it by
        // identity, and destroyItem removes it with a cast.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public int getItemPosition (Object object)
    {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the ViewPager
        // destroy and rebuild all pages instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Precondition: the adapter's context must be a DebrisDetailActivity, or the cast throws
        // ClassCastException. Clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_detail_left:
                ((DebrisDetailActivity)context).callPageLeft();
                break;
            case R.id.iv_detail_right:
                ((DebrisDetailActivity)context).callPageRight();
                break;
        }
    }

    /**
     * Downloads one page image on a background thread and applies it on the main thread. A null
     * result, from a missing path or any failure, leaves the page as the layout drew it.
     */
    private class ImageLoader extends AsyncTask<DetailView, Void, DetailView> {

        @Override
        protected DetailView doInBackground(DetailView... params) {
            DetailView container = params[0];
            Debris debris = container.debris;

            try {
                if(debris.getSingleImageUrl() != null) {
                    // The stored relative path is appended to a fixed base address.
                    String imageURL = "http://debris.example/BO/images/" + debris.getSingleImageUrl();

                    InputStream in = (InputStream) new URL(imageURL).getContent();

                    // decodeStream returns null for data it cannot decode. That null is still
                    // stored and later passed to setImageBitmap, which clears the view.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    debris.setImage(bitmap);

                    in.close();

                    container.bitmap = bitmap;
                }
                else
                {
                    container = null;
                }

            }
            catch (Exception e)
            {
                // Any exception, including network errors, turns the result into null so that
                // onPostExecute skips the update.
                container = null;
                e.printStackTrace();
            }

            return container;
        }


        @Override
        protected void onPostExecute(DetailView result) {
            // This runs on the main thread, the only thread allowed to touch the page's ImageView.
            if(result != null) {
                ImageView iv_debris = result.view.findViewById(R.id.iv_detail_gallery);
                iv_debris.setImageBitmap(result.bitmap);

                result.debris.setImage(result.bitmap);
            }
        }
    }

    /**
     * A plain holder, passed as the single AsyncTask parameter and returned as its result.
     */
    class DetailView {
        public View view;
        public Debris debris;
        public Bitmap bitmap;
    }
}
