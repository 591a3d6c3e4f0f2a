package common;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

/** The app's drawable ids, under the names the activities use. */
public final class Drawables {
    public static final int ic_favorite = R.drawable.ic_favorite;
    public static final int ic_favorite_border = R.drawable.ic_favorite_border;

    private Drawables() {
    }
}
