/*
 * Shows league standing records grouped by league. Each update from the view model is merged into
 * a list that the adapter and RankDecoration share. Marker records are then inserted around each
 * league: rank -1 opens a league and rank -2 closes it. RankDecoration reads the same list to add
 * space above each opening marker, and the adapter is refreshed as a whole with
 * notifyDataSetChanged.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    /**
     * Shared by reference with the adapter and RankDecoration; after a non-empty update that
     * changed something, it also holds the marker records.
     */
    ArrayList<Record> records;
    RankAdapter adapter;
    RecordViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (records == null) {
            records = new ArrayList<>();
        }

        // Created once per fragment instance, so a recreated view reuses the same adapter and
        // list.
        if (adapter == null) {
            adapter = new RankAdapter(getContext(), records);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        descriptionText.setText(R.string.football_rank_fragment_description);
        noItemMainText.setText(getString(R.string.no_record_main_text));
        noItemSubText.setText(getString(R.string.no_record_sub_text));
        // The base background and divider decoration are removed here, and RankDecoration takes
        // over the spacing between rows.
        recyclerView.setBackground(null);
        recyclerView.removeItemDecoration(divider);
        RankDecoration rankDecoration = new RankDecoration(getContext(), records, R.drawable.devider);
        recyclerView.addItemDecoration(rankDecoration);
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(RecordViewModel.class);
        // Observed with the view's lifecycle, so the observer ends when the view is destroyed.
        viewModel.getRecords().observe(getViewLifecycleOwner(), new Observer<List<Record>>() {
            @Override
            public void onChanged(List<Record> newRecords) {
                if (newRecords == null || newRecords.size() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    boolean needNotify = false;
                    int j = 0;
                    // Records are compared position by position; i and j move together, so a
                    // differing record replaces the old one at the same index.
                    for (int i = 0; i < newRecords.size() && j < records.size(); i++, j++) {
                        Record newRecord = newRecords.get(i);
                        Record oldRecord = records.get(j);
                        if (newRecord.notEqual(oldRecord)) {
                            records.set(i, newRecord);
                            needNotify = true;
                        }
                    }
                    // Old rows beyond the compared range are removed. Otherwise, because
                    // records.size() equals j here, the remaining new records are appended from
                    // index j until the sizes match.
                    if (j < records.size()) {
                        //need to remove from records
                        while (records.size() > j) {
                            records.remove(j);
                            needNotify = true;
                        }
                    } else {
                        //need to add to records
                        while (records.size() < newRecords.size()) {
                            records.add(newRecords.get(j));
                            j++;
                            needNotify = true;
                        }
                    }
                    // When nothing changed, no markers are inserted and no refresh happens.
                    if (needNotify) {
                        if (records != null && records.size() > 0) {
                            // Example: [X(L1), Y(L1), Z(L2)] becomes [start L1, X, Y, end L1,
                            // start L2, Z, end L2]. league starts empty, so no closing marker
                            // comes before the first league.
                            String league = "";
                            for(int index = 0; index < records.size(); index++){
                                Record record = records.get(index);
                                if(!TextUtils.isEmpty(league) && !league.equals(record.getLeague())){
                                    //create and add new item to indicate end of the current league
                                    Record r = new Record();
                                    r.setRank(-2);//end of the current league
                                    r.setLeague(league);
                                    records.add(index, r);
                                    // Each insert shifts the current record up by one, so index is
                                    // advanced to keep pointing at it.
                                    index++;
                                }

                                if(!league.equals(record.getLeague())){
                                    league = record.getLeague();
                                    Record r = new Record();
                                    r.setRank(-1);//start of a league
                                    r.setLeague(league);
                                    records.add(index, r);
                                    index++;
                                }
                            }
                            //the last item
                            Record r = new Record();
                            r.setRank(-2);//end of the current league
                            r.setLeague(league);
                            records.add(r);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // The adapter's count decides whether the empty-state view shows.
                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        return rootView;
    }



    /**
     * Adds a top margin above each league-opening marker and no extra space elsewhere. It reads
     * the same list object as the adapter, so it sees the markers inserted in onChanged.
     */
    public class RankDecoration extends RecyclerView.ItemDecoration{
        Context context;
        Drawable leagueDivider;
        ArrayList<Record> records;

        public RankDecoration(Context context, ArrayList<Record> records, int resDivider) {
            this.context = context;
            this.records = records;
            leagueDivider = ContextCompat.getDrawable(context, resDivider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (records != null){
                Record record = records.get(pos);
                if(record.getRank() == -1){
                    // The margin size comes from the rank_item_league_margin dimension; every
                    // other row gets 0.
                    outRect.top =AppUtils.getPixelDimen(parent.getContext(), R.dimen.rank_item_league_margin);
                } else {
                    outRect.top = 0;
                }
            }
            outRect.bottom = 0;
        }
    }
}
