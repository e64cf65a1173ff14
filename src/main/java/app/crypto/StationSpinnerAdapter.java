/*
 * An ArrayAdapter for stations that renders both the closed spinner and its dropdown rows through
 * one bindView. Each inflated row is reused by keeping a ViewHolder in its tag. The row count
 * comes from the list held here, and a null list gives zero rows. Each bind loads the station
 * image with rounded corners through Glide, or clears it, then sets the name and shows or hides
 * the description.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class StationSpinnerAdapter extends ArrayAdapter<Station>
{
    private Context context;

    /**
     * getCount and bindView read this reference rather than asking the superclass for items.
     */
    private List<Station> stations;

    public StationSpinnerAdapter(Context context, int resource, List<Station> stations) {
        super(context, resource, stations);

        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so bindView is never called and stations.get cannot be
        // reached with a null list.
        return stations != null ? stations.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * position has to be below stations.size(), which getCount guarantees for spinner calls.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        Station station = stations.get(position);

        ViewHolder holder;

        // Work inside this branch runs once per inflated row. The zero widths set on both
        // containers therefore stay in place on recycled rows, because the else branch never
        // touches them.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_layout_item_spinner, parent, false);

            holder = new ViewHolder(convertView);

            ViewGroup.LayoutParams layoutParams = holder.leftContainer.getLayoutParams();
            layoutParams.width = 0;
            holder.leftContainer.setLayoutParams(layoutParams);

            layoutParams = holder.rightContainer.getLayoutParams();
            layoutParams.width = 0;
            holder.rightContainer.setLayoutParams(layoutParams);
            // Keeping the holder in the tag lets recycled rows skip findViewById on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (station.getStationImageUrl() != null) {
            // The 11 is in dp and is converted to pixels for the screen density before being
            // passed to RoundedCornersTransformation.
            Glide.with(context)
                    .load(station.getStationImageUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 11), 0, RoundedCornersTransformation.CornerType.ALL)))
                    .into(holder.stationImage);
        } else {
            // Clearing is needed because a recycled row may still show the previous station's
            // image.
            holder.stationImage.setImageDrawable(null);
        }

        holder.nameView.setText(station.getName());

        holder.descriptionView.setText(station.getDescription());
        // TextUtils.isEmpty is true for null or "", which hides the view. Visibility is set on
        // every bind because a recycled row may have been hidden for an earlier station.
        holder.descriptionView.setVisibility(TextUtils.isEmpty(station.getDescription()) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the five child views found once per inflated row.
     */
    static class ViewHolder {
        public RelativeLayout leftContainer;
        public RelativeLayout rightContainer;
        public ImageView stationImage;
        public TextView nameView;
        public TextView descriptionView;

        public ViewHolder(View rowView) {
            leftContainer = rowView.findViewById(R.id.ln_left_to_right);
            rightContainer = rowView.findViewById(R.id.ln_right_to_left);
            stationImage = rowView.findViewById(R.id.station_image);
            nameView = rowView.findViewById(R.id.tv_station_name);
            descriptionView = rowView.findViewById(R.id.tv_station_description);
        }
    }
}
