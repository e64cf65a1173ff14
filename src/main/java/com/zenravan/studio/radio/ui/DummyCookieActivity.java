/*
 * Installs a CookieManager that accepts every cookie as the process-wide CookieHandler, builds a
 * LoggingCookieStore over the manager's store, and starts CookieFetchTask. In the background the
 * task requests a fixed URL and walks the response headers. For each Set-Cookie value it splits
 * off the name=value pair and the expires, path, domain and secure attributes, then prints them to
 * standard output. Nothing is passed back to the activity.
 */
package com.zenravan.studio.radio.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import app.crypto.BaseActivity;
import app.crypto.DebugLog;

import com.zenravan.studio.radio.model.station.Station;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DummyCookieActivity extends BaseActivity {
    private static final String TAG = "[DEV_DEBUG]" + DummyCookieActivity.class.getSimpleName();
    CookieManager cookieManager;
    LoggingCookieStore cookieStoreWrapper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Station station = (Station)getIntent().getSerializableExtra("EXT_STATION_OBJECT");

        DebugLog.debug(TAG, "Being start ansync task");
        cookieManager = new CookieManager();
        // ACCEPT_ALL stores cookies from any host. Because it becomes the default, every
        // URLConnection in the process uses this manager.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        cookieStoreWrapper = new LoggingCookieStore(cookieManager);
        CookieHandler.setDefault(cookieManager);

        CookieFetchTask asyncTask = new CookieFetchTask();
        // Runs the request off the main thread, where Android forbids network I/O.
        asyncTask.execute(new Void[0]);


        DebugLog.debug(TAG, "Being end ansync task");

    }
    /**
     * A raw AsyncTask, so parameters arrive as Object[] and the result is an Object.
     */
    class CookieFetchTask extends AsyncTask
    {
        private CookieFetchTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The Void[0] passed to execute arrives as this array unchanged, so the cast succeeds.
            return fetchCookies((Void[])objects);
        }

        protected Void fetchCookies(Void... voids) {
            try {
                URL url = new URL("https://www.adintrend.tv/hd/live/i.php?ch=3:80");
                URLConnection urlConnection = url.openConnection();
                // Reading the headers performs the request. With the default handler set, the
                // manager also receives the response cookies at this point.
                Map<String, List<String>> headerFields = urlConnection.getHeaderFields();

                Set<String> headerFieldsSet = headerFields.keySet();
                Iterator<String> headerFieldsIter = headerFieldsSet.iterator();

                while (headerFieldsIter.hasNext()) {
                    String headerFieldKey = headerFieldsIter.next();
                    // The status line's entry has a null key, and equalsIgnoreCase(null) is false,
                    // so that entry is skipped.
                    if ("Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
                        List<String> headerFieldValue = headerFields.get(headerFieldKey);

                        for (String headerValue : headerFieldValue) {
                            System.out.println("Cookie Found...");
                            // For example, "a=1; Path=/; Secure" splits into "a=1", "Path=/" and
                            // "Secure".
                            String[] fields = headerValue.split(";\\s*");

                            String cookieValue = fields[0];
                            String expires = null;
                            String path = null;
                            String domain = null;
                            boolean secure = false;

                            // Parse each field
                            for (int j = 1; j < fields.length; j++) {
                                if ("secure".equalsIgnoreCase(fields[j])) {
                                    secure = true;
                                } else if (fields[j].indexOf('=') > 0) {
                                    String[] f = fields[j].split("=", 2);
                                    if ("expires".equalsIgnoreCase(f[0])) {
                                        expires = f[1];
                                    } else if ("domain".equalsIgnoreCase(f[0])) {
                                        domain = f[1];
                                    } else if ("path".equalsIgnoreCase(f[0])) {
                                        path = f[1];
                                    }
                                }
                            }

                            System.out.println("cookieValue:" + cookieValue);
                            System.out.println("expires:" + expires);
                            System.out.println("path:" + path);
                            System.out.println("domain:" + domain);
                            System.out.println("secure:" + secure);
                            System.out.println("*****************************************");
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
    /**
     * add logs the cookie and forwards it to the manager's store. The read and remove methods
     * return null or false without consulting that store.
     */
    public class LoggingCookieStore implements CookieStore, Runnable {

        private CookieStore delegate;

        public LoggingCookieStore(CookieManager cookieManager) {
            delegate = cookieManager.getCookieStore();
            // Each instance registers itself as a shutdown hook, and its run method does nothing.
            Runtime.getRuntime().addShutdownHook(new Thread(this));
        }

        @Override
        public void add(URI uri, HttpCookie cookie) {
            DebugLog.debug(TAG, " cookie store add a new cookie " + cookie.getName() + " value =" + cookie.getValue() );
            delegate.add(uri, cookie);
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            return null;
        }

        @Override
        public List<HttpCookie> getCookies() {
            return null;
        }

        @Override
        public List<URI> getURIs() {
            return null;
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            return false;
        }

        @Override
        public boolean removeAll() {
            return false;
        }

        @Override
        public void run() {

        }
    }
}
