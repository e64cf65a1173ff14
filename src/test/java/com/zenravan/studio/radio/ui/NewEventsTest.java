/*
 * Checks the new-events strip on the main screen as the app's own refresh methods fill the event
 * table. Events show newest first. Tapping a football or film row opens its screen and removes
 * every event of that kind, while other kinds open nothing. The close button empties the strip,
 * which hides whenever it has no rows. Rows are read by scrolling the RecyclerView to each
 * position, and counts are awaited by polling.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.new_event.NewEvent;
import com.zenravan.studio.radio.ui.extend.film.FilmActivity;
import com.zenravan.studio.radio.ui.extend.football.FootballActivity;
import com.zenravan.studio.tvmalaysia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewEventsTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AppDatabase database = AppDatabase.getInstance(app);

  @Test
  public void stripShowsEventsNewestFirstAndTapOpensTheirScreen() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(300);
    // With no events yet, the strip is hidden.
    assertEquals(View.GONE, main.findViewById(R.id.new_event_container).getVisibility());

    AppDatabase.refreshFootballHighlights(app, database, false);
    // The football refresh adds three events; the film refresh then adds three more, which show
    // ahead of them as the newer ones.
    await(main, 3);
    AppDatabase.refreshFilmTrailers(app, database, false);
    await(main, 6);
    assertEquals(View.VISIBLE, main.findViewById(R.id.new_event_container).getVisibility());
    assertEquals("Deep Current: Final Trailer, The Ember Road: Teaser, Skybound: Official Trailer, "
        + "Premier League, Super League, Super League", names(main));

    // Row 3 is the first football event; tapping it opens FootballActivity and removes all three
    // football rows.
    row(main, 3).performClick();
    assertEquals(FootballActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    await(main, 3);
    assertEquals("Deep Current: Final Trailer, The Ember Road: Teaser, Skybound: Official Trailer", names(main));

    // Row 1 is a trailer; FilmActivity opens and the film rows go too, leaving the strip empty and
    // hidden.
    row(main, 1).performClick();
    assertEquals(FilmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    await(main, 0);
    assertEquals("", names(main));
    assertEquals(View.GONE, main.findViewById(R.id.new_event_container).getVisibility());
  }

  @Test
  public void otherTypesOpenNothingAndCloseClearsAll() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The insert runs on its own thread and join waits for it, so the news event is stored before
    // the football ones and sorts last.
    Thread insert = new Thread(() -> database.getNewEventDao().insert(
        new NewEvent("Berita Satu", "", "New programme", "", "https://example.com/news", "news")));
    insert.start();
    insert.join();
    AppDatabase.refreshFootballHighlights(app, database, false);
    await(main, 4);
    assertEquals("Premier League, Super League, Super League, Berita Satu", names(main));

    // Row 3 is the news event, whose type opens no screen; the strip keeps all four rows.
    row(main, 3).performClick();
    settle(300);
    assertNull(shadowOf(main).getNextStartedActivity());
    assertEquals(4, ((RecyclerView) main.findViewById(R.id.recyclerView_new_events)).getAdapter().getItemCount());

    // Close removes every event, whatever its type.
    main.findViewById(R.id.img_close_new_events).performClick();
    await(main, 0);
    assertEquals("", names(main));
    assertEquals(View.GONE, main.findViewById(R.id.new_event_container).getVisibility());
  }

  /** Runs the app until the strip holds the given number of events (or about five seconds pass). */
  private static void await(MainActivity main, int count) {
    RecyclerView strip = main.findViewById(R.id.recyclerView_new_events);
    // Returns quietly after 50 tries; a count that is still wrong shows up in the caller's next
    // assertion.
    for (int i = 0; i < 50 && strip.getAdapter().getItemCount() != count; i++) settle(100);
  }

  /** The strip's rows, one screen wide each, read by scrolling to each in turn. */
  private static String names(MainActivity main) {
    RecyclerView strip = main.findViewById(R.id.recyclerView_new_events);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
      out.append(i == 0 ? "" : ", ").append(((TextView) row(main, i).findViewById(R.id.tv_station_name)).getText());
    }
    return out.toString();
  }

  private static View row(MainActivity main, int position) {
    RecyclerView strip = main.findViewById(R.id.recyclerView_new_events);
    // Scrolling, then a short settle, lays the row out so findViewByPosition can return it rather
    // than null.
    strip.scrollToPosition(position);
    settle(40);
    return strip.getLayoutManager().findViewByPosition(position).findViewById(R.id.list_item_container);
  }
}
