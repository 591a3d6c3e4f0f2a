package common;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

/** The app's layout ids, under the names the activities and adapters use. */
public final class Layouts {
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int activity_favorites = R.layout.activity_favorites;
    public static final int activity_fullscreen_image = R.layout.activity_fullscreen_image;
    public static final int item_gallery_image = R.layout.item_gallery_image;
    public static final int item_fullscreen_image = R.layout.item_fullscreen_image;
    public static final int item_favorite_image = R.layout.item_favorite_image;

    private Layouts() {
    }
}
