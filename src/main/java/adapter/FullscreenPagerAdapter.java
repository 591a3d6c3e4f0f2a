/*
 * Reuses the base cell binding to show each image as one full page inside the viewer.
 */
package adapter;

import com.evvonor.dirt_bike_wallpaper_background_hd.FullscreenImage;
import com.evvonor.dirt_bike_wallpaper_background_hd.R;

import common.ImageItem;

import java.util.List;

/** One full page per image; a tap on a page does nothing. */
public class FullscreenPagerAdapter extends GalleryAdapter {

    public FullscreenPagerAdapter(FullscreenImage activity, List<ImageItem> imageList) {
        super(activity, imageList, R.layout.item_fullscreen_image);
    }

    /**
     * Left empty so a tap neither counts an open nor starts another viewer on top of this one.
     */
    @Override
    protected void onImageClick(int position) {
    }
}
