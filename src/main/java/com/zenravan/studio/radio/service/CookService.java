/*
 * Foreground service that loads a page in an off-screen WebView with JavaScript and cookies
 * enabled, then signals completion with a local FETCH_SS_FINISH broadcast and stops itself. A 7
 * second watchdog reloads the page while it has not finished. On completion it can instead read a
 * cookie value through getCookieValue and run CookieFetchTask. That task requests a URL carrying
 * the value, stores the auth cookie from the Set-Cookie headers through AppUtils.setCookie, then
 * sends the same finish signal.
 */
package com.zenravan.studio.radio.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.crypto.AppUtils;
import app.crypto.AuthenticationHelper;
import app.crypto.DebugLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CookService extends Service {
    private static final String debugTag = "[ANNA_DEBUG]" + CookService.class.getSimpleName();
    /**
     * Created in onStartCommand and destroyed in onDestroy; the page callbacks reload through it.
     */
    private WebView webView;
    CookieManager cookieManager;
    /**
     * Shared between onPageFinished and the watchdog: cleared when a load starts and set when it
     * finishes.
     */
    private boolean pageLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug(debugTag, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForeground(110, AppUtils.createAlarmNotification(getApplicationContext(), "Get"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug(debugTag, "onStartCommand");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptCookie(true);
        } else {
            // From 5.0, third-party cookies must be allowed per WebView; earlier versions have
            // only the global switch.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        final String destinationSite = "";
        DebugLog.debug(debugTag, "destinationSite = " + destinationSite);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.debug(debugTag, "load done");
                pageLoaded = true;
                if ("com.zenravan.studio.thailandtvchannel".equals("com.zenravan.studio.tvmalaysia")) {
                    String cxid = getCookieValue(destinationSite);

                    if (TextUtils.isEmpty(cxid)) {
                        webView.reload();
                    } else
                        DebugLog.debug(debugTag, "cookie value found");
                    new CookieFetchTask(cxid).execute();
                } else {
                    // Signals AlarmService and stops the service, whose onDestroy then destroys
                    // the WebView.
                    broadcastFetchFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                // Reload if the page has not finished loading within 7 seconds
                Handler handler = new Handler();
                // Each page start posts its own check, so several reloads leave several pending
                // checks, and each one reads only the latest flag.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pageLoaded)
                            webView.reload();
                    }
                }, 7000);
            }
        });
        webView.loadUrl(destinationSite);
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand may then get a null intent; the intent is not read here.
        return START_STICKY;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app see it.
     */
    private void broadcastFetchFinished() {
        Intent intent = new Intent("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        stopSelf();
    }


    /**
     * Reads the cookie header for the site, splits it on ';', and returns the text between the
     * first and second '=' of the first entry whose trimmed form starts with any name in
     * AuthenticationHelper.cookieNames. Example: "sid=abc; x=1" with name "sid" returns "abc".
     * Returns null when there is no cookie or no entry matches.
     */
    public String getCookieValue(String destinationSite) {
        String cookieInfo = cookieManager.getCookie(destinationSite);
        DebugLog.debug(debugTag, "cookie manager has cookie = " + (cookieInfo != null));
        if (cookieInfo != null) {
            String[] cookies = cookieInfo.split(";");
            for (String cookie : cookies) {
                for (String cookieName : AuthenticationHelper.cookieNames) {
                    DebugLog.debug(debugTag, "checking cookie with cookieName = " + cookieName);
                    if (cookie.trim().startsWith(cookieName)) {
                        String[] splitValue = cookie.split("=");
                        String value = splitValue[1];
                        DebugLog.debug(debugTag, "return cookie value");
                        return value;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Null when the service is destroyed before any start command ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the network request on a background thread and sends the finish broadcast from the main
     * thread in onPostExecute.
     */
    class CookieFetchTask extends AsyncTask<Void, Void, Void> {
        String cxid;

        public CookieFetchTask(String cxid) {
            this.cxid = cxid;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return fetchCookies(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishFetch(aVoid);
        }

        protected Void fetchCookies(Void... voids) {

            try {
                // Inserts cxid into the request query through %s; a null cxid becomes the text
                // "null".
                String requestLink = String.format("https://www.adintrend.tv/hd/live/i.php?ch=3&cxid=%s&tmpx=203.126.64.68&ccc=SG&device=desktop", cxid);
                DebugLog.debug(debugTag, "requestLink built");
                URL url = new URL(requestLink);
                // Reading the header fields opens the connection and sends the request.
                Map<String, List<String>> headerFields = url.openConnection().getHeaderFields();
                Set<String> headerFieldsSet = headerFields.keySet();
                Iterator<String> headerFieldsIter = headerFieldsSet.iterator();
                while (headerFieldsIter.hasNext()) {
                    String headerFieldKey = headerFieldsIter.next();
                    // The status-line entry has a null key; equalsIgnoreCase(null) is false, so it
                    // is skipped.
                    if ("Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
                        List<String> setCookieValues = headerFields.get(headerFieldKey);
                        DebugLog.debug(debugTag, "headerFieldValue count = " + setCookieValues.size());
                        for (String setCookieValue : setCookieValues) {
                            // Each Set-Cookie value is split on ';' and every part is tested,
                            // attributes included. Parts after the first keep their leading space,
                            // and since isAuthCookie does not trim, they do not match. Example:
                            // "sid=abc; Path=/" yields "sid=abc" and " Path=/", and only the first
                            // can match.
                            String[] cookieParts = setCookieValue.split(";");
                            for (String cookiePart : cookieParts) {
                                DebugLog.debug(debugTag, "checking cookieValueItem");
                                if (isAuthCookie(cookiePart)) {
                                    String cookie;
                                    String[] splitValue = cookiePart.split("=");
                                    // A matching part with no '=' stores nothing; otherwise the
                                    // text after the first '=' is saved.
                                    if (splitValue.length > 1) {
                                        cookie = splitValue[1];
                                        DebugLog.debug(debugTag, "cookie received");
                                        AppUtils.setCookie(CookService.this, cookie);
                                    } else {
                                        DebugLog.debug(debugTag, "Fail to get cookie after get authentication ");
                                    }
                                }

                            }
                        }

                    }
                }


            } catch (MalformedURLException e) {
                // Errors are only printed; the method still returns, and onPostExecute still sends
                // the finish signal.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * True when the part starts with any configured cookie name, with no trimming and no check
         * for an '=' right after the name.
         */
        private boolean isAuthCookie(String cookieItem) {
            for (String cookieName : AuthenticationHelper.cookieNames) {
                if (cookieItem.startsWith(cookieName)) {
                    return true;
                }
            }
            return false;
        }


        protected void finishFetch(Void aVoid) {
            super.onPostExecute(aVoid);
            broadcastFetchFinished();
        }
    }

}
