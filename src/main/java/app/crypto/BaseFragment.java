/*
 * Base for the list screens. It inflates the shared fragment layout, finds its views, and gives
 * the RecyclerView a vertical layout manager and a divider. setEmptyVisibility switches between
 * the description and the empty-state layout. Subclasses set dividerInsetStart and dividerInsetEnd
 * in onCreate, because onCreateView reads them when it builds the divider.
 */
package app.crypto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.tvmalaysia.R;

public class BaseFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView descriptionText;
    public RelativeLayout noItemLayout;
    public String fragmentType = "FRAGMENT_TYPE";


    protected TextView noItemMainText;
    protected TextView noItemSubText;
    protected DividerDecoration divider;
    protected StationListFragment.ItemListener itemListener = null;
    protected int dividerInsetStart = 0;
    protected int dividerInsetEnd = 0;
    protected boolean adsEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here before any subclass work, since StationListFragment passes it to its adapter
        // right after calling this.
        adsEnabled = AppUtils.shouldShowAdmob(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        descriptionText = v.findViewById(R.id.tv_description);
        noItemLayout = v.findViewById(R.id.no_item_layout);
        noItemMainText = v.findViewById(R.id.tv_no_item_main_text);
        noItemSubText = v.findViewById(R.id.tv_no_item_secondary_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The insets are read now, so any change made to them after this point has no effect on
        // the divider.
        divider = new DividerDecoration(recyclerView.getContext(), R.drawable.devider, dividerInsetStart, dividerInsetEnd);
        recyclerView.addItemDecoration(divider);
        return v;
    }

    protected void setEmptyVisibility(int visibility) {
        // Does nothing if called before onCreateView has found the views.
        if (noItemLayout == null || descriptionText == null)
            return;
        noItemLayout.setVisibility(visibility);
        // The description and the empty-state layout always show opposite visibility. Passing
        // VISIBLE hides the description, and any other value shows it.
        descriptionText.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
    }
}
