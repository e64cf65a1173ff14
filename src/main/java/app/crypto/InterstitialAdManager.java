package app.crypto;

import android.content.Context;

import com.zenravan.studio.tvmalaysia.R;

import app.crypto.aqs;
import app.crypto.aqu;
import app.crypto.aqy;
import app.crypto.aqz;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private aqy interstitialAd;
    private aqs listener;

    /**
     * Throws until init(..) has run at least once.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(InterstitialAdManager.class.getSimpleName() + " is not initialized, " +
                    "call initialize(..) method first.");
        }
        return instance;

    }

    /**
     * aqz.a runs on every call, but the instance is created only on the first one; later calls
     * keep the first context.
     */
    public static void init(Context context) {
        aqz.a(context, context.getString(R.string.app_id));
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
    }

    /**
     * Each call builds a new request from the same seventeen fixed strings, each passed to b(..).
     */
    public static aqu buildAdRequest() {
        return new aqu.a()
                .b("A92852FCA965BACC0C9223658333A971").b("098F6B89EDB944BEA2575637F4A24544").b("3BED8B3FA53C76EE8A188F9D85FAD8A5").b("30BFB497963BB997F5053ED569083117")
                .b("5414B254D843F53E1074F4B2120B2910").b("7BC07F9967B14233F21DD70039588351").b("9836B264F25CB51D658377B308496C28").b("F9A2347B5DCCC9FBAEF73A37F6C126E9")
                .b("B7E910E8E947A49EAFE7F29207BABCDD").b("FC2BDDFF9CA4FD4DEA8206BF545DCFCA").b("69D46F046AC7BCC6A5D8FB578789AAF9").b("DE539C9A92E68E2CEADB12DC508FFF13")
                .b("C5F864617D2BBEE2A1E2CF701313B45B").b("A28EA7A75661626BEC0E31010867D5BE").b("16293F1796F053F99CAC15853B38C022").b("D307AE37C2BF9E5AE6840CCB67ED03E3")
                .b("E22A0A6B29F5408459AA56F7AF729959")
                .a();
    }

    public InterstitialAdManager(Context context) {
        interstitialAd = new aqy(context);
        interstitialAd.a(context.getString(R.string.INTERSTITIAL));
        // After c() or a(int), the current listener (if any) is told first, then another request
        // is issued, so a load always follows either callback.
        interstitialAd.a(new aqs() {
            @Override
            public void c() {
                super.c();
                if (listener != null) {
                    listener.c();
                }
                loadAd();
            }

            @Override
            public void a(int i) {
                super.a(i);
                if (listener != null) {
                    listener.a(i);
                }
                loadAd();
            }

            @Override
            public void a() {
                super.a();
            }
        });
        // The first request is issued as soon as the instance exists.
        loadAd();
    }

    private void loadAd() {
        interstitialAd.a(buildAdRequest());
    }

    /**
     * Only one listener is kept and a new one replaces the old. b() runs when a() reports true;
     * otherwise another request is issued.
     */
    public void setListener(aqs listener) {
        this.listener = listener;
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            loadAd();
        }
    }
}
