/*
 * Shows the full station list and keeps it in step with the station LiveData of
 * AddFavoriteViewModel. onCreate sets the list type and builds the row listener;
 * StationListFragment creates the shared list and adapter in between. onCreateView sets the texts,
 * attaches the listener and starts observing. Each emission is merged into the existing list in
 * place, with a notification for each changed row. Stream URLs are then resolved and the empty
 * state is toggled.
 */
package app.crypto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.List;

public class AllStationsFragment extends StationListFragment {
    private static final String TAG = "[ALEX_DEBUG]" + AllStationsFragment.class.getSimpleName();

    private AddFavoriteViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(TAG, "onCreate");
        // This must come before super.onCreate, because StationListFragment builds its adapter
        // with this type there.
        type = "ALL_TYPE";
        super.onCreate(savedInstanceState);

        itemListener = new ItemListener() {
            @Override
            public void onItemSwipe(int position) {
                // Swiping a row adds that station to favorites. The bounds check drops positions
                // such as -1 that no longer map to a row.
                if (viewModel != null && position >= 0 && position < stations.size()) {
                    viewModel.addFavorite(stations.get(position));
                }
            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {

            }

            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= stations.size())
                    return;

                ((MainActivity) getActivity()).onStationClicked(stations.get(position));
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.debug(TAG, "onCreateView");


        View v = super.onCreateView(inflater, container, savedInstanceState);
        descriptionText.setText(R.string.all_station_description);
        noItemMainText.setText(R.string.no_item_all_main_text);
        noItemSubText.setText(R.string.no_item_all_sub_text);
        // The listener was built in onCreate, so it already exists when the adapter receives it
        // here.
        adapter.setItemListener(itemListener);

        viewModel = ViewModelProviders.of(this).get(AddFavoriteViewModel.class);
        viewModel.getStations().observe(getViewLifecycleOwner(), new Observer<List<Station>>() {
            @Override
            public void onChanged(List<Station> stations) {
                if (stations == null || stations.size() == 0) {
                    AllStationsFragment.this.stations.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Merges the new list into the shown one. i and j advance together, so row k
                    // is compared with new item k and replaced when its id or content differs.
                    // Example: shown [A,B,C] and new [A,D] keeps A and replaces B with D at 1. The
                    // tail step then removes C at 2.
                    int i = 0;
                    int j;
                    for (j = 0; j < stations.size(); j++, i++) {
                        if (i < AllStationsFragment.this.stations.size()) {
                            if (!AllStationsFragment.this.stations.get(i).getId().equals(stations.get(j).getId())) {
                                AllStationsFragment.this.stations.set(j, stations.get(j));
                                adapter.notifyItemChanged(j);
                            } else if (AllStationsFragment.this.stations.get(i).notEqual(stations.get(j))) {
                                AllStationsFragment.this.stations.set(j, stations.get(j));
                                adapter.notifyItemChanged(j);
                            }
                        } else {
                            // Leaves i at the shown list's current length, so the append loop
                            // below starts there.
                            break;
                        }
                    }

                    // Rows past the new length are removed from the end one at a time, and each
                    // removal is notified at that same index.
                    if (i < AllStationsFragment.this.stations.size()) {
                        while (AllStationsFragment.this.stations.size() > i) {
                            AllStationsFragment.this.stations.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    } else {
                        // Example: shown [A] and new [A,B,C] breaks with i = 1, then appends B at
                        // 1 and C at 2 until the sizes match.
                        for (int index = i; AllStationsFragment.this.stations.size() < stations.size(); index++, i++) {
                            AllStationsFragment.this.stations.add(stations.get(i));
                            adapter.notifyItemInserted(index);
                        }
                    }
                    // Turns the external-player setting off once, as soon as any station has a
                    // non-empty URL.
                    for (Station station : AllStationsFragment.this.stations) {
                        String stationUrl = station.getUrl();
                        if (stationUrl != null && !TextUtils.isEmpty(stationUrl)) {
                            AppUtils.setPlayExternalPlayer(getContext(), false);
                            break;
                        }

                    }
                    loadStreamUrls();
                }
                // Runs on every emission, including the null or empty branch, so the empty state
                // follows the adapter's row count.
                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        return v;
    }
}
