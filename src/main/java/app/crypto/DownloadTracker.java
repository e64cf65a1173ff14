/*
 * Keeps an in-memory map from a media uri to its latest Download, so callers can ask which stream
 * keys were requested for that uri. The constructor registers a listener with the download manager
 * and then fills the map from the manager's download index. From then on, manager callbacks
 * replace or drop entries and tell every TrackerListener to re-query.
 */
package app.crypto;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Log;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker {

    /**
     * Holds the application context rather than the caller's context.
     */
    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    /**
     * A copy-on-write set is iterated over a snapshot, so a listener added or removed during a
     * notification loop does not break that loop.
     */
    private final CopyOnWriteArraySet<TrackerListener> listeners;
    /**
     * Loaded entries and listener updates share this map keyed by download.request.uri. A later entry for
     * the same key replaces the earlier one.
     */
    private final HashMap<Uri, Download> downloads;
    private final DownloadIndex downloadIndex;

    public DownloadTracker(
            Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadListener());
        loadDownloads();
    }

    /**
     * The lookup needs a Uri equal to the request uri stored by loadDownloads or the listener.
     */
    public List<StreamKey> getDownloads(Uri uri) {

        Download download = downloads.get(uri);
        // A failed download gives an empty list, the same as an unknown uri.
        return download != null && download.state != Download.STATE_FAILED
                ? download.request.streamKeys
                : Collections.emptyList();
    }

    /**
     * The cursor is closed by try-with-resources. On an IOException the failure is only logged,
     * and any entries read before it stay in the map.
     */
    private void loadDownloads() {
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.e("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * onDownloadChanged stores or replaces the entry by key and onDownloadRemoved removes it. Both notify every listener
     * afterwards.
     */
    class DownloadListener implements DownloadManager.Listener {

        private DownloadListener() {
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            downloads.put(download.request.uri, download);
            for (TrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
            for (TrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

    /**
     * Gets no arguments, so an implementation has to call getDownloads again to see what changed.
     */
    public interface TrackerListener {
        void onDownloadsChanged();
    }

}
