/*
 * Lists radio stations in a grid that follows a RadioStationsViewModel's live list, and starts the
 * intent MainActivity.createStationIntent builds for a tapped station. onCreate titles the
 * toolbar, builds a StationAdapter over the stations list, picks 3 or 6 columns by orientation and
 * then observes the view model. Each emission is merged into stations in place with per-item
 * notifications, and setEmptyStateVisible toggles between the description text and the empty-state
 * layout. Returns with request code 310 are counted so that an interstitial ad can appear on every
 * third one when showAds is set.
 */
package com.zenravan.studio.radio.ui.extend.radio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import app.crypto.InterstitialAdManager;
import app.crypto.RadioStationsViewModel;
import app.crypto.BaseActivity;
import app.crypto.OnItemClickListener;
import app.crypto.StationAdapter;
import app.crypto.AppUtils;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

public class RadioStationActivity extends BaseActivity {

    StationAdapter adapter;
    RecyclerView recyclerView;
    TextView descriptionText;
    RelativeLayout noItemLayout;
    RadioStationsViewModel viewModel;
    ArrayList<Station> stations;

    /**
     * Holds this activity so that the anonymous click listener can build intents and toasts with
     * it.
     */
    private Context context;
    protected TextView noItemMainText;
    protected TextView noItemSubText;
    /**
     * Counts returns with request code 310 in this activity instance and is set to 0 at the end of
     * onCreate.
     */
    private int adCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.radio_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set before the toolbar is handed to setSupportActionBar(toolbar).
        toolbar.setTitle("Radio channel");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;
        // stations is the list the adapter receives and the observer edits in place; it is never
        // reassigned after this.
        if (stations == null)
            stations = new ArrayList<>();

        if(adapter == null)
            adapter = new StationAdapter(this, stations, onItemClickListener);

        recyclerView = findViewById(R.id.recyclerView);


        descriptionText = findViewById(R.id.tv_description);
        descriptionText.setText(getString(R.string.radio_station_description));

        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMainText = findViewById(R.id.tv_no_item_main_text);
        noItemMainText.setText(getString(R.string.no_radio_main_text));
        noItemSubText = findViewById(R.id.tv_no_item_secondary_text);
        noItemSubText.setText(getString(R.string.no_radio_sub_text));

        int columnNumber;
        // The grid uses 3 columns in portrait and 6 otherwise. The decoration receives the same
        // number, so its first-row check lines up with the grid.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnNumber = 3;
        }else{
            columnNumber = 6;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, columnNumber));
        recyclerView.setAdapter(adapter);
        // The 16dp spacing becomes 8dp on every side of a cell, so neighbouring cells sit 16dp
        // apart both across and down. The first row takes its top offset from a dimension instead.
        StationGridSpacingDecoration itemDecoration = new StationGridSpacingDecoration(columnNumber, AppUtils.dpToPixels(this, 16));
        recyclerView.addItemDecoration(itemDecoration);

        viewModel = ViewModelProviders.of(this).get(RadioStationsViewModel.class);
        viewModel.getRadioStations().observe(this, new Observer<List<Station>>() {
            @Override
            public void onChanged(List<Station> stationsList) {
                // Update the shown list in place and notify the adapter of each change
                if(stationsList!=null && stationsList.size()!=0){
                    int i = 0;
                    // i and j move in step, comparing old and new stations index by index over the
                    // shorter list. A different id always replaces the entry, while a matching id
                    // replaces it only when notEqual reports a change.
                    for(int j = 0; j<stationsList.size()&&i<stations.size(); j++) {
                        if (stations.get(i).getId().equals(stationsList.get(j).getId())) {
                            if (stations.get(i).notEqual(stationsList.get(j))) {
                                stations.set(j, stationsList.get(j));
                                adapter.notifyItemChanged(j);
                            }
                        } else {
                            stations.set(j, stationsList.get(j));
                            adapter.notifyItemChanged(j);
                        }
                        i++;
                    }

                    // i now equals the shorter length. Example: 6 old and 4 new stations leave i =
                    // 4, and two removals at index 4 trim the tail. With 4 old and 6 new, new
                    // stations 4 and 5 are appended, each with an insert notification.
                    if(i<stations.size()){
                        while(stations.size()>i){
                            stations.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    }else{
                        while(stations.size()<stationsList.size()){
                            stations.add(stationsList.get(i));
                            adapter.notifyItemInserted(i);
                            i++;
                        }
                    }
                }else {
                    // A null or empty list clears all stations with one full notification.
                    stations.clear();
                    adapter.notifyDataSetChanged();
                }
                setEmptyStateVisible(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
            }
        });

        adCounter = 0;

    }

    protected void setEmptyStateVisible(int emptyStateVisible){
        if(noItemLayout!=null&&descriptionText!=null){
            noItemLayout.setVisibility(emptyStateVisible);
            // The description text always takes the opposite visibility of the empty-state layout.
            // Both views must have been found, or the call changes nothing.
            descriptionText.setVisibility(noItemLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        }


    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Both bounds are checked, so a position outside the current list is ignored.
            if (position >= 0 && position < stations.size()){
                // The showAds flag is passed to the intent builder, and a null result means no
                // activity is started.
                Intent stationIntent = MainActivity.createStationIntent(context, stations.get(position), showAds);
                if (stationIntent != null){
                    try {
                        startActivityForResult(stationIntent, 310);
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(context, getString(R.string.error_generic), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false for every item, including home after finish(), so the selection is not
        // reported as consumed.
        return false;
    }

    public class StationGridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;

        public StationGridSpacingDecoration(int spanCount, int spacing) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // Cells in the first row (position below spanCount, or -1 for a view without an
            // adapter position) take the gridview_3_item_margin top offset. Every later row gets
            // half the spacing on top, which matches the half-spacing bottom of the row above.
            if(position<spanCount)
                outRect.top = AppUtils.getPixelDimen(parent.getContext(), R.dimen.gridview_3_item_margin);
            else
                outRect.top = spacing/2;

            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing/2;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == 310) {

            // The listener is set only when showAds is true, on the 1st, 4th, 7th and later returns.
            if (adCounter % 3 == 0 && showAds) {
                InterstitialAdManager.getInstance().showAd(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                });
            }

            // The counter advances on every return with code 310, so returns while showAds is
            // false still move the every-third cycle along.
            adCounter++;
        }
    }


}
