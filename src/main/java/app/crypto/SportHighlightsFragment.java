/*
 * Lists sport highlights from SportViewModel and opens a tapped item's video link through
 * DisclaimerActivity. onCreate creates the backing list and adapter once. onCreateView sets the
 * base fragment's texts and observes the ViewModel. Each emitted list is merged into the shared
 * list position by position, with per-item notifications and no filtering. A tap sends the source
 * video URL with flags to open it in an external browser without ads.
 */
package app.crypto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

public class SportHighlightsFragment extends BaseFragment {
    ArrayList<Sport> sports;
    SportAdapter adapter;
    SportViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps any existing list and adapter. The adapter holds this same list, so the in-place
        // edits in the observer are what it displays.
        if (this.sports == null) {
            this.sports = new ArrayList<>();
        }

        if (this.adapter == null) {
            adapter = new SportAdapter(getContext(), sports, listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        descriptionText.setText(getString(R.string.football_highlights_description));
        noItemMainText.setText(getString(R.string.no_sport_main_text));
        noItemSubText.setText(getString(R.string.no_sport_sub_text));
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(SportViewModel.class);
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and no extra
        // observer builds up when the view is recreated.
        viewModel.getSports().observe(getViewLifecycleOwner(), new Observer<List<Sport>>() {
            @Override
            public void onChanged(List<Sport> list) {
                if (list != null && list.size() != 0) {
                    int index;
                    // A row is replaced when the ids differ, or when the ids match but a team name
                    // changed. Example: old [A,B], new [A,B2,C], where B2 has B's id and a new
                    // home name: position 1 is replaced, the loop breaks at 2, and C is appended
                    // below.
                    for (index = 0; index < list.size(); index++) {
                        if (index < sports.size()) {
                            if (sports.get(index).getId() == list.get(index).getId()) {
                                if (!sports.get(index).getHomeName().equals(list.get(index).getHomeName()) ||
                                        !sports.get(index).getAwayName().equals(list.get(index).getAwayName())) {
                                    sports.set(index, list.get(index));
                                    adapter.notifyItemChanged(index);
                                }
                            } else {
                                sports.set(index, list.get(index));
                                adapter.notifyItemChanged(index);
                            }
                        } else {
                            break;
                        }
                    }

                    // After the loop, index is the shorter list's size. Extra old rows are removed
                    // at that index until the sizes match, and missing rows are appended in order.
                    if (index < sports.size()) {
                        while (sports.size() > index) {
                            sports.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    } else if (index < list.size()) {
                        while (sports.size() < list.size()) {
                            sports.add(list.get(index));
                            adapter.notifyItemInserted(index);
                            index++;
                        }
                    }
                } else {
                    // A null or empty list clears all rows with one full refresh.
                    sports.clear();
                    adapter.notifyDataSetChanged();
                }

                // The empty-state views show whenever no rows remain.
                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        return view;
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions below 0, reported while a row is being removed, are ignored.
            if (position >= 0) {
                Intent intent = new Intent(getActivity(), DisclaimerActivity.class);
                intent.putExtra("WEB_URL", sports.get(position).getSourceVideoUrl());
                intent.putExtra("IS_EXTERNAL_BROWSER", true);
                intent.putExtra("IS_SHOW_ADMOB", false);
                // The request is started from the host activity, so its result, code 211, goes to
                // the activity's onActivityResult and not this fragment's.
                getActivity().startActivityForResult(intent, 211);
            }
        }
    };
}
