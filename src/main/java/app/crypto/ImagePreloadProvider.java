package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.zenravan.studio.radio.model.movie.Movie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.crypto.nz;
import app.crypto.oc;
import app.crypto.of;

/**
 * Gives one image URL per position for preloading. Only Movie items can produce a URL; any other
 * item type produces none.
 */
public class ImagePreloadProvider<T> implements oc.a {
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
    public List<String> a(int position) {
        String imageUrl = "";

        // Items that are not Movie keep the empty string, so they fall through to the empty list
        // below.
        if (items.get(position) instanceof Movie) {
            imageUrl = ((Movie) items.get(position)).getImageUrl();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return Collections.emptyList();
        }

        return Collections.singletonList(imageUrl);

    }

    /**
     * Requests use the same width and height that were given at construction.
     */
    @Override
    public of<?> a(Object imageUrl) {
        return nz.b(context).a(imageUrl.toString())
                .a(imageWidth, imageHeight);
    }
}
