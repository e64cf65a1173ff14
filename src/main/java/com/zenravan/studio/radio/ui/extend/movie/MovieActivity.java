/*
 * Lists movies in a grid that follows a MovieViewModel's live list, and opens DisclaimerActivity
 * for the tapped movie. onCreate requests a movie refresh from AppDatabase, then builds the
 * adapter and a Glide preloader over the same movies list. It sets up a 2- or 4-column grid with
 * spacing and then observes the view model. Each emission is merged into movies in place with
 * per-item adapter notifications, after which setEmptyStateVisible swaps the description text for
 * the empty-state layout or back. Returns from the disclaimer screen with request code 310 are
 * counted, and every third one, starting with the first, shows an interstitial ad.
 */
package com.zenravan.studio.radio.ui.extend.movie;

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

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import app.crypto.InterstitialAdManager;
import app.crypto.MovieViewModel;
import app.crypto.BaseActivity;
import app.crypto.ImagePreloadProvider;
import app.crypto.OnItemClickListener;
import app.crypto.MovieAdapter;
import app.crypto.AppUtils;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;

public class MovieActivity extends BaseActivity {

    MovieAdapter adapter;
    RecyclerView recyclerView;
    TextView descriptionText;
    RelativeLayout noItemLayout;
    protected TextView noItemMainText;
    protected TextView noItemSubText;
    MovieViewModel viewModel;
    ArrayList<Movie> movies;

    /**
     * Counts returns from the disclaimer screen in this activity instance. It is reset to 0 at the
     * end of onCreate, so the count restarts whenever the activity is recreated.
     */
    private int adCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.film_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppDatabase.refreshMovies(this, AppDatabase.getInstance(getApplication()), false);

        // The same cover width and height in pixels go to the adapter, the fixed preload size
        // provider and the image provider, so all three work with identical dimensions.
        int width = AppUtils.getPixelDimen(this, R.dimen.film_image_width);
        int height = AppUtils.getPixelDimen(this, R.dimen.film_image_height);

        // movies is the one list the observer edits. It is created here and afterwards only
        // mutated, never reassigned.
        if (movies == null)
            movies = new ArrayList<Movie>();

        if(adapter==null)
            adapter = new MovieAdapter(this, movies, onItemClickListener, width, height);

        FixedPreloadSizeProvider sizeProvider =
                new FixedPreloadSizeProvider(width, height);
        ImagePreloadProvider imageProvider = new ImagePreloadProvider(this, movies, width, height);
        // Preloads images for up to 10 items ahead of the scroll position. It takes effect only
        // once it is registered through addOnScrollListener below.
        RecyclerViewPreloader<Movie> preloader = new RecyclerViewPreloader(Glide.with(this), imageProvider,
                sizeProvider, 10);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(preloader);
        // Keeps up to 25 off-screen item views cached before they fall back to the recycled pool.
        recyclerView.setItemViewCacheSize(25);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        descriptionText = findViewById(R.id.tv_description);
        descriptionText.setText(getString(R.string.movies_description));

        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMainText = findViewById(R.id.tv_no_item_main_text);
        noItemMainText.setText(getString(R.string.no_movies_main_text));
        noItemSubText = findViewById(R.id.tv_no_item_secondary_text);
        noItemSubText.setText(getString(R.string.no_movies_sub_text));

        int columnNumber;
        // Portrait gives 2 columns and any other orientation gives 4. The same count sets the grid
        // span and the decoration's first-row test.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnNumber = 2;
        }else
            columnNumber = 4;

        recyclerView.setLayoutManager(new GridLayoutManager(this, columnNumber));
        recyclerView.setAdapter(adapter);
        // The 16dp spacing is split into 8dp on each side of a cell, which leaves 16dp between
        // neighbouring columns.
        MovieGridSpacingDecoration itemDecoration = new MovieGridSpacingDecoration(columnNumber, AppUtils.dpToPixels(this, 16));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast assumes every holder in this list is a MovieViewHolder. Clearing its
                // cover cancels any pending Glide load for a row being recycled.
                MovieAdapter.MovieViewHolder movieViewHolder = (MovieAdapter.MovieViewHolder) holder;
                try {
                    Glide.with(movieViewHolder.cover.getContext()).clear(movieViewHolder.cover);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

            }
        });

        viewModel = ViewModelProviders.of(this).get(MovieViewModel.class);
        viewModel.getMovies().observe(this, new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movieList) {
                // Update the shown list in place and notify the adapter of each change
                if(movieList!=null && movieList.size()!=0){
                    int i = 0;
                    // i and j advance together, so the loop pairs old and new items index by index
                    // over the shorter of the two lists. An item is replaced when its id differs,
                    // or when the id matches but the name, image URL or page URL differs.
                    for(int j = 0; j<movieList.size()&&i<movies.size(); j++){
                        if(movies.get(i).getId()==movieList.get(j).getId()){
                            if(!movies.get(i).getName().equals(movieList.get(j).getName())||
                                    !movies.get(i).getImageUrl().equals(movieList.get(j).getImageUrl())||
                                    !movies.get(i).getUrl().equals(movieList.get(j).getUrl())){
                                movies.set(j, movieList.get(j));
                                adapter.notifyItemChanged(j);
                            }
                        }else{
                            movies.set(j, movieList.get(j));
                            adapter.notifyItemChanged(j);
                        }
                        i++;
                    }

                    // After the loop, i equals the shorter length. Example: 5 old and 3 new items
                    // give i = 3, and two removals at index 3 drop the surplus. With 2 old and 4
                    // new items, new items 2 and 3 are appended with one insert notification each.
                    if(i<movies.size()){
                        while(movies.size()>i){
                            movies.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    }else{
                        while(movies.size()<movieList.size()){
                            movies.add(movieList.get(i));
                            adapter.notifyItemInserted(i);
                            i++;
                        }
                    }
                }else {
                    // A null or empty emission clears the whole list with a single full-data
                    // notification.
                    movies.clear();
                    adapter.notifyDataSetChanged();
                }
                // The empty-state layout shows only when adapter.getItemCount() is not above zero.
                setEmptyStateVisible(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
            }
        });

        adCounter = 0;

    }

    /**
     * Takes View.VISIBLE or View.GONE for the empty-state layout and gives the description text
     * the opposite. It does nothing until both views have been found.
     */
    protected void setEmptyStateVisible(int emptyStateVisible){
        if(noItemLayout!=null&&descriptionText!=null){
            noItemLayout.setVisibility(emptyStateVisible);
            descriptionText.setVisibility(noItemLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        }


    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only negative positions are rejected here; the URL is read from the same list the
            // adapter shows.
            if (position >= 0){
                Intent intent = new Intent(MovieActivity.this, DisclaimerActivity.class);
                intent.putExtra("WEB_URL", movies.get(position).getUrl());
                intent.putExtra("IS_EXTERNAL_BROWSER", true);
                intent.putExtra("IS_SHOW_ADMOB", false);
                // The URL and two boolean flags go to DisclaimerActivity as extras, and request
                // code 310 is what onActivityResult matches on.
                startActivityForResult(intent, 310);

            }

        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns false in every case, even after finish() for the home button, so the
        // selection is never reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    public class MovieGridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;

        public MovieGridSpacingDecoration(int spanCount, int spacing) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // Cells in the first row (position below spanCount, or -1 for a view without an
            // adapter position) get the film_item_margin_top_fist_item top offset. Other rows keep
            // the zero top that RecyclerView resets the rect to before each call. The bottom is
            // always 0, so only the cells' own layout separates the rows.
            if(position<spanCount)
                outRect.top = AppUtils.getPixelDimen(parent.getContext(), R.dimen.film_item_margin_top_fist_item);
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = 0;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == 310) {

            // adCounter is checked before it is incremented, so the values 0, 3 and 6 show an ad,
            // on the 1st, 4th and 7th returns. The listener only forwards onAdOpened to its
            // superclass.
            if (adCounter % 3 == 0) {
                InterstitialAdManager.getInstance().showAd(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                });
            }
            // The counter advances on every return with code 310, whether or not an ad was shown.
            adCounter++;
        }
    }


}
