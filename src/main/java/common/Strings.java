package common;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

/** The app's string ids, under the names the activities use. */
public final class Strings {
    public static final int app_title = R.string.app_title;
    public static final int favorites_title = R.string.favorites_title;
    public static final int cancel = R.string.cancel;
    public static final int image_load_failed = R.string.image_load_failed;
    public static final int wallpaper_set_success = R.string.wallpaper_set_success;
    public static final int wallpaper_set_failed = R.string.wallpaper_set_failed;
    public static final int share_failed = R.string.share_failed;
    public static final int share_image_via = R.string.share_image_via;
    public static final int no_internet_connection = R.string.no_internet_connection;
    public static final int ad_not_loaded = R.string.ad_not_loaded;

    private Strings() {
    }
}
