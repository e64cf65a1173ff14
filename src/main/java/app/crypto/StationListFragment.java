/*
 * Shared base for the station lists. It owns the station list and the StationListAdapter built
 * over it, defines the row and URL callbacks, and resolves stream URLs. onCreate creates the list
 * and adapter once and computes the divider insets before BaseFragment.onCreateView uses them.
 * onCreateView attaches the adapter and shows the empty state until a subclass fills the list.
 * loadStreamUrls starts a ResolveUrlsTask for each station whose URL has several space-separated
 * parts, one of them ending in .m3u8. The first URL that answers is written back into that
 * station.
 */
package app.crypto;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StationListFragment extends BaseFragment {
    private static final String TAG = "[ALEX_DEBUG]" + StationListFragment.class.getSimpleName();

    protected ArrayList<Station> stations;
    protected StationListAdapter adapter;
    /**
     * Read when the adapter is made in onCreate, so subclasses set it before calling
     * super.onCreate.
     */
    protected String type = "FAVORITE_TYPE";

    public interface StreamUrlListener {
        void onUrlResolved(String stationId, String streamUrl);
    }

    public interface ItemListener {
        void onItemSwipe(int position);

        void onItemCheckedChange(int position, boolean isChecked);

        void onItemClick(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (stations == null) {
            stations = new ArrayList<>();
        }

        if (adapter == null) {
            // The adapter holds this same list object. Subclasses therefore change stations in
            // place and notify the adapter, rather than replacing the list.
            adapter = new StationListAdapter(getContext(), stations, type, adsEnabled);
        }

        // The start inset is the image height plus the image's left and right padding, so the
        // divider begins past the item image. The end inset is the left padding alone.
        this.dividerInsetStart = (int) getContext().getResources().getDimension(R.dimen.station_item_image_height) +
                (int) getContext().getResources().getDimension(R.dimen.station_item_image_padding_right) +
                (int) getContext().getResources().getDimension(R.dimen.station_item_image_padding_left);

        this.dividerInsetEnd = (int) getContext().getResources().getDimension(R.dimen.station_item_image_padding_left);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setAdapter(adapter);
        // The empty state shows until a subclass observer delivers rows.
        setEmptyVisibility(View.VISIBLE);
        return v;
    }

    protected void loadStreamUrls() {
        if (stations == null) {
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            String url = stations.get(i).getUrl();
            // Example: "a.m3u8 b.m3u8 c.mp3" splits into three parts, and only the two ending in
            // .m3u8 become candidates.
            String[] parts = url.split(" ");
            ArrayList<String> urls = new ArrayList<>();
            for (String part : parts) {
                if (part.endsWith(".m3u8")) {
                    urls.add(part);
                }
            }
            if (urls.size() > 0) {
                String[] params = new String[urls.size()];
                // Only a URL with more than one space-separated part is resolved. A single .m3u8
                // URL is left as it is.
                if (stations.get(i).getUrl().split(" ").length > 1) {
                    new ResolveUrlsTask(stations.get(i).getId(), new StreamUrlListener() {
                        @Override
                        public void onUrlResolved(String stationId, String url) {
                            // Finds the station by id, because its position may have changed by
                            // the time a response arrives.
                            for (int j = 0; j < stations.size(); j++) {
                                if (stations.get(j).getId().equals(stationId)) {
                                    stations.get(j).setUrl(url);
                                    break;
                                }
                            }
                        }
                    }).execute(urls.toArray(params));
                }
            }
        }
    }

    public static class ResolveUrlsTask extends AsyncTask {
        String stationId;
        StreamUrlListener listener;
        /**
         * Ensures that only the first successful response among the candidate URLs reports back.
         */
        private final AtomicBoolean resolved = new AtomicBoolean();

        @Override
        protected Object doInBackground(Object[] objects) {
            String[] urls = (String[]) objects;
            return resolveUrls(urls);
        }

        public ResolveUrlsTask(String stationId, StreamUrlListener listener) {
            this.stationId = stationId;
            this.listener = listener;
        }

        protected String resolveUrls(String... urls) {
            OkHttpClient client = new OkHttpClient();
            for (String url : urls) {
                // Parts not starting with http are skipped, and https URLs pass because they also
                // begin with http.
                if ((url.startsWith("http") || url.startsWith("https"))) {
                    Request request = new Request.Builder().url(url).build();
                    // enqueue is asynchronous, so the loop starts every request and returns null
                    // at once. The result reaches the station only through the listener, which
                    // runs on OkHttp's callback thread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                if (listener != null && resolved.compareAndSet(false, true)) {
                                    // Reports the URL of the request that produced this response,
                                    // which follows any redirects.
                                    listener.onUrlResolved(stationId, response.request().url().toString());
                                }
                            }
                            // Every response is closed, successful or not, to release its
                            // connection.
                            response.close();
                        }
                    });
                }
            }
            return null;
        }
    }
}
