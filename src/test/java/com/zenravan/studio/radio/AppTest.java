/*
 * Gives the Robolectric tests a data server on port 8089 that is started before each test, and
 * nulls the static singletons by reflection afterwards. The app loads data on background threads,
 * so the helpers drive the main looper while that work runs: settle waits a set time, until and
 * eventually wait for a condition, and inBackground is how tests reach Room. next and texts follow
 * the app from screen to screen and read what each one shows.
 */
package com.zenravan.studio.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.crypto.AlarmDao;
import app.crypto.Analytics;
import app.crypto.InterstitialAdManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenravan.studio.radio.model.AppDatabase;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DataServer;

/** Base of the app's tests: the data server stand-in on 127.0.0.1:8089 and the app's singletons reset per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  @Before
  public void startDataServer() {
    DataServer.start(8089);
  }

  @After
  public void resetSingletons() throws Exception {
    closeDatabase();
    // With these static fields null, the next test's getInstance calls do not get this test's
    // objects.
    clear(InterstitialAdManager.class, "instance");
    clear(Analytics.class, "instance");
    clear(FirebaseRemoteConfig.class, "instance");
    clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
  }

  /**
   * Opens the database before closing it: Room's close() holds its close lock while it waits for the open helper,
   * and a first open on a background thread holds the helper while it waits for that lock.
   */
  private static void closeDatabase() throws Exception {
    AppDatabase database = (AppDatabase) clear(AppDatabase.class, "INSTANCE");
    // Null when no test touched the database, so there is nothing to open or close.
    if (database == null) return;
    database.getOpenHelper().getWritableDatabase();
    database.close();
  }

  /**
   * Reads a private static field, sets it to null and returns the old value; getDeclaredField
   * throws if the name does not exist, which fails the teardown.
   */
  private static Object clear(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    Object value = field.get(null);
    field.set(null, null);
    return value;
  }

  /** Runs the main looper, with its clock, for about the given time while background threads work. */
  public static void settle(long millis) {
    // Each pass advances the looper clock 20 ms and sleeps 20 ms of real time, so delayed posts
    // and background threads both progress; settle(1000) makes about 50 passes.
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt ends the wait early.
        return;
      }
    }
  }

  /** Runs the work on another thread (Room refuses the main one) and returns its result. */
  public static <T> T inBackground(Callable<T> work) {
    try {
      // A new single-thread executor runs each call; get blocks until the work ends, and any
      // exception it throws comes back wrapped in IllegalStateException.
      return Executors.newSingleThreadExecutor().submit(work).get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Fetches the stations from the data server and waits until they are stored. */
  public static void loadStations() {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase.refreshStations(app, AppDatabase.getInstance(app), false);
    // Polls up to 50 times with 100 ms settles, about 5 s, and stops as soon as the station table
    // has rows; if none arrive it returns without failing.
    for (int i = 0; i < 50 && inBackground(() -> AppDatabase.getInstance(app).getStationDao().getAll()).isEmpty(); i++) settle(100);
  }

  /** Runs the work while the data server answers from an empty folder, so every fetch gets a 404. */
  public static AlarmDao alarmDao() {
    // Returns the alarm DAO of the shared database instance, which resetSingletons closes after
    // each test.
    return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAlarmDao();
  }

  public static JobScheduler jobs() {
    // Robolectric's job scheduler for the application, where tests look up pending jobs.
    return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
  }

  /**
   * The server is stopped before stubs.data is set and started again after, so during the work it
   * serves a new empty temp folder. The request log is cleared so the work's own requests show.
   * The finally block stops the server and clears the property even if the work fails.
   */
  public static void withEmptyDataFolder(Runnable work) throws IOException {
    DataServer.start(8089).stop();
    System.setProperty("stubs.data", Files.createTempDirectory("no-data").toString());
    try {
      DataServer.lastRequestHeaders.clear();
      DataServer.start(8089);
      work.run();
    } finally {
      DataServer.start(8089).stop();
      System.clearProperty("stubs.data");
    }
  }

  /** Runs the main looper until the condition holds, for at most 15 s, while background work goes on. */
  public static void until(BooleanSupplier condition) {
    // 75 passes of settle(200) make the 15 s limit; on timeout it returns without failing and
    // leaves the assertion to the caller.
    for (int i = 0; i < 75 && !condition.getAsBoolean(); i++) settle(200);
  }

  /** Waits until the text is as expected, then compares. */
  public static void eventually(String expected, Supplier<String> actual) {
    until(() -> expected.equals(actual.get()));
    // The comparison is made again after the wait, so a timeout fails with both texts in the
    // message.
    assertEquals(expected, actual.get());
  }

  /** Opens the activity that the given one started last, as the system would. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T next(Activity from) {
    // getNextStartedActivity takes the intent off the recorded list, so each call moves to the
    // next start; the intent must name a component, whose class is then built with that same
    // intent.
    Intent intent = shadowOf(from).getNextStartedActivity();
    try {
      Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
      T to = Robolectric.buildActivity(type, intent).setup().get();
      settle(200);
      return to;
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The texts of the shown views with the given id under root, comma separated, or "(none)". */
  public static String texts(View root, int id) {
    StringBuilder out = new StringBuilder();
    collect(root, id, out);
    return out.length() == 0 ? "(none)" : out.toString();
  }

  private static void collect(View view, int id, StringBuilder out) {
    if (view == null) return;
    // Only shown views count, so hidden views and views under hidden parents are skipped; a
    // matching view must be a TextView or the cast throws.
    if (view.getId() == id && view.isShown()) out.append(out.length() == 0 ? "" : ", ").append(((TextView) view).getText());
    if (view instanceof ViewGroup) {
      // Depth-first walk, so the texts come in child order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }
  }
}
