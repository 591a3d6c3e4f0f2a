/*
 * Lists every .jpg and .png file at the root of the app's assets in a horizontal strip, with a
 * banner ad and a toolbar menu that opens the favourites screen. onCreate sets up insets, the
 * toolbar, back handling and the banner, then fills imageList from the assets before handing it to
 * a GalleryAdapter. It also keeps a count of opened images in the "OpenImageCountPrefs"
 * preferences; incrementOpenCount raises that count and wraps it to 0 at 7.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import common.ImageItem;

import adapter.GalleryAdapter;
import helper.BannerAdLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    private List<ImageItem> imageList;
    /**
     * Stays in the range 0 to 6 after each call to incrementOpenCount. Loaded in onCreate.
     */
    private int openImageCount = 0;  // Number of opened images, persisted in SharedPreferences

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_gallery);

        View rootView = findViewById(R.id.gallery_main);
        // Only the toolbar is padded here, by the status bar height; the rest of the layout keeps
        // its own padding.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            View layoutTop = findViewById(R.id.toolbar);
            layoutTop.setPadding(
                    layoutTop.getPaddingLeft(),
                    systemBars.top,
                    layoutTop.getPaddingRight(),
                    layoutTop.getPaddingBottom()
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

        // Handle back press using OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();  // Handle back press and finish the activity
            }
        });

        setupBannerAd();

        RecyclerView recyclerView = findViewById(R.id.gallery_recycler_view);
        // Set the layout manager to horizontal
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        imageList = new ArrayList<>();
        // Fills the list before the adapter is created with it.
        loadImageAssets();

        GalleryAdapter adapter = new GalleryAdapter(this, imageList);
        recyclerView.setAdapter(adapter);

        // Load saved open count from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("OpenImageCountPrefs", Context.MODE_PRIVATE);
        // Read after the adapter is set. Gives 0 when nothing has been saved.
        openImageCount = prefs.getInt("OpenImageCount", 0);
    }
    private void setupBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        BannerAdLoader.loadBanner(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle toolbar item clicks
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_open_favorites){
            Intent intent = new Intent(GalleryActivity.this, FavoritesActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadImageAssets() {
        try {
            // list("") names only the entries at the assets root; subfolders are not searched.
            String[] assetList = getAssets().list("");
            if (assetList != null) {
                for (String asset : assetList) {
                    // The match is case-sensitive, so names ending in ".JPG" or ".jpeg" are
                    // skipped.
                    if (asset.endsWith(".jpg") || asset.endsWith(".png")) {
                        imageList.add(new ImageItem(asset));
                    }
                }
            }
        } catch (IOException e) {
            // list() is the only call here that throws, so on a read error the list stays empty
            // and the gallery shows no images.
            Log.e("ImageLoadError", "Error loading images from assets", e);
        }
    }

    // Increment and persist the opened-image count
    public void incrementOpenCount() {
        // Worked example: a stored 6 becomes 7 and is saved, then the check below resets it to 0
        // and saves again, so the 7th open leaves 0 stored.
        openImageCount++;

        // Save the updated open count in SharedPreferences
        SharedPreferences prefs = getSharedPreferences("OpenImageCountPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OpenImageCount", openImageCount);
        editor.apply();

        // Reset the counter after 7 opens
        if (openImageCount >= 7) {
            openImageCount = 0;
            // Reuses the same editor, so this second apply overwrites the 7 queued above.
            editor.putInt("OpenImageCount", 0); // Save reset count
            editor.apply();
        }

    }
}
