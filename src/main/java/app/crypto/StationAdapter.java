/*
 * Shows radio stations as cover images with rounded corners and their names. A tap on a cover
 * reports the row's current adapter position to the OnItemClickListener. The list is held by
 * reference, so its owner changes it and then notifies the adapter.
 */
package app.crypto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.RectangleImageView;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
    ArrayList<Station> stations;
    OnItemClickListener listener;
    Context context;

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public StationAdapter(Context context, ArrayList<Station> stations, OnItemClickListener listener) {
        this.context = context;
        this.stations = stations;
        this.listener = listener;
    }

    public StationViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item, parent, false);
        final StationViewHolder holder = new StationViewHolder(view);
        // The click listener is set once per holder and reads the position when the click happens,
        // so it follows whichever row the holder is bound to.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    public void bindHolder(StationViewHolder holder, int position) {
        Station station = stations.get(position);

        // Corners are rounded at 16dp, and radio_playholder is shown while the image loads.
        Glide.with(context).load(station.getStationImageUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 16),
                        0, RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(R.drawable.radio_playholder).into(holder.cover);

        holder.nameView.setText(station.getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return stations != null ? stations.size() : 0;
    }

    class StationViewHolder extends RecyclerView.ViewHolder {
        RectangleImageView cover;
        TextView nameView;

        public StationViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.imgCover);
            nameView = itemView.findViewById(R.id.tv_station_name);
        }
    }
}
