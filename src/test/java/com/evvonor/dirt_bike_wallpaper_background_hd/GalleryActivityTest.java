/*
 * Robolectric tests of the gallery screen, which is created anew for each test as a field. The
 * image list is read back from the intent that a cell tap starts, and the open counter is checked
 * in "OpenImageCountPrefs".
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdView;
import common.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private final GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
    private final RecyclerView strip = activity.findViewById(R.id.gallery_recycler_view);

    private Intent tapCell(int position) {
        // The click runs the adapter's tap handler; the started intent is taken from the shadow,
        // so no viewer is created.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> names(Intent intent) {
        List<String> names = new ArrayList<>();
        // The list comes back as the ArrayList copy the adapter put in the extra.
        for (Object item : (ArrayList<?>) intent.getSerializableExtra("imageList")) {
            names.add(((ImageItem) item).getImageName());
        }
        return names;
    }

    @Test
    public void showsTitleStripOfImagesAndBanner() {
        assertEquals(activity.getString(R.string.app_title), activity.getSupportActionBar().getTitle());
        List<String> names = names(tapCell(0));
        assertEquals(names.size(), strip.getAdapter().getItemCount());
        // Uses containsAll, not equals, because the gallery may list more assets than these three.
        assertTrue(names.containsAll(List.of("wallpaper_1.jpg", "wallpaper_2.jpg", "wallpaper_3.png")));
        for (String name : names) {
            assertTrue(name, name.endsWith(".jpg") || name.endsWith(".png"));
        }
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tapOpensViewerOnThatImageAndCountsOpensUpToSix() {
        Intent intent = tapCell(1);
        assertEquals(FullscreenImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(strip.getAdapter().getItemCount(), names(intent).size());
        SharedPreferences prefs = activity.getSharedPreferences("OpenImageCountPrefs", Context.MODE_PRIVATE);
        // The first tap stored 1; -1 would mean nothing was written under "OpenImageCount".
        assertEquals(1, prefs.getInt("OpenImageCount", -1));
        for (int open = 2; open <= 6; open++) {
            tapCell(1);
        }
        assertEquals(6, prefs.getInt("OpenImageCount", -1));
        // Six taps bring the count to 6; the seventh resets it to 0 instead of storing 7.
        tapCell(1);
        assertEquals(0, prefs.getInt("OpenImageCount", -1));
    }
}
