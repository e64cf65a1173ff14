/*
 * Binds a list of Film items to RecyclerView rows that each show a cover image and two lines of
 * text. The adapter keeps the caller's list and reads it again on every bind, so whoever changes
 * the list must notify the adapter afterwards. Covers load through Glide at the fixed size given
 * to the constructor, with rounded corners. A tap on the cover reports the row's adapter position
 * to the listener.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.ui.RectangleImageView;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.FilmViewHolder> {
    private Context context;
    private ArrayList<Film> films;
    private OnItemClickListener listener;
    /**
     * Pixel size passed to Glide's override for every cover, so each image is decoded at this size
     * and not at the view's measured size.
     */
    private int imageWidth, imageHeight;

    public FilmAdapter(Context context, ArrayList<Film> films, OnItemClickListener listener, int imageWidth, int imageHeight) {
        this.context = context;
        this.films = films;
        this.listener = listener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public FilmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.film_item, parent, false);

        final FilmViewHolder holder = new FilmViewHolder(view);
        // The click handler is attached once per holder, not on each bind. It reads the holder's
        // position at click time, so it stays correct after the row is rebound or moved.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed on as is, including -1 (NO_POSITION) while the row is
                // being removed, so the listener has to cope with it. The listener is called
                // without a null check, so it has to be set.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final FilmViewHolder holder, int position) {
        Film film = films.get(position);
        // A null or empty URL clears the image instead. Rows are recycled, so without this a row
        // would keep the previous film's cover.
        if (!TextUtils.isEmpty(film.getImageUrl())) {
            RequestOptions requestOptions = new RequestOptions()
                    .override(imageWidth, imageHeight);

            // The corner radius is 24 dp converted to pixels, and the placeholder shows until the
            // load finishes.
            Glide.with(context).load(film.getImageUrl())
                    .apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 24), 0, RoundedCornersTransformation.CornerType.ALL)))
                    .placeholder(R.drawable.film_placeholder)
                    .into(holder.coverImage);
        } else {
            holder.coverImage.setImageDrawable(null);
        }

        // The name is split on colons: "Movie: Part 2" gives the title "Movie" and the untrimmed
        // subtitle " Part 2" (the last segment). "A:B:C" drops the middle part. "Movie" or
        // "Movie:" (split drops trailing empty strings) gets the subtitle "Trailer".
        String[] splits = film.getName().split(":");
        holder.nameText.setText(splits[0].trim());
        if (splits.length > 1) {
            holder.subNameText.setText(splits[splits.length - 1]);
        } else {
            holder.subNameText.setText("Trailer");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return films != null ? films.size() : 0;
    }

    public class FilmViewHolder extends RecyclerView.ViewHolder {
        public RectangleImageView coverImage;
        TextView nameText;
        TextView subNameText;

        public FilmViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.imgCover);
            nameText = itemView.findViewById(R.id.tv_film_name);
            subNameText = itemView.findViewById(R.id.tv_film_sub_name);
        }
    }
}
