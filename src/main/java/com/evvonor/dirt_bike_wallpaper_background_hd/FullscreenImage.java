/*
 * Full-screen pager over a list of images passed in the starting Intent. Its toolbar menu sets the
 * current image as wallpaper, toggles it as a favourite, shares it or opens the favourites screen.
 * Favourite flags live on the ImageItems: syncFavoriteFlags copies them in from the "Favorites"
 * preferences at start, and saveFavorites writes the flagged names back after every toggle and on
 * destroy. One adCounter is shared by page changes and successful wallpaper sets, and each path
 * attempts an interstitial when it passes its own threshold. The banner ad is built only after its
 * container has been laid out, so its width can be measured.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import static android.content.ContentValues.TAG;

import common.AdUnitIds;
import common.ImageItem;

import adapter.FullscreenPagerAdapter;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FullscreenImage extends AppCompatActivity {

    /**
     * Deserialized from the "imageList" extra, and holds at least one item once onCreate passes
     * its empty check. Indexes match pager positions.
     */
    private List<ImageItem> imageList;
    private ViewPager2 viewPager;
    private SharedPreferences favoritesPrefs;
    /**
     * Set once the menu is inflated. Before that, icon updates are skipped.
     */
    private MenuItem favoriteMenuItem;
    private TextView pageLabel;
    private InterstitialAd interstitialAd;
    /**
     * Counts page changes and wallpaper sets together, and is reset to 0 whenever an interstitial
     * is attempted.
     */
    int adCounter = 0;
    private AdView bannerAdView; // Banner ad view
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_fullscreen_image);

        View rootView = findViewById(R.id.fullscreen_main);
        // The toolbar takes the status bar height as top padding and the ad container the
        // navigation bar height as bottom padding, because edge-to-edge lets content run under
        // both bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            View layoutTop = findViewById(R.id.toolbar);
            layoutTop.setPadding(
                    layoutTop.getPaddingLeft(),
                    systemBars.top,
                    layoutTop.getPaddingRight(),
                    layoutTop.getPaddingBottom()
            );
            // Adjust padding for the bottom ad container
            View adView = findViewById(R.id.ad_container);
            adView.setPadding(
                    adView.getPaddingLeft(),
                    adView.getPaddingTop(),
                    adView.getPaddingRight(),
                    systemBars.bottom
            );
            return insets;
        });

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.app_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Get the image list and position clicked on
        imageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imageList");
        // Defaults to the first image when no position was passed.
        int position = getIntent().getIntExtra("position", 0);

        // With no images there is nothing to page through, so the activity ends before
        // preferences, ads or the pager are set up.
        if (imageList == null || imageList.isEmpty()) {
            finish();
            return;
        }

        favoritesPrefs = getSharedPreferences("Favorites", Context.MODE_PRIVATE);
        // Runs before the adapter and menu are built, so both see the stored favourite state.
        syncFavoriteFlags();
        // Requested up front so an ad may be ready by the first threshold. If it is not,
        // maybeShowInterstitial shows a toast instead.
        loadInterstitialAd();
        viewPager = findViewById(R.id.view_pager);
        pageLabel = findViewById(R.id.page_number);

        FullscreenPagerAdapter adapter = new FullscreenPagerAdapter(FullscreenImage.this, imageList);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);  // Set the starting page to the position passed in
        setPageNumber(position);       // Show the page number of the starting image

        // Observe current page index
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setPageNumber(position);
                updateFavoriteIcon(position);
                int adFrequency = 8; // Show an ad every 10th page change
                // Worked count from 0: changes 1 to 9 raise adCounter to 9, and the 10th finds 9 >
                // 8 and attempts an ad. Successful wallpaper sets raise the same counter, so fewer
                // page changes are needed after one.
                if (adCounter > adFrequency) {
                    adCounter = 0;  // Reset the counter
                    maybeShowInterstitial();
                } else {
                    adCounter++;
                }
            }
        });

        // Initialize Mobile Ads SDK
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // Load the banner ad into the container
        adContainer = findViewById(R.id.ad_container);
// Wait for the layout to be fully measured before loading the ad
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();  // Now load the banner ad
            }
        });

        // Handle back press using OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();  // Handle back press and finish the activity
            }
        });
    }

    /**
     * Returns true only when there is an active network whose capabilities report Wi-Fi, cellular,
     * Ethernet or Bluetooth transport. A missing network or missing capabilities gives false. It
     * does not test whether the network actually reaches the internet.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false; // No active network
        }

        // Check the network capabilities
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the container width
     * in dp. Example: 1080 px at density 2.75 gives 392.7, cast to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so the width never rounds up past the available space.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(AdUnitIds.banner);

        // The size must be set before loadAd. getAdSize needs adContainer, which onCreate assigns
        // before posting this method.
        bannerAdView.setAdSize(getAdSize());
// Clear the adContainer in case of recreation (like after screen rotation)
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Sets each item's flag to whether its name is in the stored set. With no stored key, every
     * flag becomes false.
     */
    private void syncFavoriteFlags() {
        Set<String> savedFavorites = favoritesPrefs.getStringSet("favorite_images", new HashSet<>());
        for (ImageItem item : imageList) {
            item.setFavorite(savedFavorites.contains(item.getImageName()));
        }
    }

    /**
     * Replaces the stored set wholesale with the names flagged in imageList, so after a save it
     * holds only names from this list. A fresh HashSet is written rather than the set read from
     * preferences. apply() commits the write in the background.
     */
    private void saveFavorites() {
        SharedPreferences.Editor editor = favoritesPrefs.edit();
        Set<String> favorites = new HashSet<>();
        for (ImageItem item : imageList) {
            if (item.isFavorite()) {
                favorites.add(item.getImageName());
            }
        }
        editor.putStringSet("favorite_images", favorites);
        editor.apply();
    }

    /**
     * wallpaperType holds the WallpaperManager flag or flags chosen in showWallpaperDialog. Glide
     * decodes the image from the app's assets and hands the bitmap to onResourceReady on the main
     * thread.
     */
    private void setWallpaper(int wallpaperType) {
        int currentPosition = viewPager.getCurrentItem();
        String imageName = imageList.get(currentPosition).getImageName();

        Glide.with(this)
                .asBitmap()
                .load("file:///android_asset/" + imageName)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Toast.makeText(FullscreenImage.this, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(FullscreenImage.this);
                        try {
                            // Passing null applies the whole bitmap with no crop rectangle; true
                            // allows the wallpaper to be backed up.
                            wallpaperManager.setBitmap(resource, null, true, wallpaperType);
                            int adFrequency = 4; // Show an ad for every 6th wallpaper set
                            // Shares adCounter with page changes. From 0, sets 1 to 5 raise it to
                            // 5, and the 6th attempts an ad. The counter only moves when setBitmap
                            // did not throw.
                            if (adCounter > adFrequency) {
                                adCounter = 0;  // Reset the counter
                                maybeShowInterstitial();
                            } else {
                                adCounter++;
                            }
                            Toast.makeText(FullscreenImage.this, R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Log.e("WallpaperError", "Failed to set wallpaper", e);
                            Toast.makeText(FullscreenImage.this, R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Decodes the current asset, writes it as a PNG to the cache and opens a share chooser
     * carrying the image and a store link. Sharing goes ahead only when checkNetworkConnection
     * reports a network; otherwise a toast is shown.
     */
    private void shareImage() {
        int currentPosition = viewPager.getCurrentItem();
        String imageName = imageList.get(currentPosition).getImageName();

        Glide.with(this)
                .asBitmap()
                .load("file:///android_asset/" + imageName)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {}

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Toast.makeText(FullscreenImage.this, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (checkNetworkConnection()) {
                            try {
                                // Get the cache directory
                                File cacheDir =
                                        new File(FullscreenImage.this.getCacheDir(), "shared_images");
                                // mkdirs also creates any missing parent folders. If the folder
                                // cannot be created, the share ends with a toast.
                                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                                    Log.e("ShareImageError", "Failed to create directory for shared images");
                                    Toast.makeText(FullscreenImage.this, R.string.share_failed, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Create the file for saving the image
                                File tempFile = new File(cacheDir, "shared_images.png");

                                // Save the bitmap to the file
                                FileOutputStream out = new FileOutputStream(tempFile);
                                // Every share overwrites the same file name, so the cache keeps
                                // only the latest shared image. The quality of 100 is ignored for
                                // lossless PNG.
                                resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                                // Closed before the URI is built, so the file is complete when
                                // another app reads it.
                                out.close();

                                // Use FileProvider to get the URI for the file
                                Uri imageUri = FileProvider.getUriForFile(FullscreenImage.this,
                                        getApplicationContext().getPackageName() + ".provider", tempFile);

                                // Google Play Store link of this app
                                String googlePlayLink = "Download it now on Google Play:\n"
                                        + "https://play.google.com/store/apps/details?id=" + getPackageName();

                                // Create an intent to share the image and the link
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/png");
                                // imageUri was built from the authority packageName + ".provider".
                                // That must name a declared FileProvider covering this cache
                                // folder, or getUriForFile throws.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, googlePlayLink);  // Include the link
                                // Lets the receiving app read the content URI without holding
                                // storage access itself.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // Show share dialog
                                startActivity(Intent.createChooser(shareIntent,
                                        FullscreenImage.this.getString(R.string.share_image_via)));
                            } catch (IOException e) {
                                Log.e("ShareImageError", "Failed to share image", e);
                                Toast.makeText(FullscreenImage.this, R.string.share_failed, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FullscreenImage.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // Method to show the interstitial ad if it's loaded
    private void maybeShowInterstitial() {
        // A dismissed ad or one that failed to show sets interstitialAd to null, so each loaded ad
        // is shown at most once.
        if (interstitialAd != null) {
            // Ad is loaded, now show it
            interstitialAd.show(FullscreenImage.this);
        } else {
            // Ad wasn't ready, show a message
            Toast.makeText(FullscreenImage.this, R.string.ad_not_loaded, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is offered only when checkNetworkConnection reports a network, even though the
     * wallpaper itself is read from assets.
     */
    private void showWallpaperDialog() {
        if (checkNetworkConnection()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Set Wallpaper")
                    .setItems(new CharSequence[]{"Home Screen", "Lock Screen", "Both (Home & Lock)"},
                            (dialog, which) -> {
                                // which is the tapped row: 0 is the home screen (FLAG_SYSTEM), 1
                                // is the lock screen (FLAG_LOCK), and 2 ORs both flags together.
                                switch (which) {
                                    case 0:
                                        setWallpaper(WallpaperManager.FLAG_SYSTEM);
                                        break;
                                    case 1:
                                        setWallpaper(WallpaperManager.FLAG_LOCK);
                                        break;
                                    case 2:
                                        setWallpaper(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                                        break;
                                }
                            })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

            AlertDialog dialog = builder.create();
            // Back presses and outside taps do not close the dialog; only a row or Cancel does.
            dialog.setCancelable(false);
            // The buttons exist only once the dialog is shown, so the red colour is applied in the
            // show listener.
            dialog.setOnShowListener(dialogInterface ->
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED));
            dialog.show();
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the flag of the item at position, refreshes the icon and saves the full flagged set at
     * once. The favourites screen therefore sees the change when it resumes.
     */
    private void toggleFavorite(int position) {
        ImageItem item = imageList.get(position);
        item.setFavorite(!item.isFavorite());
        updateFavoriteIcon(position);
        saveFavorites();
        invalidateOptionsMenu();
    }

    /**
     * Picks the filled icon for a favourite and the outline icon otherwise. Does nothing until
     * onCreateOptionsMenu has stored the menu item.
     */
    private void updateFavoriteIcon(int position) {
        if (favoriteMenuItem != null) {
            ImageItem item = imageList.get(position);
            int iconRes = item.isFavorite() ? R.drawable.ic_favorite : R.drawable.ic_favorite_border;
            favoriteMenuItem.setIcon(iconRes);
            invalidateOptionsMenu();
        }
    }

    private void setPageNumber(int position) {
        if (pageLabel != null) {
            // Shows a 1-based number: position 0 displays "1".
            pageLabel.setText(String.format(Locale.getDefault(), "%d", position + 1));
        }
    }

    /**
     * Requests one interstitial. On success it is kept in interstitialAd and given its callbacks;
     * on failure interstitialAd stays null, so maybeShowInterstitial shows its toast instead.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(FullscreenImage.this,
                AdUnitIds.interstitial,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        interstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");

                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                loadInterstitialAd();
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fullscreen_menu, menu);
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        // Matches the new menu's icon to the page shown now, because the menu can be built after
        // the pager has been set up.
        updateFavoriteIcon(viewPager.getCurrentItem());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_set_wallpaper) {
            showWallpaperDialog();
            return true;
        } else if (item.getItemId() == R.id.action_favorite) {
            toggleFavorite(viewPager.getCurrentItem());
            return true;
        } else if (item.getItemId() == R.id.action_favorites) {
            // Opens the favourites grid on top. That screen reloads the stored set on resume, and
            // saveFavorites keeps that set current.
            Intent intent = new Intent(FullscreenImage.this, FavoritesActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            shareImage();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Dispatch the back press, which finishes this activity
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The banner is created by a posted task, so it may not exist yet. destroy releases the ad
        // view's resources.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // Saves the flags once more on exit; each toggle has already saved them. An activity that
        // finished in onCreate for want of images has no preferences or list to save.
        if (favoritesPrefs != null) {
            saveFavorites();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Pauses banner activity while the activity is hidden. The banner stays null until the
        // posted task has run.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }
}
