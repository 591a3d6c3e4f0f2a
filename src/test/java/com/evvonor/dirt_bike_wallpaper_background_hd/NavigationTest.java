/*
 * Robolectric tests of screen navigation. They cover the menu items that open the favorites screen
 * and the home item, which must finish each screen.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import common.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * One image is enough for the viewer to stay open instead of finishing at once.
     */
    private final Intent viewer = new Intent()
            .putExtra("imageList", new ArrayList<>(List.of(new ImageItem("wallpaper_1.jpg"))));

    @Before
    public void pauseFrames() {
        // FullscreenImage invalidates its menu from onCreateOptionsMenu, so each frame asks for
        // the next: frames come only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void galleryAndViewerMenusOpenFavorites() {
        Activity gallery = Robolectric.setupActivity(GalleryActivity.class);
        // Both screens are clicked first and their started intents read afterwards, because each
        // shadow keeps its own queue.
        shadowOf(gallery).clickMenuItem(R.id.action_open_favorites);
        Activity fullscreen = Robolectric.buildActivity(FullscreenImage.class, viewer).setup().get();
        shadowOf(fullscreen).clickMenuItem(R.id.action_favorites);
        for (Activity screen : new Activity[] {gallery, fullscreen}) {
            assertEquals(FavoritesActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upFinishesEachScreen() {
        Activity[] screens = {
                Robolectric.setupActivity(GalleryActivity.class),
                Robolectric.setupActivity(FavoritesActivity.class),
                Robolectric.buildActivity(FullscreenImage.class, viewer).setup().get()};
        for (Activity screen : screens) {
            // android.R.id.home is the up button's menu id; each screen must finish when it is
            // clicked.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
