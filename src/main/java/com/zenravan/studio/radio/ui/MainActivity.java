/*
 * Runs the app's main screen: a three-tab pager of station lists, a horizontal strip of new events
 * fed by NewEventViewModel, and the routing that turns a chosen station into an Intent for a
 * player or section activity. A station click reads a click count kept by AppUtils; unless the app
 * is marked reviewed, every third counted click shows a review prompt before the station opens. A
 * station opened with request code 200 reports back in onActivityResult, which may show an
 * interstitial and then increments that count. initUi must run before initNewEvents because the
 * strip uses views that initUi finds, and both run again on each configuration change.
 */
package com.zenravan.studio.radio.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.model.new_event.NewEvent;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.service.CookService;
import com.zenravan.studio.radio.ui.extend.film.FilmActivity;
import com.zenravan.studio.radio.ui.extend.football.FootballActivity;
import com.zenravan.studio.radio.ui.extend.movie.MovieActivity;
import com.zenravan.studio.radio.ui.extend.radio.RadioStationActivity;
import com.zenravan.studio.radio.ui.fragment.StationViewPager;
import com.zenravan.studio.radio.utils.SlidingTabLayout;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import app.crypto.CookieParams;
import app.crypto.InterstitialAdManager;
import app.crypto.RemoteConfigManager;
import app.crypto.NewEventViewModel;
import app.crypto.RatingDialog;
import app.crypto.Analytics;
import app.crypto.BaseActivity;
import app.crypto.AlarmFragment;
import app.crypto.AllStationsFragment;
import app.crypto.BaseFragment;
import app.crypto.StationListFragment;
import app.crypto.FavoritesFragment;
import app.crypto.EventAdapter;
import app.crypto.DebugLog;
import app.crypto.AppUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearSnapHelper;

public class MainActivity extends BaseActivity
{
    /**
     * Used by the debug log calls, including those in the static createStationIntent.
     */
    private static final String logTag = "[DEV_DEBUG]" + MainActivity.class.getSimpleName();
    private StationViewPager viewPager;
    private Toolbar toolbar;
    private StationPagerAdapter adapter;
    private SlidingTabLayout tabLayout;

    /**
     * The backing list handed to EventAdapter. The observer edits this same instance in place so
     * the adapter sees each change, and item-click positions index into it.
     */
    private List<NewEvent> newEvents = new ArrayList<>();
    private EventAdapter newEventAdapter;
    private RecyclerView newEventsView;
    private ImageView closeNewEventsButton;
    /**
     * Null until initNewEvents runs; the event click listener and the close button both use it.
     */
    NewEventViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The UI is built first; the remote config fetch is started afterwards with a null second
        // argument.
        initUi(savedInstanceState);
        RemoteConfigManager.fetchRemoteConfig(this, null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


    /**
     * Also called from onConfigurationChanged, so each call inflates the layout again, creates a
     * new pager adapter and shows the disclaimer again while it is not hidden.
     */
    private void initUi(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main);
        // Get a support ActionBar corresponding to this toolbar and use it
        // as your Activity's action bar
        toolbar = findViewById(R.id.toolbar);
        newEventsView = findViewById(R.id.recyclerView_new_events);
        closeNewEventsButton = findViewById(R.id.img_close_new_events);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab);
        setSupportActionBar(toolbar);

        // savedInstanceState is accepted by the adapter constructor but not used there.
        adapter = new StationPagerAdapter(getSupportFragmentManager(), savedInstanceState);
        viewPager.setAdapter(adapter);
        tabLayout.setTabViewIds(R.layout.tab_indicator_holo, R.id.tab_text);
        // The tab count comes from the adapter, three, and is set before the pager is attached.
        tabLayout.setTabCount(adapter.getCount());
        tabLayout.setViewPager(viewPager);
        // The disclaimer keeps appearing until the user presses okay with the dialog's check box
        // checked.
        if (!AppUtils.isDisclaimerHidden(this))
        {
            final RatingDialog dialog = new RatingDialog(this, R.style.AlertDialogCustom, true, true);
            dialog.setTitle(R.string.disclaimer);
            dialog.setContent(String.format(getString(R.string.disclaimer_explain), getString(R.string.app_name)));
            // Opens the full disclaimer page and dismisses without saving anything, so the
            // disclaimer appears again on the next initUi.
            dialog.setLeftButton(R.string.full_disclaimer, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppUtils.openWebPlayer(MainActivity.this, "https://streamapp.example/disclaimer.html", false);
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(R.string.okay, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Stores the check box state: pressing okay unchecked leaves the disclaimer
                    // enabled.
                    AppUtils.setDisclaimerHidden(MainActivity.this, dialog.isChecked());
                    dialog.dismiss();
                }
            });
            // Show dialog from bottom
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (window != null)
            {
                WindowManager.LayoutParams windowAttributes = window.getAttributes();
                // Places the dialog at the bottom of the screen; clearing the dim flag leaves the
                // content behind it undimmed.
                windowAttributes.gravity = Gravity.BOTTOM;
                windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(windowAttributes);
            }
            // Touches outside do not dismiss it, so a button has to be used.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        initNewEvents();
    }

    private void initNewEvents()
    {
        // The adapter shares the newEvents list rather than a copy of it.
        newEventAdapter = new EventAdapter(this, newEvents, newEventListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        newEventsView.setLayoutManager(layoutManager);

        // Snaps the horizontally scrolling strip so one item settles in the centre after a fling.
        new LinearSnapHelper().attachToRecyclerView(newEventsView);
        newEventsView.setAdapter(newEventAdapter);

        viewModel = ViewModelProviders.of(this).get(NewEventViewModel.class);
        // Drops observers this activity registered earlier, so a repeated initUi does not leave
        // two callbacks editing the same list.
        viewModel.getNewEvents().removeObservers(this);
        viewModel.getNewEvents().observe(this, new Observer<List<NewEvent>>()
        {
            @Override
            public void onChanged(List<NewEvent> newEvents)
            {
                // A null or empty update clears the strip and hides it below.
                if (newEvents == null || newEvents.size() == 0)
                {
                    MainActivity.this.newEvents.clear();
                    newEventAdapter.notifyDataSetChanged();

                }
                else
                {
                    // i and j advance together, so they are equal inside the loop. Example: old
                    // [A,B,C], new [A',D]: index 0 keeps id A and is replaced only if notEqual,
                    // index 1 has a different id and is replaced, the loop ends with j = 2, and
                    // index 2 is removed, giving [A',D].
                    int j = 0;
                    int i;
                    // Update the entries both lists share, then trim or append the rest
                    for (i = 0; i < newEvents.size() && j < MainActivity.this.newEvents.size(); i++, j++)
                    {
                        if (MainActivity.this.newEvents.get(j).getId() == newEvents.get(i).getId())
                        {
                            if (MainActivity.this.newEvents.get(j).notEqual(newEvents.get(i)))
                            {
                                // Replaces only when the ids match but the contents differ, so an
                                // unchanged item triggers no rebind.
                                MainActivity.this.newEvents.set(i, newEvents.get(i));
                                newEventAdapter.notifyItemChanged(i);
                            }
                        }
                        else
                        {
                            // A different id at the same position is treated as a changed item,
                            // not as an insert or a move.
                            MainActivity.this.newEvents.set(i, newEvents.get(i));
                            newEventAdapter.notifyItemChanged(i);
                        }
                    }

                    // After the loop j equals the length of the shorter list; any old entries past
                    // it are removed one at a time at index j.
                    if (j < MainActivity.this.newEvents.size())
                    {
                        while (MainActivity.this.newEvents.size() > j )
                        {
                            MainActivity.this.newEvents.remove(j);
                            newEventAdapter.notifyItemRemoved(j);
                        }
                    }
                    else
                    {
                        // Otherwise the remaining new entries are appended. Example: old [A], new
                        // [A,B,C]: j starts at 1, and B and C are inserted at positions 1 and 2.
                        while (MainActivity.this.newEvents.size() < newEvents.size())
                        {
                            MainActivity.this.newEvents.add(newEvents.get(j));
                            newEventAdapter.notifyItemInserted(j);
                            j++;
                        }
                    }

                }

                LinearLayout container = findViewById(R.id.new_event_container);

                // The whole container is hidden when no events remain.
                container.setVisibility(MainActivity.this.newEvents.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        closeNewEventsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only asks the view model to clear; the strip changes when the observer receives
                // the updated list.
                viewModel.clearAll();
            }
        });

    }

    /**
     * Handles taps on event cards in the strip. Swipe and check changes are ignored.
     */
    private final StationListFragment.ItemListener newEventListener = new StationListFragment.ItemListener()
    {
        @Override
        public void onItemClick(final int position)
        {
            // Positions outside the current list are ignored.
            if (position >= 0 && position < newEvents.size())
            {
                NewEvent event = newEvents.get(position);
                // Only football and movie trailer events open a screen; other types do nothing.
                // After opening, every event of that type is deleted through the view model.
                if (event.getType().equals("football"))
                {
                    Intent intent = new Intent(MainActivity.this, FootballActivity.class);
                    startActivity(intent);
                    viewModel.deleteEventsOfType(event.getType());
                }
                else if (event.getType().equals("movies_trailer"))
                {
                    Intent intent = new Intent(MainActivity.this, FilmActivity.class);
                    startActivity(intent);
                    viewModel.deleteEventsOfType(event.getType());
                }
            }
        }

        @Override
        public void onItemSwipe(int position)
        {

        }

        @Override
        public void onItemCheckedChange(int position, boolean isChecked)
        {

        }
    };

    /**
     * Creates its three fragments together with the adapter and maps position 0 to favorites, 1 to
     * all stations and 2 to alarms. FragmentPagerAdapter asks getItem only for positions whose
     * fragment the FragmentManager does not already hold.
     */
    class StationPagerAdapter extends FragmentPagerAdapter
    {

        BaseFragment favoriteFragment = new FavoritesFragment();
        BaseFragment allFragment = new AllStationsFragment();
        BaseFragment alarmFragment = new AlarmFragment();

        public StationPagerAdapter(FragmentManager fragmentManager, Bundle savedInstanceState)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Any position outside 0 to 2 falls back to the favorites fragment.
            switch (position)
            {
                case 0:
                    return favoriteFragment;
                case 1:
                    return allFragment;
                case 2:
                    return alarmFragment;
                default:
                    return favoriteFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles follow the same position order as getItem, with the same fallback.
            switch (position)
            {
                case 0:
                    return getResources().getString(R.string.favorite);
                case 1:
                    return getResources().getString(R.string.all);
                case 2:
                    return getResources().getString(R.string.save);
                default:
                    return getResources().getString(R.string.favorite);
            }
        }

        @Override
        public int getCount()
        {
            // Must match the cases handled in getItem and getPageTitle; initUi also uses it for
            // the tab count.
            return 3;
        }
    }

    /**
     * The count is read before onActivityResult increments it. Example, not reviewed: count 0
     * opens the station, count 3 shows the review dialog, count 4 opens the station.
     */
    public void onStationClicked(Station station)
    {
        Analytics.getInstance().logContentSelected(station.getName());
        int clickCount = AppUtils.getUserClickCount(this);
        if (AppUtils.isAppReviewed(this))
        {
            openStation(station);
        }
        else
        {
            if (clickCount > 0 && clickCount % 3 == 0)
            {
                showReviewDialog(station);
            }
            else
            {
                openStation(station);
            }
        }
    }

    /**
     * Review later dismisses the dialog and opens the station. Review now marks the app reviewed
     * and opens its store page, but does not open the station.
     */
    private void showReviewDialog(final Station station)
    {
        final RatingDialog dialog = new RatingDialog(this, R.style.AlertDialogCustom, false, true);
        dialog.setTitle(R.string.review_string);
        dialog.setContent(getString(R.string.review_message_string));
        dialog.setLeftButton(R.string.review_later, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                openStation(station);
            }
        });
        dialog.setRightButton(R.string.review_now, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                AppUtils.setAppReviewed(MainActivity.this, true);
                final String appPackageName = getPackageName();
                try
                {
                    // Tries the market scheme first; if no app handles it, falls back to the https
                    // store page, and if that also fails only a debug line is logged.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)
                    ));

                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    try
                    {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
                        ));
                    }
                    catch (android.content.ActivityNotFoundException anfe2)
                    {
                        DebugLog.debug(logTag, "ActivityNotFoundException when share app");
                    }
                }
            }
        });
        // Show dialog from bottom
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (window != null)
        {
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            windowAttributes.gravity = Gravity.BOTTOM;
            windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowAttributes);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns null when both URLs are empty and the name matches none of the four section names. A
     * non-empty stream URL takes precedence over the web URL.
     */
    public static Intent createStationIntent(Context context, Station station, boolean isShowAdmob)
    {
        Intent intent = null;
        Intent playerIntent = null;
        // With no URLs at all, the target is chosen by an exact match on the station's display
        // name.
        if (TextUtils.isEmpty(station.getUrl()) && TextUtils.isEmpty(station.getWebUrl()))
        {
            if (station.getName().equals("Football channel"))
            {
                intent = new Intent(context, FootballActivity.class);
            }
            else if (station.getName().equals("Movie trailers channel"))
            {
                intent = new Intent(context, FilmActivity.class);
            }
            else if (station.getName().equals("Radio channel"))
            {
                intent = new Intent(context, RadioStationActivity.class);
            }
            else if (station.getName().equals("Movies channel"))
            {
                intent = new Intent(context, MovieActivity.class);
            }
        }
        else if (!TextUtils.isEmpty(station.getUrl()) || !TextUtils.isEmpty(station.getWebUrl()))
        {
            // The stream URL may hold several space-separated URLs; "a b" becomes ["a", "b"], and
            // each is checked for a cookie key.
            String[] urls = station.getUrl().split(" ");
            if (!TextUtils.isEmpty(station.getUrl()))
            {
                playerIntent = new Intent();
                playerIntent.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
                playerIntent.putExtra("EXT_STATION_OBJECT", station);
                playerIntent.putExtra("IS_SHOW_ADMOB", isShowAdmob);
                // Station type 1 marks the radio player.
                playerIntent.putExtra("IS_RADIO_PLAYER", station.getType() == 1);
                String cookieSession = AppUtils.getCookie(context);
                DebugLog.debug(logTag , "cookieSession present = " + !TextUtils.isEmpty(cookieSession));
                for (int index = 0; index < urls.length; index++)
                {
                    // Example: with a key k in CookieParams.KEYS, a URL ending in "k=" gets the
                    // stored cookie appended after the equals sign.
                    if (needsCookieSession(urls[index]))
                    {
                        urls[index] += cookieSession;
                        DebugLog.debug(logTag, "add cookie Session to url " + index);
                    }
                }
                // The URLs go into the "uri_list" array in the same order they were split.
                Bundle bundle = new Bundle();
                bundle.putStringArray("uri_list", urls);

                playerIntent.putExtras(bundle);
                // The intent names an explicit component inside this application package.
                playerIntent.setClassName("com.zenravan.studio.tvmalaysia", PlayerActivity.class.getName());
                intent = playerIntent;

            }
            else
            {
                if (station.getWebUrl() != null && !TextUtils.isEmpty(station.getWebUrl()))
                {
                    // With new features off and the external player preference on, a plain
                    // ACTION_VIEW lets the system pick a handler for the web URL. Otherwise the
                    // in-app YouTube player handles URLs with the YouTube prefix and
                    // WPlayerActivity handles the rest.
                    if (!AppUtils.shouldShowNewFeatures(context) && AppUtils.isPlayExternalPlayer(context))
                    {
                        playerIntent = new Intent(Intent.ACTION_VIEW);
                        playerIntent.setData(Uri.parse(station.getWebUrl()));
                        intent = playerIntent;
                    }
                    else
                    {
                        if (station.getWebUrl().startsWith("https://www.youtube.com"))
                        {
                            playerIntent = new Intent(context, YoutubePlayerActivity.class);
                        }
                        else
                        {
                            playerIntent = new Intent(context, WPlayerActivity.class);
                        }
                        intent = playerIntent;
                    }
                    // These extras go on whichever web intent was chosen above.
                    intent.putExtra("IS_SHOW_ADMOB", isShowAdmob);
                    intent.putExtra("WEB_URL", station.getWebUrl());
                }
            }
        }
        return intent;
    }

    /**
     * True only when the URL ends with a key followed by "=", so a URL where that key already has
     * a value does not match.
     */
    private static boolean needsCookieSession(String url)
    {
        for (String param : CookieParams.KEYS)
        {
            if (url.endsWith(param + "="))
                return true;
        }
        return false;
    }

    /**
     * Call player activity
     */
    public void openStation(Station station)
    {
        // A null intent does nothing. Request code 200 is what onActivityResult checks before
        // counting the click.
        Intent intent = createStationIntent(this, station, true);
        if (intent != null)
        {
            try
            {
                startActivityForResult(intent, 200);
            }
            catch (ActivityNotFoundException e)
            {
                // Shows a generic error when no activity can handle the intent.
                Toast.makeText(this, this.getString(R.string.error_generic), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200)
        {
            // The ad check uses the count before it is incremented. Example: count 3 shows the
            // interstitial if showAds is set, then becomes 4; count 0 on the first return also
            // qualifies.
            if (AppUtils.getUserClickCount(this) % 3 == 0 && showAds)
            {
                InterstitialAdManager.getInstance().showAd(null);
            }
            AppUtils.incrementUserClickCount(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Rebuilds the UI, passing the launch intent's extras in place of saved state, before
        // calling the superclass.
        initUi(getIntent().getExtras());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Returns true for every item id, including ones not handled here.
    	switch (item.getItemId())
    	{
    		case R.id.action_about_us :
    			AppUtils.openWebPlayer(this, "https://streamapp.example/about-us.html", false);
    			break;
    		case R.id.action_contact_us:
                AppUtils.openWebPlayer(this, "https://streamapp.example/contact-us.html", false);
                break;
            case R.id.action_share :
            	Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    // The shared text is the localized message followed by the store listing link for
			    // this package.
			    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text_message) + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
			    sendIntent.setType("text/plain");
			    try
			    {
			    	startActivity(sendIntent);
			    }
			    catch (ActivityNotFoundException e)
			    {
			    	Toast.makeText(this, this.getString(R.string.error_generic), Toast.LENGTH_LONG).show();
			    }
            	break;
            // Menu.FIRST opens the add-alarm screen.
            case Menu.FIRST :
            	openAddAlarm();
                break;
    	}
    	
    	return true;
    }

    private void openAddAlarm()
    {
        Intent intent = new Intent(this, AddAlarmActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops CookService whenever this activity is destroyed.
        Intent cookIntent = new Intent(this, CookService.class);
        stopService(cookIntent);
    }
}
