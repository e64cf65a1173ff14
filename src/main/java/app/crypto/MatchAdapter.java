/*
 * Binds Match items to highlights_item rows showing team logos and names, the league, and the
 * kick-off time and date. The list belongs to the caller and is read on each bind, so the owner
 * edits it in place and sends per-item notifications. A row tap reports the adapter position to
 * the listener.
 */
package app.crypto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.tvmalaysia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.Glide;

class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {
    private Context context;
    private ArrayList<Match> matches;
    private OnItemClickListener listener;

    public MatchAdapter(Context context, ArrayList<Match> matches, OnItemClickListener listener) {
        this.context = context;
        this.matches = matches;
        this.listener = listener;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item, parent, false);

        final MatchViewHolder holder = new MatchViewHolder(view);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        Match match = matches.get(position);
        // A null logo clears the image so a recycled row does not keep the previous match's logo.
        // The away logo follows the same rule.
        if (match.getHomeLogo() != null) {
            Glide.with(context).load(match.getHomeLogo()).into(holder.homeLogo);
        } else {
            holder.homeLogo.setImageDrawable(null);
        }

        if (match.getAwayLogo() != null) {
            Glide.with(context).load(match.getAwayLogo()).into(holder.awayLogo);
        } else {
            holder.awayLogo.setImageDrawable(null);
        }

        holder.homeName.setText(match.getHome());
        holder.awayName.setText(match.getAway());
        holder.league.setText(match.getLeague());

        // The time string is parsed as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException during binding.
        long timeMillis = Long.parseLong(match.getTime());
        // Formats in the device's zone and locale, for example "19:45" for the time and "March 07"
        // for the date, where LLLL gives the full stand-alone month name.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormatter.setTimeZone(TimeZone.getDefault());
        holder.timeText.setText(timeFormatter.format(timeMillis));

        SimpleDateFormat dateFormatter = new SimpleDateFormat("LLLL dd", Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getDefault());
        holder.dateText.setText(dateFormatter.format(timeMillis));
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        ImageView homeLogo;
        TextView homeName;

        ImageView awayLogo;
        TextView awayName;

        TextView league;
        TextView timeText;
        TextView dateText;

        public MatchViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            homeLogo = itemView.findViewById(R.id.imgHome);
            awayLogo = itemView.findViewById(R.id.imgAway);
            homeName = itemView.findViewById(R.id.tvHome);
            awayName = itemView.findViewById(R.id.tvAway);
            league = itemView.findViewById(R.id.tvLeague);
            // The formatted time goes into the tvDivider view and the date into tvTime.
            timeText = itemView.findViewById(R.id.tvDivider);
            dateText = itemView.findViewById(R.id.tvTime);
        }
    }
}
