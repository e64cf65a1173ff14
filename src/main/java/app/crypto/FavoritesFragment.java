/*
 * Shows the favorite stations and keeps the shown list in step with the favorites LiveData of
 * FavoritesViewModel. onCreate sets the type before StationListFragment builds the adapter, then
 * defines the row listener. onCreateView sets the texts, attaches the listener and starts
 * observing. Each emission is merged into the list in place with per-row notifications. Stream
 * URLs are then resolved and the empty state is updated.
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

public class FavoritesFragment extends StationListFragment {

    private static final String TAG = "[ALEX_DEBUG]" + FavoritesFragment.class.getSimpleName();

    FavoritesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must precede super.onCreate, where the adapter is created with this type.
        type = "FAVORITE_TYPE";
        super.onCreate(savedInstanceState);

        itemListener = new ItemListener() {
            @Override
            public void onItemSwipe(int position) {
                // Swiping a row removes that station from favorites. The bounds check drops stale
                // positions such as -1.
                if (viewModel != null && position >= 0 && position < stations.size()) {
                    viewModel.removeFavorite(stations.get(position));
                }
            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {

            }

            @Override
            public void onItemClick(int position) {
                // Ignores positions outside the current list before opening the station in
                // MainActivity.
                if (position < 0 || position >= stations.size())
                    return;
                ((MainActivity) getActivity()).onStationClicked(stations.get(position));
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        descriptionText.setText(R.string.favorite_fragment_description);
        noItemMainText.setText(R.string.no_item_favorite_main_text);
        noItemSubText.setText(R.string.no_item_favorite_sub_text);

        // The click handler in StationListAdapter has no null check, so the listener must be set here
        // before any row is tapped.
        adapter.setItemListener(itemListener);

        viewModel = ViewModelProviders.of(this).get(FavoritesViewModel.class);
        viewModel.getFavorites().observe(getViewLifecycleOwner(), new Observer<List<Station>>() {
            @Override
            public void onChanged(List<Station> favorites) {
                if (favorites == null || favorites.size() == 0) {
                    stations.clear();
                    adapter.notifyDataSetChanged();
                } else {

                    // The same positional merge as the all-stations list: row k is compared with
                    // favorite k, first by id and then by notEqual, and replaced in place when
                    // either differs. Example: shown [A,B] and new [A,C,D] replaces B with C at 1.
                    // The loop then breaks with i = 2, and D is appended at 2.
                    int i = 0;
                    int j;
                    for (j = 0; j < favorites.size(); j++, i++) {
                        if (i < stations.size()) {
                            if (!stations.get(i).getId().equals(favorites.get(j).getId())) {
                                stations.set(j, favorites.get(j));
                                adapter.notifyItemChanged(j);
                            } else if (stations.get(i).notEqual(favorites.get(j))) {
                                stations.set(j, favorites.get(j));
                                adapter.notifyItemChanged(j);
                            }
                        } else {
                            break;
                        }
                    }

                    // Drops the rows past the new length one at a time, and each removal is
                    // notified at the same index.
                    if (i < stations.size()) {
                        while (stations.size() > i) {
                            stations.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    } else {
                        for (int index = i; stations.size() < favorites.size(); index++, i++) {
                            stations.add(favorites.get(i));
                            adapter.notifyItemInserted(index);
                        }
                    }

                    // Calls setPlayExternalPlayer(false) for every station with a non-empty URL.
                    // The end result matches a single call made when any such station exists.
                    for (Station station : stations) {
                        String stationUrl = station.getUrl();
                        if (stationUrl != null && !TextUtils.isEmpty(stationUrl)) {
                            AppUtils.setPlayExternalPlayer(getContext(), false);
                        }

                    }
                    loadStreamUrls();
                }
                // Runs after every emission, so the empty-state layout appears only when the
                // adapter has no rows.
                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        return v;
    }

}
