/*
 * Renders a league table in which each Record's rank also picks its row kind. A rank of -1 gives a
 * league header, -2 a footer that can hold a banner ad, and any other value a team row with a logo
 * and stats. Footer ads appear in alternating blocks of positions. A tap on any close button hides
 * ads for the whole adapter, because the flag is shared. Logos load at a fixed square size from a
 * dimension resource, with small rounded corners.
 */
package app.crypto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
    Context context;
    ArrayList<Record> records;

    /**
     * Built once in the constructor. It holds the square override size taken from
     * rank_item_logo_size and is reused for every logo.
     */
    RequestOptions requestOptions;
    /**
     * Shared by all rows and set to true at construction. Once a close tap sets it to false,
     * footers bound later stay hidden.
     */
    boolean showAds;

    public RankAdapter(Context context, ArrayList<Record> records) {
        this.context = context;
        this.records = records;

        int logoSize = AppUtils.getPixelDimen(context, R.dimen.rank_item_logo_size);
        requestOptions =  new RequestOptions()
                .override(logoSize, logoSize);
        showAds = true;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any view type other than -1 or -2, including 0, inflates the team row layout.
        if (viewType == -1) {
            view = LayoutInflater.from(context).inflate(R.layout.rank_league_type_layout, parent, false);
        } else if (viewType == -2) {
            view = LayoutInflater.from(context).inflate(R.layout.rank_fotter_layout, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.rank_team_type_layout, parent, false);
        }

        final RankViewHolder holder = new RankViewHolder(view);
        // closeAdButton is null when the inflated layout has no tv_close_ad view, so only layouts
        // that contain it get the handler.
        if (holder.closeAdButton != null) {
            holder.closeAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides this row's ad at once. Other footers pick up the flag the next time
                    // they are bound.
                    showAds = false;
                    holder.adContainer.setVisibility(View.GONE);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, int position) {
        Record record = records.get(position);
        int type = getItemViewType(position);
        if (type == -1) {
            holder.leagueText.setText(record.getLeague());
        } else if (type == -2) {
            // position / 11 groups positions into blocks of eleven, and only odd-numbered blocks
            // may show an ad. Example: 5 → 0 (hidden), 15 → 1 (ad), 25 → 2 (hidden), 33 → 3 (ad).
            if (position / 11 % 2 == 0 || !showAds) {
                holder.adContainer.setVisibility(View.GONE);
            } else {
                if (holder.adView != null) {
                    // The container becomes visible only from onAdLoaded, so a load that never
                    // finishes leaves it as it was. Each bind starts a new ad request and installs
                    // a new listener.
                    holder.adView.loadAd(InterstitialAdManager.buildAdRequest());
                    holder.adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            holder.adContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } else {
            holder.rankText.setText(String.valueOf(record.getRank()));
            holder.teamText.setText(record.getName());
            // Team logos get 4 dp rounded corners and show the placeholder until loaded.
            Glide.with(context).load(record.getLogo())
                    .apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 4), 0, RoundedCornersTransformation.CornerType.ALL)))
                    .placeholder(R.drawable.film_placeholder)
                    .into(holder.logoImage);

            holder.playedText.setText(String.valueOf(record.getPlayed()));
            holder.wonText.setText(String.valueOf(record.getWon()));
            holder.drawnText.setText(String.valueOf(record.getDrawn()));
            holder.lostText.setText(String.valueOf(record.getLost()));
            holder.goalDifferenceText.setText(String.valueOf(record.getGoldDifferent()));
            holder.pointsText.setText(String.valueOf(record.getPoints()));
        }
    }

    // The rank doubles as the view type: -1 is a league header row, -2 an ad footer row
    @Override
    public int getItemViewType(int position) {
        return records.get(position).getRank();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records != null ? records.size() : 0;
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        TextView leagueText;
        TextView rankText;
        ImageView logoImage;
        TextView teamText;
        TextView playedText;
        TextView wonText;
        TextView drawnText;
        TextView lostText;
        TextView goalDifferenceText;
        TextView pointsText;

        FrameLayout adContainer;
        TextView closeAdButton;
        AdView adView;

        public RankViewHolder(View itemView) {
            super(itemView);

            leagueText = itemView.findViewById(R.id.tv_league);
            rankText = itemView.findViewById(R.id.tv_rank);
            teamText = itemView.findViewById(R.id.tv_team);

            playedText = itemView.findViewById(R.id.tv_played);
            wonText = itemView.findViewById(R.id.tv_won);
            drawnText = itemView.findViewById(R.id.tv_drawn);
            lostText = itemView.findViewById(R.id.tv_lost);
            goalDifferenceText = itemView.findViewById(R.id.tv_goldDifferent);
            pointsText = itemView.findViewById(R.id.tv_points);

            logoImage = itemView.findViewById(R.id.img_logo);

            adContainer = itemView.findViewById(R.id.adMobView);
            closeAdButton = itemView.findViewById(R.id.tv_close_ad);
            adView = itemView.findViewById(R.id.adView);
        }
    }
}
