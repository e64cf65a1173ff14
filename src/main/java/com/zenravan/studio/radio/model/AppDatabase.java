/*
 * Room database holding stations, alarms, sports, films, events, league records, matches and
 * movies, plus network refresh routines that keep several of those tables in step with remote JSON
 * lists. Most refreshes first check a timestamp preference and store the new time before
 * requesting. Each refresh then fetches with Retrofit and Gson from a base URL returned by a
 * native method. The body goes to an AsyncTask that compares it with the stored rows on a
 * background thread. Sport and film syncs also record NewEvent rows and may post a notification.
 */
package com.zenravan.studio.radio.model;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;

import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.model.new_event.NewEvent;
import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.extend.film.FilmActivity;
import com.zenravan.studio.radio.ui.extend.football.FootballActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.crypto.AlarmDao;
import app.crypto.AppConstants;
import app.crypto.AppUtils;
import app.crypto.DebugLog;
import app.crypto.FilmDao;
import app.crypto.LocalDataApi;
import app.crypto.MatchDao;
import app.crypto.MovieDao;
import app.crypto.NewEventDao;
import app.crypto.RecordDao;
import app.crypto.SportDao;
import app.crypto.StationDao;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract StationDao getStationDao();
    public abstract AlarmDao getAlarmDao();
    public abstract SportDao getSportDao();
    public abstract FilmDao getFilmDao();
    public abstract NewEventDao getNewEventDao();
    public abstract RecordDao getRecordDao();
    public abstract MatchDao getMatchDao();
    public abstract MovieDao getMovieDao();

    static {
        // Runs when the class initializes, so both native base-URL methods are bound before any
        // refresh calls them.
        System.loadLibrary("native-lib");
    }

    private static final String TAG = "[APP_DEBUG]" + AppDatabase.class.getSimpleName();

    /**
     * Volatile, so a thread that reads a non-null INSTANCE outside the lock also sees the fully
     * built database.
     */
    private static volatile AppDatabase INSTANCE;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from each building a database.
     */
    public static AppDatabase getInstance(final Application application) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // With destructive fallback, a schema version change that has no migration
                    // drops and recreates the tables, and their stored rows are lost.
                    INSTANCE = Room
                            .databaseBuilder(application, AppDatabase.class, "station_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fetches every time, with no staleness check. The folder name picks which remote station list
     * is requested: the suffixed temp folder by default, or the plain folder once new features are
     * shown.
     */
    public static void refreshStations(Context context, final AppDatabase database, boolean force) {
        DebugLog.debug(TAG, "url = " + stringBaseJNI());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(stringBaseJNI())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String dataFolderName = "tvmalaysia_" + AppConstants.tempDirName;
        if (AppUtils.shouldShowNewFeatures(context)) {
            dataFolderName = "tvmalaysia";
        }

        // Retrofit on Android delivers these callbacks on the main thread, which is where
        // AsyncTask.execute must be called.
        retrofit.create(LocalDataApi.class).getStations(dataFolderName).enqueue(new retrofit2.Callback<List<Station>>() {
            @Override
            public void onResponse(Call<List<Station>> call, Response<List<Station>> response) {
                // Null bodies are dropped. The station task would treat a null list as empty and
                // delete every stored station.
                if (response != null && response.body() != null) {
                    new PopulateStationDbAsync(database).execute(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Station>> call, Throwable t) {

            }
        });
    }


    /**
     * Stale once more than AppConstants.sixMinuteMillis has passed since the stored fetch time;
     * the other staleness checks follow the same pattern with their own preference key and window.
     */
    private static boolean isFixturesStale(Context context) {
        long lastFetch = AppUtils.getLongPref(context, "PREF_FIXTURES");
        long now = System.currentTimeMillis();
        return now - lastFetch > AppConstants.sixMinuteMillis;
    }

    /**
     * Same check with the half-hour constant and its own preference key.
     */
    private static boolean isRankStale(Context context) {
        long lastFetch = AppUtils.getLongPref(context, "PREF_RANK_DATA");
        long now = System.currentTimeMillis();
        return now - lastFetch > AppConstants.halfHourMillis;
    }


    /**
     * Same check with the one-day constant, for film trailers.
     */
    private static boolean isFilmStale(Context context) {
        long lastFetch = AppUtils.getLongPref(context, "PREF_FILMS");
        long now = System.currentTimeMillis();
        return now - lastFetch > AppConstants.dayMillis;
    }


    private static boolean isHighlightsStale(Context context) {
        long lastFetch = AppUtils.getLongPref(context, "PREF_FOOTBALL_HIGHLIGHTS");
        long now = System.currentTimeMillis();
        // 7200000 ms is two hours. A stamp saved at 10:00 is still fresh at 11:59 (7140000
        // elapsed) and stale just after 12:00.
        return now - lastFetch > 7200000L;
    }


    public static boolean isMovieStale(Context context) {
        long lastFetch = AppUtils.getLongPref(context, "PREF_MOVIE");
        long now = System.currentTimeMillis();
        // 21600000 ms is six hours; this is the only staleness check that is public.
        return now - lastFetch > 21600000L;
    }



    public static void refreshMovies(Context context, final AppDatabase database, boolean notify) {
        if (isMovieStale(context)) {
            // The stamp is saved before the request is sent, so a failed or empty response is not
            // retried until the six-hour window has passed.
            AppUtils.setLongPref(context, "PREF_MOVIE", System.currentTimeMillis());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(stringBaseJNI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // Unlike the football and trailer refreshes, movies come from the app-specific base
            // URL.
            retrofit.create(LocalDataApi.class).getMovies("tvmalaysia_extend/movies").enqueue(new retrofit2.Callback<List<Movie>>() {
                @Override
                public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) { // We. Got. Data!
                    // The body is passed even when null; the task then treats it as zero movies
                    // and writes nothing.
                    new PopulateMovieDbAsync(context, database, notify).execute(response.body());
                }

                @Override
                public void onFailure(Call<List<Movie>> call, Throwable t) { // Something went wrong :(
                }
            });
        }
    }


    public static void refreshFootballRank(Context context, final AppDatabase database, boolean forceFetch) {
        if (isRankStale(context)) {
            DebugLog.debug(TAG, "request football rank");
            AppUtils.setLongPref(context, "PREF_RANK_DATA", System.currentTimeMillis());
            // Football rank, fixtures, highlights and trailers all use the common base URL rather
            // than the app-specific one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(stringBaseCommonJNI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            retrofit.create(LocalDataApi.class).getRecords("General/football_table").enqueue(new retrofit2.Callback<List<Record>>() {
                @Override
                public void onResponse(Call<List<Record>> call, Response<List<Record>> response) { // We. Got. Data!
                    // Only a non-null body reaches the task, which would take a missing list as
                    // empty and delete every stored record.
                    if (response.body() != null) {
                        new PopulateRecordDbAsync(context, database).execute(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Record>> call, Throwable t) { // Something went wrong :(
                }
            });
        }
    }


    public static void refreshFootballFixtures(Context context, final AppDatabase database, boolean forceFetch) {
        if (isFixturesStale(context)) {
            DebugLog.debug(TAG, "request football fixtures");
            AppUtils.setLongPref(context, "PREF_FIXTURES", System.currentTimeMillis());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(stringBaseCommonJNI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            retrofit.create(LocalDataApi.class).getMatches("General/football_fixtures").enqueue(new retrofit2.Callback<List<Match>>() {
                @Override
                public void onResponse(Call<List<Match>> call, Response<List<Match>> response) { // We. Got. Data!
                    // A null body reaches the task as zero new matches, so only the removal of
                    // past fixtures takes place.
                    new PopulateFixturesDbAsync(context, database).execute(response.body());
                }

                @Override
                public void onFailure(Call<List<Match>> call, Throwable t) { // Something went wrong :(
                }
            });
        }
    }


    public static void refreshFootballHighlights(Context context, final AppDatabase database, boolean notify) {
        if (isHighlightsStale(context)) {
            DebugLog.debug(TAG, "request football highlights");
            AppUtils.setLongPref(context, "PREF_FOOTBALL_HIGHLIGHTS", System.currentTimeMillis());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(stringBaseCommonJNI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            retrofit.create(LocalDataApi.class).getSports("General/football_highlights").enqueue(new retrofit2.Callback<List<Sport>>() {
                @Override
                public void onResponse(Call<List<Sport>> call, Response<List<Sport>> response) { // We. Got. Data!
                    // Only non-null bodies are synced, because an empty run would delete every
                    // stored highlight.
                    if (response != null && response.body() != null) {
                        new PopulateSportDbAsync(context, database, notify).execute(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Sport>> call, Throwable t) { // Something went wrong :(
                }
            });
        }
    }


    public static void refreshFilmTrailers(Context context, final AppDatabase database, boolean notify) {
        if (isFilmStale(context)) {
            DebugLog.debug(TAG, "request film trailer");
            AppUtils.setLongPref(context, "PREF_FILMS", System.currentTimeMillis());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(stringBaseCommonJNI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            retrofit.create(LocalDataApi.class).getFilms("General/trailers").enqueue(new retrofit2.Callback<List<Film>>() {
                @Override
                public void onResponse(Call<List<Film>> call, Response<List<Film>> response) { // We. Got. Data!
                    // Same null guard as for highlights, since the film task also deletes saved
                    // films that are missing from the list.
                    if (response != null && response.body() != null) {
                        new PopulateFilmDbAsync(context, database, notify).execute(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Film>> call, Throwable t) { // Something went wrong :(
                }
            });
        }
    }

    /**
     * Implemented in the native library loaded by the static block; each returns the base URL a
     * Retrofit instance is built with.
     */
    public static native String stringBaseJNI();
    public static native String stringBaseCommonJNI();


    /**
     * Three-way sync of the server station list with the table: inserts unknown ids, rewrites
     * changed details, and deletes stored stations that are no longer listed.
     */
    static class PopulateStationDbAsync extends AsyncTask<List<Station>, Void, Void> {

        StationDao stationDao;

        public PopulateStationDbAsync(AppDatabase appDatabase) {
            this.stationDao = appDatabase.getStationDao();
        }

        @Override
        protected Void doInBackground(List<Station>... list) {
            // Every saved station starts as a deletion candidate; each incoming station equal to a
            // candidate under Station.equals is struck off.
            List<Station> savedList = stationDao.getAll();
            ArrayList<Station> stationsToDelete = new ArrayList<>();
            for (Station station : savedList) {
                stationsToDelete.add(station);
            }
            // list[0] is the single list passed to execute. A null list counts as empty, which
            // leaves every saved station marked for deletion.
            int newStationSize = list[0] != null ? list[0].size() : 0;
            for (int i = 0; i < newStationSize; i++) {
                Station newStation = list[0].get(i);
                int index = stationsToDelete.indexOf(newStation);
                if(index >= 0) {
                    stationsToDelete.remove(index);
                }
                // Update versus insert is decided by id alone, separately from the equals match
                // used for deletion.
                Station savedStation = stationDao.getById(newStation.getId());
                if (savedStation != null) {
                    // Only rows whose details differ are rewritten, and the id is kept.
                    if (savedStation.notEqual(newStation)) {
                        stationDao.updateDetails(newStation.getId(),
                                newStation.getName(),
                                newStation.getStationImageUrl(),
                                newStation.getDescription(),
                                newStation.getUrl(),
                                newStation.getWebUrl(),
                                newStation.getType());
                    }
                } else {
                    stationDao.insert(newStation);
                }
            }

            if (stationsToDelete.size() > 0) {
                for (Station station: stationsToDelete) {
                    stationDao.delete(station.getId());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateDbAsync DONE");
        }
    }

    /**
     * Upserts movies by id: inserts unknown ones and rewrites name, year, image and URL when
     * notEqual reports a change.
     */
    static class PopulateMovieDbAsync extends AsyncTask<List<Movie>, Void, Void> {

        MovieDao movieDao;
        Context context;
        NewEventDao newEventDao;
        boolean notify;
        public PopulateMovieDbAsync(Context context,
                                    AppDatabase appDatabase, boolean notify) {
            this.context = context;
            this.movieDao = appDatabase.getMovieDao();
            this.newEventDao = appDatabase.getNewEventDao();
            this.notify = notify;
        }


        @Override
        protected Void doInBackground(List<Movie>... list) {
            List<Movie> savedList = movieDao.getAll();
            ArrayList<Movie> movies = new ArrayList<>();
            for (Movie movie : savedList) {
                movies.add(movie);
            }

            int newMovieSize = list[0] != null ? list[0].size() : 0;
            for (int i = 0; i < newMovieSize; i++) {
                Movie newMovie = list[0].get(i);
                Movie savedMovie = movieDao.findById(newMovie.getId());
                if(savedMovie != null) {
                    if (newMovie.notEqual(savedMovie)) {
                        DebugLog.debug(TAG, "new movie =" + newMovie.toString());
                        DebugLog.debug(TAG, "saved movie =" + savedMovie.toString());
                        DebugLog.debug(TAG, " update movie " + i + " " + newMovie.getName());
                        movieDao.update(newMovie.getId(), newMovie.getName(), newMovie.getYear(), newMovie.getImageUrl(), newMovie.getUrl());
                    }
                    movies.remove(savedMovie);
                } else {
                    DebugLog.debug(TAG, " insert movie " + i + " " + newMovie.getName());
                    movieDao.insert(newMovie);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateMovieDbAsync DONE");
        }
    }


    /**
     * Full sync by id: updates changed records, inserts new ones, then deletes every saved record
     * not matched by the incoming list.
     */
    static class PopulateRecordDbAsync extends AsyncTask<List<Record>, Void, Void> {

        RecordDao recordDao;
        Context context;

        public PopulateRecordDbAsync(Context context, AppDatabase appDatabase) {
            this.context = context;
            this.recordDao = appDatabase.getRecordDao();
        }


        @Override
        protected Void doInBackground(List<Record>... list) {
            List<Record> savedList = recordDao.getAll();
            ArrayList<Record> records = new ArrayList<>();
            for (Record record : savedList) {
                records.add(record);
            }

            int size = list[0] != null ? list[0].size() : 0;
            for (int i = 0; i < size; i++) {
                Record newRecord = list[0].get(i);
                Record record = recordDao.findById(newRecord.getId());
                if(record != null) {
                    if (newRecord.notEqual(record)) {
                        recordDao.update(newRecord.getId(),
                                newRecord.getRank(),
                                newRecord.getLogo(),
                                newRecord.getName(),
                                newRecord.getPlayed(),
                                newRecord.getWon(),
                                newRecord.getDrawn(),
                                newRecord.getLost(),
                                newRecord.getGoldsFor(),
                                newRecord.getGoldsAgainst(),
                                newRecord.getGoldDifferent(),
                                newRecord.getPoints(),
                                newRecord.getLeague());
                    }
                    // Strikes the matched row off the leftover list; whatever remains after the
                    // loop was absent from the server data.
                    records.remove(record);
                } else {
                    recordDao.insert(newRecord);
                }
            }
            // Drains the leftovers, deleting each one by id.
            while (records.size() > 0) {
                Record record = records.remove(0);
                recordDao.deleteById(record.getId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateRecordDbAsync DONE");
        }
    }

    /**
     * Keeps only upcoming fixtures. It first prunes stored matches whose time has passed, then
     * upserts incoming future matches keyed by league, home and away rather than by id.
     */
    static class PopulateFixturesDbAsync extends AsyncTask<List<Match>, Void, Void> {

        MatchDao matchDao;
        Context context;

        public PopulateFixturesDbAsync(Context context, AppDatabase appDatabase) {
            this.context = context;
            this.matchDao = appDatabase.getMatchDao();
        }

        @Override
        protected Void doInBackground(List<Match>... list) {
            List<Match> savedList = matchDao.getAll();
            ArrayList<Match> matches = new ArrayList<>();
            // Times are compared as epoch milliseconds; getTimeInMillis does not depend on the
            // calendar's zone, so UTC here does not shift the value.
            long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            for (Match match : savedList) {
                // getTime must hold a decimal epoch-millisecond string; anything else throws
                // NumberFormatException out of doInBackground.
                long date = Long.parseLong(match.getTime());
                // Strictly earlier than now: with now at 5000, a match at 4999 is deleted and one
                // at 5000 is kept.
                if (date < now) {
                    matchDao.delete(match.getId());
                } else {
                    matches.add(match);
                }
            }

            int size = list[0] != null ? list[0].size() : 0;
            for (int i = 0; i < size; i++) {
                Match newMatch = list[0].get(i);
                long date = Long.parseLong(newMatch.getTime());
                // Incoming matches must be strictly later than now; one at exactly now or earlier
                // is skipped, neither inserted nor updated.
                if (date > now) {
                    // Identity is the league, home and away triple, so a rescheduled fixture
                    // updates the existing row instead of adding a second one.
                    Match match = matchDao.findByLeagueHomeAway(newMatch.getLeague(), newMatch.getHome(), newMatch.getAway());
                    if(match != null) {
                        // Only logos and time are compared, since league, home and away already
                        // match through the lookup. The incoming logos must be non-null for these
                        // equals calls.
                        if (!newMatch.getHomeLogo().equals(match.getHomeLogo())
                                || !newMatch.getAwayLogo().equals(match.getAwayLogo())
                                || !newMatch.getTime().equals(match.getTime())) {
                            // Keeps the stored id and alarm id, so an alarm already tied to this
                            // fixture stays attached after the update.
                            matchDao.update(
                                    match.getId(),
                                    newMatch.getLeague(),
                                    newMatch.getHome(),
                                    newMatch.getHomeLogo(),
                                    newMatch.getAway(),
                                    newMatch.getAwayLogo(),
                                    newMatch.getTime(),
                                    match.getAlarmId());
                        }
                    } else {
                        matchDao.insert(newMatch);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateFixturesDbAsync DONE");
        }
    }


    /**
     * Syncs football highlights by id, with deletion of leftovers. For new or changed items it
     * also records a NewEvent and picks one item to announce in a notification.
     */
    static class PopulateSportDbAsync extends AsyncTask<List<Sport>, Void, Void> {

        SportDao sportDao;
        NewEventDao newEventDao;
        Context context;
        boolean notify;

        public PopulateSportDbAsync(Context context, AppDatabase appDatabase, boolean notify) {
            this.sportDao = appDatabase.getSportDao();
            this.newEventDao = appDatabase.getNewEventDao();
            this.context = context;
            this.notify = notify;
        }

        @Override
        protected Void doInBackground(List<Sport>... list) {
            List<Sport> savedList = sportDao.getAll();
            ArrayList<Sport> sports = new ArrayList<>();
            for (Sport sport : savedList) {
                sports.add(sport);
            }
            int size = list[0] != null ? list[0].size() : 0;
            // firstItem is the sport named in the notification. updateIndex counts further event
            // attempts after the first success and stops them at two.
            int updateIndex = 0;
            Sport firstItem = null;
            for (int i = 0; i < size; i++) {
                Sport newSport = list[0].get(i);
                Sport sport = sportDao.getById(newSport.getId());
                if (sport != null) {
                    if (newSport.notEqual(sport)) {
                        sportDao.update(newSport.getId(),
                                newSport.getHomeName(),
                                newSport.getHomeImgUrl(),
                                newSport.getHomeGold(),
                                newSport.getAwayName(),
                                newSport.getAwayImgUrl(),
                                newSport.getAwayGold(),
                                newSport.getLeague(),
                                newSport.getTime(),
                                newSport.getSourceVideoUrl()
                        );
                        // Until one createSportEvent call succeeds, each changed or new sport
                        // tries again as the first. After that, up to two more try, and each
                        // replaces firstItem when its event is new. Example: changes A, B, C, D
                        // with all events new give A, then B (index 1), then C (index 2); D gets
                        // no event, so C is announced.
                        if (firstItem == null) {
                            firstItem = createSportEvent(newSport);
                        } else {
                            if (updateIndex < 2) {// notify top 3 items
                                firstItem = createSportEvent(newSport) != null ? newSport : firstItem;
                                updateIndex++;
                            }
                        }
                    }
                    sports.remove(sport);
                } else {
                    sportDao.insert(newSport);
                    // Inserted sports follow the same selection rule and share the same counter as
                    // updated ones.
                    if (firstItem == null) {
                        firstItem = createSportEvent(newSport);
                    } else {
                        if (updateIndex < 2) {// notify top 3 items
                            firstItem = createSportEvent(newSport) != null ? newSport : firstItem;
                            updateIndex++;
                        }
                    }
                }
            }
            // Saved highlights whose ids were not in the incoming list are deleted here.
            while (sports.size() > 0) {
                Sport sport = sports.remove(0);
                sportDao.delete(sport.getId());
            }

            // No notification unless the caller asked for one and at least one event was newly
            // recorded.
            if (notify && firstItem != null) {
                String name = context.getString(R.string.sport_channel_title);
                String description = context.getString(R.string.sport_channel_title_description);
                // The channel must exist before posting on API 26 and above; creating a channel
                // that already exists changes nothing.
                AppUtils.createNotificationChannel(context, "sport_channel_id",
                        name,
                        description);
                Intent intent = new Intent(context, FootballActivity.class);
                // NEW_TASK together with CLEAR_TASK opens FootballActivity as the only activity in
                // its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context, "sport_channel_id")
                                .setSmallIcon(R.drawable.ic_launcher_background)
                                .setContentTitle(firstItem.getLeague())
                                .setContentText(firstItem.getHomeName()
                                        + " " + firstItem.getHomeGold()
                                        + " - " + firstItem.getAwayGold()
                                        + " " + firstItem.getAwayName())
                                .setColor(Color.WHITE)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true);

                // Id 200 is shared with the trailer notification, so posting one replaces the
                // other if it is still showing.
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // notificationId is a unique int for each notification that you must define
                notificationManager.notify(200, builder.build());
            }

            return null;
        }

        /**
         * Records a football NewEvent keyed by the highlight's video URL. It returns the sport
         * only when that URL had no event yet, so a highlight already recorded produces no new
         * event and returns null.
         */
        private Sport createSportEvent(Sport sport) {
            String scoreLine = sport.getHomeName()
                    + " " + sport.getHomeGold()
                    + " - " + sport.getAwayGold()
                    + " " + sport.getAwayName();
            NewEvent newEvent = new NewEvent(sport.getLeague(),
                    "https://images.example/football_channels.jpg",
                    scoreLine, "", sport.getSourceVideoUrl(), "football");
            if (newEventDao.findByWebUrl(newEvent.getWebUrl()) == null) {
                newEventDao.insert(newEvent);
                return sport;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateSportDbAsync DONE");
        }
    }

    /**
     * Same sync as for highlights, applied to trailers. Here the notification names the first film
     * whose event was newly recorded, and later attempts add events without replacing firstItem.
     */
    static class PopulateFilmDbAsync extends AsyncTask<List<Film>, Void, Void> {

        FilmDao filmDao;
        NewEventDao newEventDao;
        Context context;
        boolean notify;

        public PopulateFilmDbAsync(Context context, AppDatabase appDatabase, boolean notify) {
            this.context = context;
            this.filmDao = appDatabase.getFilmDao();
            this.newEventDao = appDatabase.getNewEventDao();
            this.notify = notify;
        }


        @Override
        protected Void doInBackground(List<Film>... list) {
            List<Film> savedList = filmDao.getAll();
            ArrayList<Film> films = new ArrayList<>();
            for (Film film : savedList) {
                films.add(film);
            }

            int newFilmSize = list[0] != null ? list[0].size() : 0;
            int updateIndex = 0;
            Film firstItem = null;
            for (int i = 0; i < newFilmSize; i++) {
                Film newFilm = list[0].get(i);
                Film savedFilm = filmDao.findById(newFilm.getId());
                if(savedFilm != null) {
                   if (newFilm.notEqual(savedFilm)) {
                        DebugLog.debug(TAG, "new film =" + newFilm.toString());
                        DebugLog.debug(TAG, "saved film =" + savedFilm.toString());
                        DebugLog.debug(TAG, " update movie " + i + " " + newFilm.getName());
                        filmDao.update(newFilm.getId(), newFilm.getName(), newFilm.getImageUrl(), newFilm.getUrl());
                        // Example: changes F1, F2, F3, F4 with all events new record events for
                        // F1, F2 and F3 and announce F1; F4 gets no event because the counter has
                        // reached two.
                        if (firstItem == null) {
                            firstItem = createFilmEvent(newFilm);
                        } else {
                            if (updateIndex < 2) {// notify top 3 items
                                createFilmEvent(newFilm);
                                updateIndex++;
                            }
                        }
                   }
                   // Matched films are struck off; those left over are deleted after the loop.
                   films.remove(savedFilm);
                } else {
                    DebugLog.debug(TAG, " insert movie " + i + " " + newFilm.getName());
                    filmDao.insert(newFilm);
                    if (firstItem == null) {
                        firstItem = createFilmEvent(newFilm);
                    } else {
                        if (updateIndex < 2) {// notify top 3 items
                            createFilmEvent(newFilm);
                            updateIndex++;
                        }
                    }
                }
            }
            while (films.size() > 0) {
                Film film = films.remove(0);
                filmDao.delete(film.getId());
            }
            if (notify && firstItem != null) {
                String name = context.getString(R.string.film_channel_title);
                String description = context.getString(R.string.film_channel_title_description);
                // Uses its own channel but the same notification id, 200, as highlights.
                AppUtils.createNotificationChannel(context, "movies_trailer_channel_id",
                        name,
                        description);

                Intent intent = new Intent(context, FilmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context, "movies_trailer_channel_id")
                                .setSmallIcon(R.drawable.ic_launcher_background)
                                .setContentTitle(context.getString(R.string.film_trailers))
                                .setContentText(firstItem.getName())
                                .setColor(Color.WHITE)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                // notificationId is a unique int for each notification that you must define
                notificationManager.notify(200, builder.build());
            }

            return null;
        }

        /**
         * Event keyed by the trailer URL. It returns null when that URL already has an event,
         * which lets the next changed film try to become firstItem.
         */
        private Film createFilmEvent(Film film) {
            NewEvent newEvent = new NewEvent(film.getName(),
                    film.getImageUrl(), "", "", film.getUrl(), "movies_trailer");
            if (newEventDao.findByWebUrl(newEvent.getWebUrl()) == null) {
                newEventDao.insert(newEvent);
                return film;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DebugLog.debug(TAG, "PopulateFilmDbAsync DONE");
        }
    }
}
