/*
 * Feeds a ViewPager one ImageView per image asset path, decoding each asset when its page is
 * created. The page view is itself the key object the pager tracks, which is why isViewFromObject
 * compares identity and destroyItem casts the key back to a View to remove it.
 */
package lib.maps.core.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.util.List;

/**
 * A page for each image asset.
 */
public class MapImagesAdapter extends PagerAdapter {

    public Context context;
    public List<String> images;

    public MapImagesAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // images must not be null; a null list throws here when the pager asks for the count.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // A missing or undecodable asset leaves the page blank instead of failing the pager.
        try (InputStream in = context.getAssets().open(images.get(position))) {
            image.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PagerAdapter requires instantiateItem to add its page to the container before returning
        // it.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
