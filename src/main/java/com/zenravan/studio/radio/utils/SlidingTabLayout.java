package com.zenravan.studio.radio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenravan.studio.radio.ui.fragment.StationViewPager;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.DotTabStrip;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Horizontally scrolling tab row that follows a StationViewPager. Tabs share the screen width
 * evenly, and the row scrolls to keep the selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public static final String TAG = "[[MIRA_DEBUG]]" + SlidingTabLayout.class.getSimpleName();

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private StationViewPager viewPager;
    private int tabViewResId;
    private int tabTextResId;

    private int tabCount;
    private int tabWidth;

    private final DotTabStrip tabStrip;
    private int titleOffset;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * A simple constructor for use in Java code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Keeps non-first tabs 24dp from the left edge when scrolled to, e.g. 48px at density 2.0.
        titleOffset = (int) (24 * density);

        tabStrip = new DotTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTabCount(int count) {
        this.tabCount = count;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * The pager itself gets this class's PageChangeListener; the listener stored here receives the
     * forwarded callbacks.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * A resource id of 0 selects the built-in TextView tab. Otherwise textViewId must name a
     * TextView inside that layout, or the layout root must be a TextView.
     */
    public void setTabViewIds(int resourceId, int textViewId) {
        this.tabViewResId = resourceId;
        this.tabTextResId = textViewId;
    }

    public void setViewPager(StationViewPager stationViewPager) {
        // Existing tabs are removed first so repeated calls don't duplicate them; passing null
        // just clears the strip.
        tabStrip.removeAllViews();
        this.viewPager = stationViewPager;
        if (stationViewPager != null) {
            stationViewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(R.id.tab_text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps
            textView.setAllCaps(true);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Requires setTabCount with a non-zero count first (integer division by zero otherwise). The
     * context must be an Activity, and the layout params must be LinearLayout.LayoutParams.
     * Example: 1080px screen, 20px margins each side, 4 tabs gives (1080 - 40) / 4 = 260px.
     */
    public void updateTabWidth() {
        //Tab width
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        tabWidth = (screenWidth - layoutParams.leftMargin - layoutParams.rightMargin) / tabCount;
    }


    private void populateTabStrip() {
        final PagerAdapter tabPagerAdapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        updateTabWidth();
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip, false);
                tabTitleView = tabView.findViewById(tabTextResId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            // Equal min and max width fix every tab at exactly tabWidth.
            tabTitleView.setMinWidth(tabWidth);
            tabTitleView.setMaxWidth(tabWidth);
            // The first tab starts bold, matching the pager's initial page.
            if (i == 0) {
                tabTitleView.setTextAppearance(R.style.TabTextStyleBold);
            } else {
                tabTitleView.setTextAppearance(R.style.TabTextStyle);
            }

            tabTitleView.setText(tabPagerAdapter.getPageTitle(i));
            tabView.setBackground(getResources().getDrawable(R.drawable.tab_widget_ripple));

            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
        }
        tabStrip.onPageScrolled(0, 0f);
    }

    public void setTabEnable(boolean enable) {
        // Iterates tabCount rather than the strip's children; missing children are skipped by the
        // null check.
        for (int i = 0; i < tabCount; i++) {
            View tab = tabStrip.getChildAt(i);
            if(tab != null) {
                tab.setEnabled(enable);
                tab.setFocusable(enable);
                tab.setActivated(enable);
                TextView text = tab.findViewById(R.id.tab_text);
                if(text != null){
                    text.setEnabled(enable);
                }
                if(enable){
                    tab.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    tab.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
            setSelectedIndicatorColors(enable ?
                    getResources().getColor(R.color.tab_select_text_color) :
                    getResources().getColor(R.color.tab_unselect_text_color));
        }
    }

    public void updateSelectedTab(int position) {
        // Each tab view is expected to contain R.id.tab_text.
        for (int i = 0; i < tabCount; i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab != null) {
                TextView text = tab.findViewById(R.id.tab_text);
                if (i == position) {
                    text.setTextAppearance(R.style.TabTextStyleBold);
                } else {
                    text.setTextAppearance(R.style.TabTextStyle);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scroll position is restored once attached, when the strip can be scrolled.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indices are ignored so stale page positions can't scroll to a missing tab.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest stays flush left; any other target is shifted right by
            // titleOffset. Example: tab left 300px, offset 0, titleOffset 48px gives a scroll of
            // 252px.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child or are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    class TabClickListener implements OnClickListener {
        private TabClickListener() {}

        @Override
        public void onClick(View v) {
            // Finds the clicked tab by identity; clicks on views not in the strip do nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    updateSelectedTab(i);
                    return;
                }
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        private PageChangeListener() {}

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Bounds are checked before touching the strip, since the pager may report positions
            // with no matching tab.
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onPageScrolled(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Converts the page fraction to pixels of the current tab, e.g. 0.5 of a 200px tab is
            // 100px, so the row scrolls smoothly between tabs.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Mid-scroll, the strip is already positioned by the scroll callback. It is snapped
            // here only when no scroll is in progress.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            updateSelectedTab(position);
        }

    }
}
