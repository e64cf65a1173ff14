/*
 * Gives Glide's ListPreloader the image URL for a list position so the image loads at a fixed size
 * before its row is bound. Only Movie items produce a URL. An item of any other type, or a Movie
 * with an empty URL, produces nothing to preload at that position.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.zenravan.studio.radio.model.movie.Movie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

public class ImagePreloadProvider<T> implements ListPreloader.PreloadModelProvider {
    private ArrayList<T> items;
    private Context context;
    private int imageWidth, imageHeight;

    public ImagePreloadProvider(Context context, ArrayList<T> posters, int imageWidth, int imageHeight) {
        this.items = posters;
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public List<String> getPreloadItems(int position) {
        String imageUrl = "";

        if (items.get(position) instanceof Movie) {
            imageUrl = ((Movie) items.get(position)).getImageUrl();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return Collections.emptyList();
        }

        return Collections.singletonList(imageUrl);

    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(Object imageUrl) {
        // Glide serves a preloaded image from memory only when the later request has the same size
        // and options, so these dimensions need to match the ones the row itself requests.
        return Glide.with(context).load(imageUrl.toString())
                .override(imageWidth, imageHeight);
    }
}
