/*
 * Robolectric tests of the favorites screen. Favorite names are seeded straight into the
 * "Favorites" preferences, and the column count into "settings_prefs", before the activity is
 * created. The first test checks the grid's span count, its item count and the empty view. The
 * second test follows a round trip: tap a favorite, start the viewer from the captured intent,
 * unmark that image there, then confirm that the screen shows one item fewer on coming back.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void saveFavorites(Set<String> names) {
        // commit rather than apply, so the write has landed before the next activity reads the
        // preferences.
        app.getSharedPreferences("Favorites", Context.MODE_PRIVATE).edit()
                .putStringSet("favorite_images", names).commit();
    }

    private static RecyclerView grid(FavoritesActivity activity) {
        return activity.findViewById(R.id.favorites_recycler_view);
    }

    @Test
    public void showsSavedNamesInTheSetColumnsOrTheEmptyView() {
        FavoritesActivity empty = Robolectric.setupActivity(FavoritesActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        // With no favorites and no column setting, the empty view shows and the grid falls back to
        // 3 columns.
        assertEquals(3, ((GridLayoutManager) grid(empty).getLayoutManager()).getSpanCount());

        saveFavorites(Set.of("wallpaper_1.jpg", "wallpaper_3.png"));
        // Stored before this activity is set up, so its grid is built with 2 columns.
        app.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE).edit().putInt("grid_columns", 2).commit();
        FavoritesActivity activity = Robolectric.setupActivity(FavoritesActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void unmarkingInTheViewerShowsOnComingBack() {
        // With frames paused they run only when the clock advances; the 16 ms idle below gives one
        // frame, so the grid has view holders to click.
        ShadowChoreographer.setPaused(true);
        saveFavorites(Set.of("wallpaper_1.jpg", "wallpaper_3.png"));
        ActivityController<FavoritesActivity> favorites =
                Robolectric.buildActivity(FavoritesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Set.of has no fixed order, so only the position and the list size are checked, not which
        // name was tapped.
        grid(favorites.get()).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(FullscreenImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) intent.getSerializableExtra("imageList")).size());

        // The favorites screen is stopped as it would be under the viewer, so restart then resume
        // exercises what it does on coming back.
        favorites.pause().stop();
        ActivityController<FullscreenImage> viewer =
                Robolectric.buildActivity(FullscreenImage.class, intent).setup();
        // Toggles the shown page, position 1, which was marked, so it becomes unmarked.
        shadowOf(viewer.get()).clickMenuItem(R.id.action_favorite);
        viewer.pause().stop().destroy();
        favorites.restart().resume();

        assertEquals(1, grid(favorites.get()).getAdapter().getItemCount());
        assertEquals(View.GONE, favorites.get().findViewById(R.id.empty_view).getVisibility());
    }
}
