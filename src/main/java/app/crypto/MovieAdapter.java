/*
 * Shows movies as cover images with a name and a year. A tap on a cover reports the row's adapter
 * position to the OnItemClickListener. Covers are loaded by Glide at the size given to the
 * constructor, with rounded corners and a placeholder.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.ui.RectangleImageView;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount gives 0 when it is null.
     */
    private ArrayList<Movie> movies;
    /**
     * Target size in pixels for Glide's override, so images are decoded at this size rather than
     * at the view's measured size.
     */
    private int imageWidth, imageHeight;
    private OnItemClickListener listener;

    public MovieAdapter(Context context, ArrayList<Movie> movies, OnItemClickListener listener,
                        int imageWidth, int imageHeight) {
        this.context = context;
        this.movies = movies;
        this.listener = listener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MovieViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.film_item, parent, false);
        final MovieViewHolder holder = new MovieViewHolder(view);

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) when the holder is no longer bound
                // to a row; the value is passed on unchanged.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }


    public void bindHolder(MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        // Clearing the drawable keeps a recycled holder from still showing the previous movie's
        // cover.
        if (TextUtils.isEmpty(movie.getImageUrl())) {
            holder.cover.setImageDrawable(null);
        } else {
            RequestOptions requestOptions = new RequestOptions().override(imageWidth, imageHeight);
            // Corners are rounded at 24dp, and film_placeholder is shown until the image loads.
            Glide.with(context).load(movie.getImageUrl()).apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 24),
                            0, RoundedCornersTransformation.CornerType.ALL)))
                    .placeholder(R.drawable.film_placeholder).into(holder.cover);
        }

        holder.nameView.setText(movie.getName());
        holder.yearView.setText(movie.getYear());
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }

    /**
     * cover is public; the other views are package-private.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public RectangleImageView cover;

        TextView nameView, yearView;

        public MovieViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.imgCover);
            nameView = itemView.findViewById(R.id.tv_film_name);
            yearView = itemView.findViewById(R.id.tv_film_sub_name);

        }
    }
}
