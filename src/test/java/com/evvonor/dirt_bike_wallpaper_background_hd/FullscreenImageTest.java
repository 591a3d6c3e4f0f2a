/*
 * Robolectric tests of the fullscreen viewer. Each test builds the activity from an intent holding
 * three asset images and a start position. It then drives the viewer through pager moves and
 * toolbar menu clicks, and inspects preferences, toasts, the shadow WallpaperManager, started
 * intents and the log. Helpers advance the main looper by one 16 ms frame after each action.
 * Results that arrive later are awaited by polling. Network is on unless a test turns it off
 * through the shadow ConnectivityManager.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.google.android.gms.ads.AdView;
import common.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenImageTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private FullscreenImage activity;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        // FullscreenImage invalidates its menu from onCreateOptionsMenu, so each frame asks for
        // the next: frames come only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        setNetwork(true);
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Null capabilities leave the active network with none, which the offline test uses;
        // otherwise it reports Wi-Fi transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), on ? caps : null);
    }

    private void open(int position) {
        ArrayList<ImageItem> list = new ArrayList<>();
        // Position 2 is wallpaper_3.png, the PNG used by the favorite and wallpaper pixel checks.
        for (String name : List.of("wallpaper_1.jpg", "wallpaper_2.jpg", "wallpaper_3.png")) {
            list.add(new ImageItem(name));
        }
        Intent intent = new Intent().putExtra("imageList", list).putExtra("position", position);
        activity = Robolectric.buildActivity(FullscreenImage.class, intent).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // One frame lets the pager lay out its page and the toolbar show its menu before any
        // assertion reads them.
        frame();
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), draining the main looper each round so
     * results posted from other threads are delivered. It fails if the condition still does not
     * hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        frame();
    }

    private int favoriteIcon() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Compares the resource the icon was created from, since a Drawable cannot be compared
        // with a drawable id directly.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    private Set<String> savedFavorites() {
        return app.getSharedPreferences("Favorites", Context.MODE_PRIVATE).getStringSet("favorite_images", null);
    }

    private String pageLabel() {
        return ((TextView) activity.findViewById(R.id.page_number)).getText().toString();
    }

    private boolean adShown() {
        // An interstitial counts as shown once that message appears under the log tag "TAG".
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown."));
    }

    private void setWallpaperFromDialog(int choice) throws InterruptedException {
        ShadowToast.reset();
        menu(R.id.action_set_wallpaper);
        // Chooses a list entry by index; entry 1 is Lock Screen, as the dialog test checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        String success = app.getString(R.string.wallpaper_set_success);
        // The success toast arrives later, so it is polled for instead of being read after one
        // frame.
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagingShowsPageNumberIconBannerAndEveryTenthChangeAnAd() {
        // wallpaper_3.png is pre-marked so that both icon states are seen: border on position 1,
        // filled on position 2.
        app.getSharedPreferences("Favorites", Context.MODE_PRIVATE).edit()
                .putStringSet("favorite_images", Set.of("wallpaper_3.png")).commit();
        open(1);
        // Position 1 is labelled "2", because the label is one-based.
        assertEquals("2", pageLabel());
        assertEquals(R.drawable.ic_favorite_border, favoriteIcon());
        pager.setCurrentItem(2, false);
        frame();
        assertEquals("3", pageLabel());
        assertEquals(R.drawable.ic_favorite, favoriteIcon());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);

        // Change 1 was the move to position 2. Each step moves to (change + 1) % 3, never the
        // current page, so every call is a real change: change 2 goes to 0, change 3 to 1, and so
        // on. No ad appears through change 9; change 10 shows one.
        for (int change = 2; change <= 10; change++) {
            assertFalse(adShown());
            pager.setCurrentItem((change + 1) % 3, false);
        }
        assertTrue(adShown());
        // The shown ad is dropped and its reload is still on its way: the 20th change finds none.
        for (int change = 11; change <= 20; change++) {
            // Continues the same cycle: change 10 ended on 2, so change 11 goes to 0.
            pager.setCurrentItem((change + 1) % 3, false);
        }
        assertEquals(app.getString(R.string.ad_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteFlipsIconSavesExactlyTheMarkedNamesAndComesBack() {
        open(0);
        menu(R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite, favoriteIcon());
        pager.setCurrentItem(2, false);
        menu(R.id.action_favorite);
        assertEquals(Set.of("wallpaper_1.jpg", "wallpaper_3.png"), savedFavorites());
        pager.setCurrentItem(0, false);
        // Unmarking position 0 must drop its name, so the saved set holds only what is still
        // marked, not a record of toggles.
        menu(R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite_border, favoriteIcon());
        assertEquals(Set.of("wallpaper_3.png"), savedFavorites());

        // Reopening builds a new activity, whose icon reflects the mark read back from
        // preferences.
        open(2);
        assertEquals(R.drawable.ic_favorite, favoriteIcon());
    }

    @Test
    public void wallpaperDialogSetsThePageImageOnTheChosenScreensAndEverySixthSetShowsAnAd()
            throws InterruptedException {
        // Position 2 is wallpaper_3.png, whose pixel at (135, 300) the checks below expect to be
        // 0xFF3FA7D6.
        open(2);
        menu(R.id.action_set_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Not cancelable, so the dialog closes only through an item or the red negative button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Lock Screen", shadowOf(dialog).getItems()[1].toString());
        assertEquals(Color.RED, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());

        WallpaperManager wm = WallpaperManager.getInstance(app);
        // Choice 1 (lock) sets only the lock bitmap; the system one stays null.
        setWallpaperFromDialog(1);
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0xFF3FA7D6, shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(135, 300));
        pager.setCurrentItem(1, false);
        frame();
        // Choice 0 (home) sets the page 1 image on the system screen and leaves the lock bitmap
        // from position 2 as it was.
        setWallpaperFromDialog(0);
        assertEquals(0xFF3FA7D6, shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(135, 300));
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Choice 2 sets both screens from the same image, so the two bitmaps match.
        setWallpaperFromDialog(2);
        assertTrue(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK).sameAs(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // Page changes and sets share one counter: one change and three sets so far, so the 5th
        // set is the 6th count.
        setWallpaperFromDialog(2);
        assertFalse(adShown());
        setWallpaperFromDialog(2);
        assertTrue(adShown());
    }

    @Test
    public void shareSendsThePngThroughTheFileProviderWithTheStoreLink() throws InterruptedException {
        open(0);
        menu(R.id.action_share);
        // The chooser is started only later, after the image is written, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's authority is the package name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("shared_images.png"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(app.getCacheDir(), "shared_images/shared_images.png").length() > 0);
    }

    @Test
    public void withoutNetworkWallpaperAndShareOnlyToast() throws InterruptedException {
        setNetwork(false);
        open(0);
        String noNetwork = app.getString(R.string.no_internet_connection);
        menu(R.id.action_set_wallpaper);
        // No dialog is built while offline; only the toast appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu(R.id.action_share);
        // Share's offline toast comes later than the wallpaper one, so it is polled for.
        waitFor(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutImagesItFinishesAndIsDestroyedWithoutACrash() {
        // Covers both a missing list extra and an empty list.
        for (Intent intent : List.of(new Intent(), new Intent().putExtra("imageList", new ArrayList<ImageItem>()))) {
            ActivityController<FullscreenImage> controller = Robolectric.buildActivity(FullscreenImage.class, intent).setup();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
        // The viewers that finished early never wrote to the favorites preferences.
        assertNull(savedFavorites());
    }
}
