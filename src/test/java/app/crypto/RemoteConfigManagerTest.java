/*
 * Covers two ad behaviours. A remote show-ad flag takes effect only for a MainActivity created
 * after the flag is known. An interstitial that is not loaded is requested when asked to show, and
 * its load failures reach the caller's listener. The qualifiers fix a tall screen so the station
 * list lays out enough rows to include an ad row.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.radio.ui.StationRoutingTest;
import com.zenravan.studio.tvmalaysia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w411dp-h1400dp")
public class RemoteConfigManagerTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void theRemoteShowAdFlagTurnsOnTheListAdsOfTheNextScreen() {
    MainActivity first = StationRoutingTest.startMain(app);
    // This screen was built before the flag arrived, so it keeps showAds false and shows no ad
    // row, even though shouldShowAdmob already returns true.
    assertFalse(first.showAds);
    assertEquals(0, adRows(first));
    assertTrue(AppUtils.shouldShowAdmob(app));

    MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The wait lets the new screen's list lay out before ad rows are counted.
    settle(1000);
    assertTrue(next.showAds);
    assertEquals(1, adRows(next));
  }

  @Test
  public void anInterstitialNotLoadedIsRequestedAndItsFailureReachesTheListener() throws Exception {
    // interstitialAd is private, so reflection reads the ad object the manager holds.
    Field field = InterstitialAdManager.class.getDeclaredField("interstitialAd");
    field.setAccessible(true);
    InterstitialAd ad = (InterstitialAd) field.get(InterstitialAdManager.getInstance());
    List<Integer> failures = new ArrayList<>();
    InterstitialAdManager.getInstance().showAd(new AdListener() {
      @Override
      public void onAdFailedToLoad(int code) {
        failures.add(code);
      }
    });
    assertFalse(ad.isLoaded());
    assertTrue(ad.isLoading());

    // A failure fired on the ad's own listener must be passed on to the caller's listener, and the
    // ad must still be loading afterwards.
    ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    assertEquals(List.of(AdRequest.ERROR_CODE_NO_FILL), failures);
    assertTrue(ad.isLoading());
  }

  /**
   * Counts the shown rows that hold an adView in the second tab's list; switching without
   * animation and settling gives the fragment time to build its view.
   */
  private static int adRows(MainActivity main) {
    ViewPager tabs = main.findViewById(R.id.viewpager);
    tabs.setCurrentItem(1, false);
    settle(300);
    RecyclerView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
    int rows = 0;
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getChildAt(i).findViewById(R.id.adView) != null && list.getChildAt(i).isShown()) rows++;
    }
    return rows;
  }
}
