/*
 * Binds a list of NewEvent items to rows that reuse the station item layout and
 * StationListAdapter's view holder. Each row shows an image, a name and an optional description. A
 * tap is forwarded to the given ItemListener with the row's adapter position. The list is held by
 * reference, so the caller changes it and notifies this adapter.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenravan.studio.radio.model.new_event.NewEvent;
import com.zenravan.studio.tvmalaysia.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EventAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NewEvent> events;
    private StationListFragment.ItemListener itemListener;


    public EventAdapter(Context context, List<NewEvent> events, StationListFragment.ItemListener itemListener) {
        this.context = context;
        this.events = events;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventHolder(parent, viewType);
    }

    public StationListAdapter.StationViewHolder createEventHolder(ViewGroup parent, int viewType) {
        final StationListAdapter.StationViewHolder holder;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_layout_item, parent, false);
        holder = new StationListAdapter.StationViewHolder(v);

        // Both side layouts of the station item get zero width, so event rows show only the main
        // content.
        ViewGroup.LayoutParams leftToRightParams = holder.leftToRightLayout.getLayoutParams();
        leftToRightParams.width = 0;
        holder.leftToRightLayout.setLayoutParams(leftToRightParams);

        ViewGroup.LayoutParams rightToLeftParams = holder.rightToLeftLayout.getLayoutParams();
        rightToLeftParams.width = 0;
        holder.rightToLeftLayout.setLayoutParams(rightToLeftParams);

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // changing, so the listener has to range-check it.
                itemListener.onItemClick(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvent((StationListAdapter.StationViewHolder) holder, position);
    }

    public void bindEvent(StationListAdapter.StationViewHolder holder, int position) {
        NewEvent event = events.get(position);
        String url = event.getEventImageUrl();
        if (url != null) {
            // Trailer images load unchanged. Every other type gets 11 dp rounded corners on all
            // sides.
            if ("movies_trailer".equals(event.getType())) {
                Glide.with(context).load(event.getEventImageUrl()).into(holder.stationImage);
            } else {
                Glide.with(context).load(event.getEventImageUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 11), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(holder.stationImage);
            }
        } else {
            // Clears the image so a recycled holder does not keep the previous event's picture.
            holder.stationImage.setImageDrawable(null);
        }
        holder.nameText.setText(event.getName());
        holder.descriptionText.setText(event.getDescription());
        // The description view is hidden when the description is null or empty, so no blank line
        // is left.
        holder.descriptionText.setVisibility(TextUtils.isEmpty(event.getDescription()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (events != null) ? events.size() : 0;
    }
}
