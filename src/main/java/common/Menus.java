package common;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

/** The app's menu ids, under the names the activities use. */
public final class Menus {
    public static final int gallery_menu = R.menu.gallery_menu;
    public static final int fullscreen_menu = R.menu.fullscreen_menu;

    private Menus() {
    }
}
