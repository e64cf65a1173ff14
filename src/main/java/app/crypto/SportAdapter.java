/*
 * Binds Sport items to highlights_item rows showing team logos and names, the league, a time
 * string and each side's gold value. The adapter reads the caller's list on every bind. A row tap
 * reports the adapter position to an optional listener.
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

import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {
    private Context context;
    private ArrayList<Sport> sports;
    private OnItemClickListener listener;

    public SportAdapter(Context context, ArrayList<Sport> sports, OnItemClickListener listener) {
        this.context = context;
        this.sports = sports;
        this.listener = listener;
    }

    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item, parent, false);

        final SportViewHolder holder = new SportViewHolder(view);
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
    public void onBindViewHolder(SportViewHolder holder, int position) {
        Sport sport = sports.get(position);
        // A null URL clears the image so a recycled row drops the previous item's logo. The away
        // logo follows the same rule.
        if (sport.getHomeImgUrl() != null) {
            Glide.with(context).load(sport.getHomeImgUrl()).into(holder.homeLogo);
        } else {
            holder.homeLogo.setImageDrawable(null);
        }

        if (sport.getAwayImgUrl() != null) {
            Glide.with(context).load(sport.getAwayImgUrl()).into(holder.awayLogo);
        } else {
            holder.awayLogo.setImageDrawable(null);
        }

        holder.homeName.setText(sport.getHomeName());
        holder.awayName.setText(sport.getAwayName());
        holder.league.setText(sport.getLeague());
        // The time is shown exactly as supplied, with no parsing or formatting.
        holder.timeText.setText(sport.getTime());
        // String concatenation turns the value into text. An int passed straight to setText would
        // pick the overload that treats it as a string resource id.
        holder.homeGoldText.setText("" + sport.getHomeGold());
        holder.awayGoldText.setText("" + sport.getAwayGold());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return sports != null ? sports.size() : 0;
    }

    public class SportViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        ImageView homeLogo;
        TextView homeName;

        ImageView awayLogo;
        TextView awayName;

        TextView league;
        TextView timeText;

        TextView homeGoldText;
        TextView awayGoldText;

        public SportViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            homeLogo = itemView.findViewById(R.id.imgHome);
            awayLogo = itemView.findViewById(R.id.imgAway);
            homeName = itemView.findViewById(R.id.tvHome);
            awayName = itemView.findViewById(R.id.tvAway);
            league = itemView.findViewById(R.id.tvLeague);
            timeText = itemView.findViewById(R.id.tvTime);
            homeGoldText = itemView.findViewById(R.id.tvHomeGold);
            awayGoldText = itemView.findViewById(R.id.tvAwayGold);
        }
    }
}
