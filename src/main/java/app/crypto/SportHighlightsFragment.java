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

import app.crypto.jw;
import app.crypto.kc;

/**
 * Lists sport highlights. Tapping a row opens DisclaimerActivity with that row's video URL.
 */
public class SportHighlightsFragment extends BaseFragment {
    ArrayList<Sport> sports;
    SportAdapter adapter;
    SportViewModel viewModel;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // The list and adapter are built only once, so the adapter keeps seeing the list that the
        // observer edits in place.
        if (this.sports == null) {
            this.sports = new ArrayList<>();
        }

        if (this.adapter == null) {
            adapter = new SportAdapter(j(), sports, listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        descriptionText.setText(a(R.string.football_highlights_description));
        noItemMainText.setText(a(R.string.no_sport_main_text));
        noItemSubText.setText(a(R.string.no_sport_sub_text));
        recyclerView.setAdapter(adapter);

        viewModel = kc.a(this).a(SportViewModel.class);
        viewModel.getSports().a(this, new jw<List<Sport>>() {
            @Override
            public void a(List<Sport> list) {
                // Unlike the fixtures list, there is no date filter; the whole result is used. A
                // row is replaced when its id differs, or when the home or away name changed.
                if (list != null && list.size() != 0) {
                    int index;
                    for (index = 0; index < list.size(); index++) {
                        if (index < sports.size()) {
                            if (sports.get(index).getId() == list.get(index).getId()) {
                                if (!sports.get(index).getHomeName().equals(list.get(index).getHomeName()) ||
                                        !sports.get(index).getAwayName().equals(list.get(index).getAwayName())) {
                                    sports.set(index, list.get(index));
                                    adapter.c(index);
                                }
                            } else {
                                sports.set(index, list.get(index));
                                adapter.c(index);
                            }
                        } else {
                            // The loop stops at the end of the old list, leaving index at the
                            // smaller of the two sizes.
                            break;
                        }
                    }

                    // Trailing old rows are removed at the same index, since each removal shifts
                    // later rows down.
                    if (index < sports.size()) {
                        while (sports.size() > index) {
                            sports.remove(index);
                            adapter.e(index);
                        }
                    } else if (index < list.size()) {
                        while (sports.size() < list.size()) {
                            sports.add(list.get(index));
                            adapter.d(index);
                            index++;
                        }
                    }
                } else {
                    // A null or empty result clears every row.
                    sports.clear();
                    adapter.c();
                }

                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        return view;
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position >= 0) {
                Intent intent = new Intent(l(), DisclaimerActivity.class);
                // These extra keys must match the names DisclaimerActivity reads.
                intent.putExtra("WEB_URL", sports.get(position).getSourceVideoUrl());
                intent.putExtra("IS_EXTERNAL_BROWSER", true);
                intent.putExtra("IS_SHOW_ADMOB", false);
                l().startActivityForResult(intent, 211);
            }
        }
    };
}
