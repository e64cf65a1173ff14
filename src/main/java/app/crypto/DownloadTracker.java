package app.crypto;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.crypto.agg;
import app.crypto.agh;
import app.crypto.agi;
import app.crypto.agj;
import app.crypto.ags;
import app.crypto.ank;
import app.crypto.aph;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker {

    private final Context context;
    private final ank.a dataSourceFactory;
    /**
     * Copy-on-write lets listeners be added or removed while callbacks iterate over them, and
     * duplicates are ignored.
     */
    private final CopyOnWriteArraySet<TrackerListener> listeners;
    /**
     * Loaded entries and listener updates share this map keyed by download.a.c. A later entry for
     * the same key replaces the earlier one.
     */
    private final HashMap<Uri, agg> downloads;
    private final agi downloadIndex;

    public DownloadTracker(
            Context context, ank.a dataSourceFactory, agj downloadManager) {
        // The application context keeps the tracker from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.b();
        downloadManager.a(new DownloadListener());
        loadDownloads();
    }

    public List<ags> getDownloads(Uri uri) {

        agg download = downloads.get(uri);
        // A stored download whose b equals 4 gives an empty list, the same as an unknown uri.
        return download != null && download.b != 4
                ? download.a.d
                : Collections.emptyList();
    }

    private void loadDownloads() {
        // try-with-resources closes the loaded set on every path. An IOException is logged, and
        // entries read before it stay in the map.
        try (agh loadedDownloads = downloadIndex.a()) {
            while (loadedDownloads.c()) {
                agg download = loadedDownloads.a();
                downloads.put(download.a.c, download);
            }
        } catch (IOException e) {
            aph.a("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * a() stores or replaces the entry by key and b() removes it. Both notify every listener
     * afterwards.
     */
    class DownloadListener implements agj.c {

        private DownloadListener() {
        }

        @Override
        public void a(agj downloadManager, agg download) {
            downloads.put(download.a.c, download);
            for (TrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void b(agj downloadManager, agg download) {
            downloads.remove(download.a.c);
            for (TrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

    public interface TrackerListener {
        void onDownloadsChanged();
    }

}
