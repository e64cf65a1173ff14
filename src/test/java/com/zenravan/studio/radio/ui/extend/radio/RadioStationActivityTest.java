/*
 * Tests RadioStationActivity, the radio grid filled from the station table after refreshStations.
 * It checks three columns in portrait and six in landscape, the toolbar title, and a cover tap
 * that starts PlayerActivity in radio mode with the station's stream list. Another test registers
 * an adapter observer and renames one station in the background. The adapter then reports only
 * that single item as changed, and the other rows are left alone.
 */
package com.zenravan.studio.radio.ui.extend.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.PlayerActivity;
import com.zenravan.studio.tvmalaysia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tall portrait screen, so all three stations are laid out as children of the grid.
 */
@Config(qualifiers = "w411dp-h2000dp")
public class RadioStationActivityTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void showsRadioStationsAndTappingOneOpensThePlayerInRadioMode() {
    AppDatabase.refreshStations(app, AppDatabase.getInstance(app), false);
    RadioStationActivity activity = Robolectric.buildActivity(RadioStationActivity.class).setup().get();
    eventually("Radio Irama, Radio Klasik, Radio Santai", () -> texts(activity.findViewById(android.R.id.content), R.id.tv_station_name));
    assertEquals("Radio channel", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    // Three columns in portrait; the landscape test below expects twice as many.
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

    // Child 2 is Radio Santai, and its two stream addresses are passed in order as uri_list.
    grid.getChildAt(2).findViewById(R.id.imgCover).performClick();
    Intent player = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals(true, player.getBooleanExtra("IS_RADIO_PLAYER", false));
    assertArrayEquals(new String[] {"http://127.0.0.1:8089/streams/missing.m3u8", "http://127.0.0.1:8089/streams/one.m3u8"},
        player.getStringArrayExtra("uri_list"));
  }

  @Test
  public void aChangedStationIsRedrawnAndTheOthersAreLeft() {
    AppDatabase.refreshStations(app, AppDatabase.getInstance(app), false);
    RadioStationActivity activity = Robolectric.buildActivity(RadioStationActivity.class).setup().get();
    View content = activity.findViewById(android.R.id.content);
    eventually("Radio Irama, Radio Klasik, Radio Santai", () -> texts(content, R.id.tv_station_name));
    // A one-element array lets the anonymous observer add to a count that the test reads
    // afterwards.
    int[] changed = {0};
    ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
        // Counts are summed across calls, so two separate one-item notifications would reach 2 and
        // fail the check.
        changed[0] += itemCount;
      }
    });
    // Rewrites station 101 with a new name through insert, and the list still shows three stations
    // afterwards, so the row is replaced rather than added.
    inBackground(() -> {
      Station klasik = AppDatabase.getInstance(app).getStationDao().getById("101");
      klasik.setName("Radio Klasik FM");
      AppDatabase.getInstance(app).getStationDao().insert(klasik);
      return null;
    });
    eventually("Radio Irama, Radio Klasik FM, Radio Santai", () -> texts(content, R.id.tv_station_name));
    // Exactly one item is reported as changed. A full reload would call onChanged instead and
    // leave this count at 0.
    assertEquals(1, changed[0]);
  }

  @Test
  @Config(qualifiers = "land")
  public void showsSixColumnsInLandscape() {
    // The land qualifier alone raises the column count from 3 to 6.
    RadioStationActivity activity = Robolectric.buildActivity(RadioStationActivity.class).setup().get();
    assertEquals(6, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
  }

}
