/*
 * Lists the user's alarms with their stations and turns row gestures into alarm operations: a
 * swipe deletes, a tap opens AddAlarmActivity to edit, and the switch saves the active flag.
 * onCreate builds the adapter around the alarms list along with the listener. onCreateView
 * connects the two, loads the stations, and only after that starts observing alarms, so each
 * incoming alarm can be joined to its station. Each update from the view model is merged into the
 * shared list row by row with item-level adapter notifications, and the empty-state view follows
 * the resulting size.
 */
package app.crypto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.AddAlarmActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends BaseFragment {
    private static final String TAG = "[ALEX_DEBUG]" + AlarmFragment.class.getSimpleName();
    /**
     * Shared by reference with the adapter; every change made here is followed by the matching
     * notify call.
     */
    private ArrayList<AlarmWithStation> alarms;
    private AlarmAdapter adapter;
    private AlarmViewModel viewModel;

    /**
     * Null until loadStations calls back, and findStation returns null until then.
     */
    private List<Station> stations;

    public AlarmFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alarms == null) {
            alarms = new ArrayList<>();
        }

        // adsEnabled is read once, at creation, to decide whether the adapter adds its trailing ad
        // row.
        adapter = new AlarmAdapter(getContext(), alarms, adsEnabled);
        // This listener is stored in the inherited itemListener field and handed to the adapter in
        // onCreateView.
        itemListener = new StationListFragment.ItemListener() {

            @Override
            public void onItemSwipe(int position) {
                DebugLog.debug(TAG, "onOpen position = " + position);
                // Positions outside alarms are ignored. The alarm id serves for
                // deleting, editing and cancelling.
                if (position >= 0 && position < alarms.size()) {
                    viewModel.deleteAlarm(alarms.get(position).getAlarm().getId());
                }
            }

            @Override
            public void onItemClick(int position) {
                // The ad row, and a holder that is no longer bound (position -1), both report
                // positions outside the list.
                if (position >= 0 && position < alarms.size()) {
                    Intent intent = new Intent(getActivity(), AddAlarmActivity.class);
                    // The editor receives the alarm's id under the key EXT_ALARM_ID.
                    intent.putExtra("EXT_ALARM_ID", alarms.get(position).getAlarm().getId());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onItemCheckedChange(int position, boolean checked) {
                DebugLog.debug(TAG, "onOpen onSwitchClick = " + position);
                if (position >= 0 && position < alarms.size()) {
                    // The active flag is 1 or 0. The alarm is saved first, then
                    // scheduled or cancelled to match.
                    alarms.get(position).getAlarm().setActive(checked ? 1 : 0);
                    viewModel.updateAlarm(alarms.get(position).getAlarm());
                    if (checked) {
                        AlarmScheduler.schedule(getContext(), alarms.get(position).getAlarm());
                    } else {
                        AlarmScheduler.cancel(getContext(), alarms.get(position).getAlarm().getId());
                    }
                }
            }
        };
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // onCreateOptionsMenu can run again on the same menu; checking for item id 1 first keeps a
        // single add button.
        if(menu.findItem(1) == null){
            menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.add_alarm)).setIcon(R.drawable.ic_add_circle_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dividerInsetStart = AppUtils.dpToPixels(getContext(), 26);
        dividerInsetEnd = AppUtils.dpToPixels(getContext(), 26);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        descriptionText.setText(R.string.saved_fragment_description);
        noItemMainText.setText(R.string.no_item_saved_main_text);
        noItemSubText.setText(R.string.no_item_saved_sub_text);
        // The listener is set before the adapter is attached, so rows created from here on can
        // reach it.
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(AlarmViewModel.class);
        // Alarms are observed only inside the stations callback, so findStation already has a list
        // to search on the first merge.
        viewModel.loadStations(new StationRepository.StationCallback() {
            @Override
            public void onStationsLoaded(List<Station> newStations) {
                stations = newStations;
                viewModel.getAlarms().observe(AlarmFragment.this, new Observer<List<Alarm>>() {
                    @Override
                    public void onChanged(List<Alarm> newAlarms) {
                        // A null or empty update clears every row and does one full refresh.
                        if (newAlarms == null || newAlarms.size() == 0) {
                            alarms.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: old [A,B,C] and new [A',D], where A' differs from A. At i=0
                            // the ids match, so row 0 is updated. At i=1 the ids differ and D has
                            // a station, so row 1 is overwritten with D. The loop stops at i=2,
                            // j=2, and C is removed as a trailing old row, leaving [A',D].
                            int i = 0, j = 0;
                            // Old alarm j is compared with new alarm i. A changed alarm whose
                            // station is not found is removed instead of updated, and j stays on
                            // the row that moved up into its place.
                            for (; i < newAlarms.size() && j < alarms.size(); i++, j++) {
                                if (alarms.get(j).getAlarm().getId() == newAlarms.get(i).getId()) {
                                    if (alarms.get(j).getAlarm().differsFrom(newAlarms.get(i))) {
                                        Station station = findStation(newAlarms.get(i).getStationId());
                                        if (station != null) {
                                            alarms.get(j).setAlarm(newAlarms.get(i));
                                            alarms.get(j).setStation(station);
                                            adapter.notifyItemChanged(j);
                                        } else {
                                            alarms.remove(j);
                                            // Notifies with j and then decrements it, so the
                                            // loop's j++ comes back to the same index, which now
                                            // holds the next old row.
                                            adapter.notifyItemRemoved(j--);
                                        }
                                    }
                                } else {
                                    Station station = findStation(newAlarms.get(i).getStationId());
                                    if (station != null) {

                                        alarms.get(j).setAlarm(newAlarms.get(i));
                                        alarms.get(j).setStation(station);
                                        adapter.notifyItemChanged(j);
                                    } else {
                                        alarms.remove(j);
                                        adapter.notifyItemRemoved(j--);
                                    }
                                }
                            }
                            // After the loop, extra old rows are removed from j, or the remaining
                            // new alarms from i are appended.
                            if (j < alarms.size()) {
                                //need to delete items from alarms
                                while (alarms.size() > j) {
                                    // Removing at j each time works because every removal shifts
                                    // the later rows down into j.
                                    alarms.remove(j);
                                    adapter.notifyItemRemoved(j);
                                }
                            } else {
                                //need to add to alarms
                                while (i < newAlarms.size()) {
                                    // New alarms with no matching station are skipped, but i still
                                    // advances to the next one.
                                    Station station = findStation(newAlarms.get(i).getStationId());
                                    if (station != null) {
                                        AlarmWithStation alarmWithStation = new AlarmWithStation(newAlarms.get(i), station);
                                        alarms.add(alarmWithStation);
                                        // The index of the row just appended.
                                        adapter.notifyItemInserted(alarms.size() - 1);
                                    }
                                    i++;
                                }
                            }
                        }
                        // The empty-state view is shown only when no alarm survived the merge.
                        setEmptyVisibility(alarms.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onStationLoaded(Station station) {

            }
        });

        return rootView;
    }

    /**
     * Scans the stations one by one, comparing ids with equals. It returns null while stations are
     * not loaded or when no id matches, and the merge then drops that alarm.
     */
    private Station findStation(String id) {
        if (stations != null) {
            for (Station station : stations) {
                if (station.getId().equals(id)) {
                    return station;
                }
            }
        } else {
            DebugLog.debug(TAG, "station arr is null");
        }
        DebugLog.debug(TAG, "return null");
        return null;
    }
}
