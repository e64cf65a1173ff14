package app.crypto;

import android.content.Context;

import com.zenravan.studio.tvmalaysia.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    private AdListener listener;

    /**
     * Throws until initialize(..) has run at least once.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(InterstitialAdManager.class.getSimpleName() + " is not initialized, " +
                    "call initialize(..) method first.");
        }
        return instance;

    }

    /**
     * MobileAds.initialize runs on every call, but the instance is created only on the first one; later calls
     * keep the first context.
     */
    public static void initialize(Context context) {
        MobileAds.initialize(context, context.getString(R.string.app_id));
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
    }

    /**
     * Each call builds a new request from the same seventeen fixed strings, each passed to addTestDevice(..).
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("A92852FCA965BACC0C9223658333A971").addTestDevice("098F6B89EDB944BEA2575637F4A24544").addTestDevice("3BED8B3FA53C76EE8A188F9D85FAD8A5").addTestDevice("30BFB497963BB997F5053ED569083117")
                .addTestDevice("5414B254D843F53E1074F4B2120B2910").addTestDevice("7BC07F9967B14233F21DD70039588351").addTestDevice("9836B264F25CB51D658377B308496C28").addTestDevice("F9A2347B5DCCC9FBAEF73A37F6C126E9")
                .addTestDevice("B7E910E8E947A49EAFE7F29207BABCDD").addTestDevice("FC2BDDFF9CA4FD4DEA8206BF545DCFCA").addTestDevice("69D46F046AC7BCC6A5D8FB578789AAF9").addTestDevice("DE539C9A92E68E2CEADB12DC508FFF13")
                .addTestDevice("C5F864617D2BBEE2A1E2CF701313B45B").addTestDevice("A28EA7A75661626BEC0E31010867D5BE").addTestDevice("16293F1796F053F99CAC15853B38C022").addTestDevice("D307AE37C2BF9E5AE6840CCB67ED03E3")
                .addTestDevice("E22A0A6B29F5408459AA56F7AF729959")
                .build();
    }

    public InterstitialAdManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.INTERSTITIAL));
        // After onAdClosed() or onAdFailedToLoad(int), the current listener (if any) is told first, then another request
        // is issued, so a load always follows either callback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onAdClosed();
                }
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (listener != null) {
                    listener.onAdFailedToLoad(i);
                }
                loadAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // The first request is issued as soon as the instance exists.
        loadAd();
    }

    private void loadAd() {
        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * Only one listener is kept and a new one replaces the old. show() runs when isLoaded() reports true;
     * otherwise another request is issued.
     */
    public void showAd(AdListener listener) {
        this.listener = listener;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }
}
