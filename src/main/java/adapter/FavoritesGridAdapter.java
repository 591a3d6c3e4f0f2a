/*
 * Shows favorite images with the favorite-cell layout, reusing the base binding and viewer launch.
 */
package adapter;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

import common.ImageItem;

import android.content.Context;

import java.util.List;

/** Grid cells of the favorites; a tap opens FullscreenImage on the favorites list. */
public class FavoritesGridAdapter extends GalleryAdapter {

    public FavoritesGridAdapter(Context context, List<ImageItem> favoriteImages) {
        super(context, favoriteImages, R.layout.item_favorite_image);
    }

    @Override
    protected void onImageClick(int position) {
        // Skips the base tap, which casts the context to GalleryActivity; here the context can be
        // any screen.
        openViewer(position);
    }
}
