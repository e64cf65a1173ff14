/*
 * Checks how a station listing several stream URLs is resolved: the first URL that answers is
 * handed to the player, and when none answers the callback is never called.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.radio.ui.StationRoutingTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.DataServer;

@Config(qualifiers = "w411dp-h1400dp")
public class ResolveUrlsTaskTest extends AppTest {
  @Test
  public void aStationWithSeveralStreamsPlaysTheFirstThatAnswers() {
    MainActivity main = StationRoutingTest.startMain(RuntimeEnvironment.getApplication());
    StationRoutingTest.tap(main, "Hiburan Dua");
    String[] uris = shadowOf(main).getNextStartedActivity().getStringArrayExtra("uri_list");
    assertArrayEquals(new String[] {"http://127.0.0.1:8089/streams/two.m3u8"}, uris);
    // The request log shows the missing stream was tried before the player was given the second
    // one.
    assertTrue(DataServer.lastRequestHeaders.containsKey("/streams/missing.m3u8"));
  }

  @Test
  public void noAnswerLeavesTheStationAsItIs() {
    List<String> resolved = new ArrayList<>();
    // The task takes a station id and a callback that receives the id and the chosen URL; execute
    // gets the candidates in the order they are tried.
    new StationListFragment.ResolveUrlsTask("2", (id, url) -> resolved.add(url))
        .execute(new String[] {"http://127.0.0.1:8089/streams/missing.m3u8", "http://127.0.0.1:8089/streams/gone.m3u8"});
    settle(1500);
    // A request for the last URL shows every candidate was tried before the empty result is
    // checked.
    assertTrue(DataServer.lastRequestHeaders.containsKey("/streams/gone.m3u8"));
    assertEquals(List.of(), resolved);
  }
}
