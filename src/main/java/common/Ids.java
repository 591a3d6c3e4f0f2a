package common;

import com.evvonor.dirt_bike_wallpaper_background_hd.R;

/** The app's view and menu item ids, under the names the activities use. */
public final class Ids {
    public static final int gallery_main = R.id.gallery_main;
    public static final int favorites_main = R.id.favorites_main;
    public static final int fullscreen_main = R.id.fullscreen_main;
    public static final int toolbar = R.id.toolbar;
    public static final int banner_container = R.id.banner_container;
    public static final int gallery_recycler_view = R.id.gallery_recycler_view;
    public static final int favorites_recycler_view = R.id.favorites_recycler_view;
    public static final int empty_view = R.id.empty_view;
    public static final int view_pager = R.id.view_pager;
    public static final int page_number = R.id.page_number;
    public static final int ad_container = R.id.ad_container;
    public static final int action_open_favorites = R.id.action_open_favorites;
    public static final int action_favorite = R.id.action_favorite;
    public static final int action_favorites = R.id.action_favorites;
    public static final int action_set_wallpaper = R.id.action_set_wallpaper;
    public static final int action_share = R.id.action_share;

    private Ids() {
    }
}
