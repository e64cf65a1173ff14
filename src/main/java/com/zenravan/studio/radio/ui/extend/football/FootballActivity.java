/*
 * Shows a three-page football screen, with rank, fixtures and highlights fragments in a swipeable
 * pager and a tab strip above it. onCreate inflates the layout and sets up the toolbar's up
 * button. It then asks AppDatabase to refresh the rank and fixture data, builds
 * FootballPagerAdapter and finally hands the pager to the tab strip. The adapter owns one instance
 * of each fragment and maps positions 0, 1 and 2 to them in that order.
 */
package com.zenravan.studio.radio.ui.extend.football;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.ui.fragment.StationViewPager;
import com.zenravan.studio.radio.utils.SlidingTabLayout;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.BaseActivity;
import app.crypto.FixturesFragment;
import app.crypto.SportHighlightsFragment;
import app.crypto.RankFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FootballActivity extends BaseActivity {

    private Toolbar toolbar;
    private StationViewPager viewPager;
    private FootballPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.football_activity);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab);

        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar just installed by setSupportActionBar; the up
        // arrow it shows leads to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both refreshes get the application context, the shared AppDatabase instance and false as
        // the last argument, and both are requested before any page is built.
        AppDatabase.refreshFootballRank(getApplicationContext(), AppDatabase.getInstance(getApplication()), false);
        AppDatabase.refreshFootballFixtures(getApplicationContext(), AppDatabase.getInstance(getApplication()), false);

        pagerAdapter = new FootballPagerAdapter(getSupportFragmentManager(), savedInstanceState);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabViewIds(R.layout.tab_indicator_holo, R.id.tab_text);
        // The tab count comes from the adapter's getCount(), so the strip and the pager agree on three
        // pages.
        tabLayout.setTabCount(pagerAdapter.getCount());
        // The strip is attached last, once the pager has its adapter and the strip knows its tab
        // view ids and count.
        tabLayout.setViewPager(viewPager);


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only closes this activity, and returning true reports the event as
        // handled.
        finish();
        return true;
    }

    /**
     * Builds its three fragments once, in the constructor, and hands back those same instances.
     * FragmentPagerAdapter asks getItem only for a page the fragment manager does not already
     * hold.
     */
    class FootballPagerAdapter extends FragmentPagerAdapter {

        RankFragment rankFragment;
        FixturesFragment fixturesFragment;
        SportHighlightsFragment highlightsFragment;

        public FootballPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            rankFragment = new RankFragment();
            fixturesFragment = new FixturesFragment();
            highlightsFragment = new SportHighlightsFragment();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 fall back to the rank fragment, so an unexpected index
            // still yields a page instead of null.
            switch (position) {
                case 0:
                    return rankFragment;
                case 1:
                    return fixturesFragment;
                case 2:
                    return highlightsFragment;
                default:
                    return rankFragment;
            }


        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem(int), and the default case also returns the rank
            // title.
            switch (position) {
                case 0:
                    return getString(R.string.rank);
                case 1:
                    return getString(R.string.fixtures);
                case 2:
                    return getString(R.string.Highlights);
                default:
                    return getString(R.string.rank);
            }
        }


        @Override
        public int getCount() {
            // Must match the number of cases handled in getItem(int) and getPageTitle(int).
            return 3;
        }


    }
}
