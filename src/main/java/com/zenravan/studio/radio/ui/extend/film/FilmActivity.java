/*
 * Lists films in a grid and sends a tapped film's URL through the disclaimer screen to a player.
 * FilmViewModel supplies the list as LiveData, and the observer edits the single films list in
 * place with per-item notifications. That same list instance is the one passed to the adapter and
 * to the Glide preload provider. Glide preloads covers ahead of scrolling and clears them on
 * recycled rows. Returns from the disclaimer flow are counted to space out interstitial ads.
 */
package com.zenravan.studio.radio.ui.extend.film;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import app.crypto.AppUtils;
import app.crypto.BaseActivity;
import app.crypto.FilmAdapter;
import app.crypto.FilmViewModel;
import app.crypto.ImagePreloadProvider;
import app.crypto.InterstitialAdManager;
import app.crypto.OnItemClickListener;
import com.google.android.gms.ads.AdListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;

public class FilmActivity extends BaseActivity {
    /**
     * Assigned once in onCreate; the observer mutates this list instead of assigning a new one.
     */
    ArrayList<Film> films;
    FilmAdapter adapter;
    RecyclerView recyclerView;
    TextView descriptionText;
    RelativeLayout noItemLayout;
    FilmViewModel viewModel;

    protected TextView noItemMainText;
    protected TextView noItemSubText;

    /**
     * Counts returns with request code 310. It is not saved, so it restarts at 0 whenever onCreate
     * runs.
     */
    private int adShowCount;

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Guards against a negative position, such as RecyclerView's NO_POSITION of -1 for a
            // row that is no longer bound.
            if (position >= 0) {
                Intent intent = new Intent(FilmActivity.this, DisclaimerActivity.class);
                intent.putExtra("WEB_URL", films.get(position).getUrl());
                // This false travels with the reused intent through DisclaimerActivity to
                // WPlayerActivity, where it turns that banner off.
                intent.putExtra("IS_SHOW_ADMOB", false);
                startActivityForResult(intent, 310);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        int imageWidth = AppUtils.getPixelDimen(this, R.dimen.film_image_width);
        int imageHeight = AppUtils.getPixelDimen(this, R.dimen.film_image_height);
        if (films == null) films = new ArrayList<>();
        if (adapter == null) {
            adapter = new FilmAdapter(this, films, itemClickListener, imageWidth, imageHeight);
        }

        FixedPreloadSizeProvider sizeProvider = new FixedPreloadSizeProvider(imageWidth, imageHeight);
        ImagePreloadProvider imagePreloadProvider = new ImagePreloadProvider(this, films, imageWidth, imageHeight);
        // Preloads covers for the next 10 items in the scroll direction at the fixed cover size.
        RecyclerViewPreloader preLoader = new RecyclerViewPreloader(Glide.with(this),
                imagePreloadProvider,
                sizeProvider, 10);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(preLoader); //preLoaded before render
        recyclerView.setItemViewCacheSize(25);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        descriptionText = findViewById(R.id.tv_description);
        descriptionText.setText(getString(R.string.film_trailers_description));

        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMainText = findViewById(R.id.tv_no_item_main_text);
        noItemMainText.setText(getString(R.string.no_film_main_text));
        noItemSubText = findViewById(R.id.tv_no_item_secondary_text);
        noItemSubText.setText(getString(R.string.no_film_sub_text));

        int spanCount;
        // Two columns in portrait and four otherwise. The decoration gets the same span count so
        // its first-row test matches the grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 2;
        } else {
            spanCount = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(adapter);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(spanCount, AppUtils.dpToPixels(this, 16));
        recyclerView.addItemDecoration(gridSpacingDecoration);

        // Cancels Glide work and clears the cover when a row is recycled, so a reused row never
        // shows a stale image. The cast assumes every row is a FilmViewHolder.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                FilmAdapter.FilmViewHolder viewHolder = (FilmAdapter.FilmViewHolder) holder;
                Glide.with(FilmActivity.this).clear(viewHolder.coverImage);
            }
        });

        viewModel = ViewModelProviders.of(this).get(FilmViewModel.class);
        viewModel.getFilms().observe(FilmActivity.this, new Observer<List<Film>>() {
            @Override
            public void onChanged(List<Film> filmList) {
                // Walks both lists in step while both still have items. A matching id with a
                // changed name, image URL or URL, or a different id, replaces the entry in place.
                // Example: films [1,2,3] and new list [1,4]; index 0 matches, index 1 is replaced
                // by 4, and the loop stops at j = 2.
                if (filmList != null && filmList.size() != 0) {
                    int j = 0;
                    for (int i = 0; i < filmList.size() && j < films.size(); i++, j++) {
                        if (films.get(j).getId() == filmList.get(i).getId()) {
                            if (!films.get(j).getName().equals(filmList.get(i).getName()) ||
                                    !films.get(j).getImageUrl().equals(filmList.get(i).getImageUrl()) ||
                                    !films.get(j).getUrl().equals(filmList.get(i).getUrl())) {
                                films.set(i, filmList.get(i));
                                adapter.notifyItemChanged(i);
                            }
                        } else {
                            films.set(i, filmList.get(i));
                            adapter.notifyItemChanged(i);
                        }
                    }
                    // Leftover old items are removed from the tail; otherwise the remaining new
                    // items are appended. Continuing the example, j = 2 < 3 removes index 2 and
                    // leaves [1,4]. On the first delivery films is empty, so j = 0 and every item
                    // is inserted.
                    if (j < films.size()) {
                        while (films.size() > j) {
                            films.remove(j);
                            adapter.notifyItemRemoved(j);
                        }
                    } else {
                        while (films.size() < filmList.size()) {
                            films.add(filmList.get(j));
                            adapter.notifyItemInserted(j);
                            j++;
                        }
                    }
                } else {
                    // A null or empty list clears everything with one full refresh.
                    films.clear();
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        adShowCount = 0;
    }

    /**
     * Does nothing before the views are bound. The description always takes the opposite
     * visibility of the empty layout.
     */
    protected void updateEmptyState(int visibility) {
        if (noItemLayout != null && descriptionText != null) {
            noItemLayout.setVisibility(visibility);
            descriptionText.setVisibility(noItemLayout.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from the disclaimer flow started by itemClickListener are counted.
        if (requestCode == 310) {
            // Runs on the 1st, 4th, 7th… return (count 0, 3, 6…) and only when showAds. The count
            // advances on every return, even when showAds is false.
            if (adShowCount % 3 == 0 && showAds) {
                InterstitialAdManager.getInstance().showAd(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            }
            adShowCount++;
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;

        public GridSpacingDecoration(int spanCount, int spacing) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Positions below spanCount form the first row: 0 and 1 in portrait, 0 to 3 in
            // landscape.
            if (position < spanCount) {
                // extra top margin for the first row
                outRect.top = AppUtils.getPixelDimen(parent.getContext(), R.dimen.film_item_margin_top_fist_item);
            }
            // Each side gets half the spacing, so neighbouring cells are a full spacing apart and
            // the outer edges get half. With 32 px, each side gets 16 px and columns are 32 px
            // apart.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = 0;
        }
    }
}
