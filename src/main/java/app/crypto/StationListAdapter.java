/*
 * Turns a list of stations into swipeable RecyclerView rows. onCreateViewHolder passes to
 * createStationHolder, which inflates either the ad layout or a station row. For a station row it
 * keeps one swipe edge, chosen by type, and sends swipe-open and click events to the ItemListener
 * with the holder's current adapter position. onBindViewHolder passes to bindStation, which loads
 * the image, name and description for a station row or requests an ad for the ad row. The stations
 * list is shared with the fragment and is never copied. The type and showAdItem values are fixed
 * at construction.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.ads.AdView;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * One row per station plus, when ads are enabled and the list is not empty, one trailing ad row.
 */
public class StationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix for every DebugLog message written by this adapter.
     */
    private static final String TAG = "[ALEX_DEBUG]" + StationListAdapter.class.getSimpleName();

    private Context context;
    private List<Station> stations;
    /**
     * May be null until setItemListener runs. The swipe handler checks it for null, but the click
     * handler does not.
     */
    private StationListFragment.ItemListener itemListener;
    /**
     * Read only when a holder is created, to pick which swipe edge a station row keeps.
     */
    private String type;
    /**
     * Read only by getItemCount, so it decides whether the extra row at position stations.size()
     * exists.
     */
    private boolean showAdItem;

    /**
     * One holder class serves both layouts, so each holder has only the fields its inflated layout
     * contains.
     */
    public static class StationViewHolder extends RecyclerView.ViewHolder {
        //normal item
        public SwipeLayout swipeLayout;
        public LinearLayout itemContainer;
        public RelativeLayout rightToLeftLayout;
        public TextView rightToLeftText;
        public RelativeLayout leftToRightLayout;
        public TextView leftToRightText;
        public ImageView stationImage;
        public TextView nameText;
        public TextView descriptionText;

        //ads holder item
        public AdView adView;

        public StationViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            itemContainer = itemView.findViewById(R.id.list_item_container);
            rightToLeftLayout = itemView.findViewById(R.id.ln_right_to_left);
            rightToLeftText = itemView.findViewById(R.id.tv_right_to_left);
            leftToRightLayout = itemView.findViewById(R.id.ln_left_to_right);
            leftToRightText = itemView.findViewById(R.id.tv_left_to_right);
            stationImage = itemView.findViewById(R.id.station_image);
            nameText = itemView.findViewById(R.id.tv_station_name);
            descriptionText = itemView.findViewById(R.id.tv_station_description);

            // Set only in ad rows, because the station layout has no adView id.
            adView = itemView.findViewById(R.id.adView);
        }
    }

    /**
     * Keeps the fragment's list by reference. The fragment changes it and sends the notify calls.
     */
    public StationListAdapter(Context context, ArrayList stations, String type, boolean showAd) {
        this.context = context;
        // bindStation casts elements to Station on get, so the list must contain only Station
        // objects.
        this.stations = stations;
        this.type = type;
        this.showAdItem = showAd;
    }

    /**
     * The listeners built in createStationHolder read this field each time an event fires, so
     * calling this later still reaches holders that already exist.
     */
    public void setItemListener(StationListFragment.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * When ads are off, getItemCount stops at stations.size(), so no position reaches type 2 and
     * every row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 2 is the ad row, which exists only at position == stations.size(). Worked example:
        // 4 stations with ads gives types 1 for positions 0 to 3 and type 2 for position 4.
        return position == stations.size() ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types return a StationViewHolder, which the cast in onBindViewHolder relies
        // on.
        return createStationHolder(parent, viewType);
    }

    public StationViewHolder createStationHolder(ViewGroup parent, int viewType) {
        final StationViewHolder holder;
        // The ad layout holds only adView, so the swipe and text fields of this holder stay null.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_container, parent, false);
            holder = new StationViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_layout_item, parent, false);
            holder = new StationViewHolder(v);

            // PullOut slides the side layouts in with the row when it is dragged.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The view found here is the same one as rightToLeftLayout, so a drag from the right
            // edge reveals the layout that was styled below.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.ln_right_to_left));
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.ln_left_to_right));

            // ALL_TYPE rows reveal the right-edge action and collapse the left one to zero width.
            // Every other type gets the reverse, so each row has a single swipe action.
            if ("ALL_TYPE".equals(type)) {
                holder.rightToLeftLayout.setBackgroundColor(context.getColor(R.color.all_type_right_to_left_color));
                holder.rightToLeftText.setTextColor(context.getColor(R.color.all_type_right_to_left_text_color));
                holder.rightToLeftText.setText(context.getString(R.string.all_type_right_to_left_text_string));
                ViewGroup.LayoutParams params = holder.leftToRightLayout.getLayoutParams();
                // A width of zero leaves this side's drag with nothing to reveal, which turns off
                // swiping in that direction.
                params.width = 0;
                holder.leftToRightLayout.setLayoutParams(params);
            } else {
                holder.leftToRightLayout.setBackgroundColor(context.getColor(R.color.favorite_type_left_to_right_color));
                holder.leftToRightText.setTextColor(context.getColor(R.color.favorite_type_left_to_right_text_color));
                holder.leftToRightText.setText(context.getText(R.string.favorite_type_left_to_right_text_string));
                ViewGroup.LayoutParams params = holder.rightToLeftLayout.getLayoutParams();
                params.width = 0;
                holder.rightToLeftLayout.setLayoutParams(params);
            }

            // Only onOpen acts; the other callbacks are required by the interface and do nothing.
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Fires when a swipe fully opens. The position is read at that moment and may
                    // be -1, so listeners bounds-check it.
                    DebugLog.debug(TAG, "onOpen with position = " + holder.getAdapterPosition());
                    if (itemListener != null)
                        itemListener.onItemSwipe(holder.getAdapterPosition());
                    else
                        DebugLog.debug(TAG, "mItemListener is NULL");
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }
            });

            // Assumes setItemListener has been called. Both fragments do so in onCreateView.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, not the position
                    // it was first bound to, so the value stays right after rows above it are
                    // removed.
                    itemListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        // Returned as a StationViewHolder whatever the view type, so the cast in onBindViewHolder
        // always succeeds.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createStationHolder is the only place holders are made.
        bindStation((StationViewHolder) holder, position);
    }

    public void bindStation(StationViewHolder holder, int position) {
        DebugLog.debug(TAG, "onBindViewHolder with position = " + position);
        // Only station rows touch the list. The ad row has no station behind it.
        if (getItemViewType(position) == 1) {
            // A type 1 position is below getItemCount and is not stations.size(), so it is always
            // a valid list index.
            Station station = stations.get(position);
            String url = station.getStationImageUrl();
            // A null image URL clears the image so a recycled holder does not keep the previous
            // station's picture.
            if (url != null) {
                // Rounds all corners with an 11 dp radius converted to pixels, with no margin.
                Glide.with(context).load(station.getStationImageUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 11), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(holder.stationImage);
            } else {
                holder.stationImage.setImageDrawable(null);
            }

            holder.nameText.setText(station.getName());
            // setText runs before the visibility check, so a recycled row never shows the previous
            // station's description.
            holder.descriptionText.setText(station.getDescription());
            // Hides an empty description so the name alone fills the row.
            holder.descriptionText.setVisibility(TextUtils.isEmpty(station.getDescription()) ? View.GONE : View.VISIBLE);
        } else {
            // Sends a new ad request on every bind, including rebinds of the same row.
            holder.adView.loadAd(InterstitialAdManager.buildAdRequest());
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so an ad row never appears alone. Worked example: 3
        // stations with ads gives 4 rows.
        if (stations != null && stations.size() > 0) {
            // With 3 stations, ads on gives 4 rows and ads off gives 3.
            if (this.showAdItem) {
                return stations.size() + 1;
            } else {
                return stations.size();
            }
        }
        return 0;
    }
}
