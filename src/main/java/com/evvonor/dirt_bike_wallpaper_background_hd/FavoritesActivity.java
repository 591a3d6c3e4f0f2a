/*
 * Shows the user's favourite images as a grid. The images come from the name set stored under
 * "favorite_images" in the "Favorites" preferences, the same set the fullscreen viewer writes.
 * onCreate builds the grid with the column count saved in "settings_prefs" and binds one adapter
 * to the favoriteImages list. loadFavorites refills that list in place, and onResume reloads it
 * and notifies the adapter, so returning from the viewer shows any changes. Back and the toolbar's
 * up arrow both end the activity.
 */
package com.evvonor.dirt_bike_wallpaper_background_hd;

import common.ImageItem;

import adapter.FavoritesGridAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoritesActivity extends AppCompatActivity {
    private SharedPreferences favoritesPrefs;
    /**
     * Shared with gridAdapter. The list is only cleared and refilled, never replaced, so the
     * adapter always sees its current contents.
     */
    private final List<ImageItem> favoriteImages = new ArrayList<>();
    private FavoritesGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_favorites);

        View rootView = findViewById(R.id.favorites_main);
        // Edge-to-edge drawing puts content under the system bars. The toolbar therefore gets the
        // status bar height as top padding, and the grid gets the navigation bar height as bottom
        // padding; all other padding is kept.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            View layoutTop = findViewById(R.id.toolbar);
            layoutTop.setPadding(
                    layoutTop.getPaddingLeft(),
                    systemBars.top,
                    layoutTop.getPaddingRight(),
                    layoutTop.getPaddingBottom()
            );
            View bottomView = findViewById(R.id.favorites_recycler_view);
            bottomView.setPadding(
                    bottomView.getPaddingLeft(),
                    bottomView.getPaddingTop(),
                    bottomView.getPaddingRight(),
                    systemBars.bottom
            );
            return insets;
        });

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.favorites_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Ends the activity on back. The toolbar's up arrow reaches this callback too, through the
        // dispatcher.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.favorites_recycler_view);
        //Get the value of the last selected grid column from SharedPreferences
        SharedPreferences settingsPrefs = getSharedPreferences("settings_prefs", Context.MODE_PRIVATE);
        // Falls back to 3 columns when no column count has been saved.
        int selectedNumberOfColumns = settingsPrefs.getInt("grid_columns", 3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, selectedNumberOfColumns));

        favoritesPrefs = getSharedPreferences("Favorites", Context.MODE_PRIVATE);
        // Must run before the adapter is built, because the adapter receives this list. onResume,
        // which follows onCreate, loads it again.
        loadFavorites();

        gridAdapter = new FavoritesGridAdapter(this, favoriteImages);
        recyclerView.setAdapter(gridAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle toolbar item clicks
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refills favoriteImages in place from the stored name set, so the adapter built on it sees
     * the change. With no key stored the set is empty and the empty view shows. Grid order follows
     * the set's iteration order, which is unsorted.
     */
    private void loadFavorites() {
        Set<String> savedFavorites = favoritesPrefs.getStringSet("favorite_images", new HashSet<>());
        favoriteImages.clear();
        for (String imageName : savedFavorites) {
            favoriteImages.add(new ImageItem(imageName));
        }

        updateEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload and refresh the favorites list when returning to this activity
        loadFavorites();
        // Refreshes the whole set, because loadFavorites may have added, removed or reordered any
        // item.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Called at the end of each load, so the empty view follows the list size.
     */
    private void updateEmptyView() {
        if (favoriteImages.isEmpty()) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }
}
