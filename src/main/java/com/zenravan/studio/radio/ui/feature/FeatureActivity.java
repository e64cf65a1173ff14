/*
 * Onboarding screen that pages through feature entries parsed from the new_feature.json asset and
 * then hands off to MainActivity. onCreate builds the adapter, one indicator dot per page and the
 * button label. The page change listener keeps currentPosition, the selected dot and the start
 * button in step with the pager. The start button moves one page at a time, and on the last page
 * it writes the show-new-feature flag when the adapter reports it checked. Skip, the final button
 * and Back all start MainActivity.
 */
package com.zenravan.studio.radio.ui.feature;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.List;

import app.crypto.AppUtils;
import app.crypto.FeaturePagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.appcompat.app.AppCompatActivity;

public class FeatureActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private FeaturePagerAdapter adapter;
    private LinearLayout indicatorLayout;

    private TextView skipButton;
    private TextView startButton;

    /**
     * Index of the page now shown; onPageSelected reads it to clear the old dot before storing the
     * new index.
     */
    private int currentPosition ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.new_feature_activity );

        skipButton=findViewById( R.id.btSkip );
        startButton=findViewById( R.id.btStart );
        skipButton.setOnClickListener( this );
        startButton.setOnClickListener( this );

        viewPager=findViewById( R.id.view_pager );
        //read asset json
        String json=AppUtils.readAssetText(FeatureActivity.this,"new_feature.json");
        // The JSON must be an array whose elements map onto FeatureObj; its length sets the page
        // count and so the number of dots.
        ArrayList<FeatureObj> featureObjs=new Gson().fromJson( json, new TypeToken<List<FeatureObj>>(){}.getType() );
        adapter=new FeaturePagerAdapter( FeatureActivity.this, featureObjs );
        viewPager.setAdapter( adapter );
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 1 turns dot 0 off and dot 1 on, then refreshes the
                // button label.
                setIndicatorState( (ImageView) indicatorLayout.getChildAt( currentPosition ), false );
                currentPosition=position;
                setIndicatorState( (ImageView) indicatorLayout.getChildAt( currentPosition ), true );
                updateButtonText();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        } );
        indicatorLayout=findViewById( R.id.pager_indicator );

        // Add the appropriate number of dots to the pager indicator
        for( int i=0; i < adapter.getCount(); i++ ) {
            ImageView indicatorItem=new ImageView( this );
            setIndicatorState(indicatorItem, false);
            int size= (int) getResources().
                    getDimension(R.dimen.led_cover_indicator_width_height);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(size, size);
            // Only dots after the first get a start margin, so the gap falls between dots and
            // never before the first one.
            if(i != 0)
                layoutparams.setMarginStart((int) getResources().
                        getDimension(R.dimen.led_cover_main_indicator_gap));
            indicatorLayout.addView(indicatorItem, layoutparams);
        }


        // Seeds currentPosition from the pager so the first dot and the button label match the
        // page shown before any swipe.
        currentPosition = viewPager.getCurrentItem();
        updateButtonText();
        setIndicatorState((ImageView) indicatorLayout.getChildAt(currentPosition), true);
    }

    private void updateButtonText(){
        // With 3 pages, positions 0 and 1 show the next label and position 2 shows done.
        if(currentPosition < adapter.getCount() -1){
            startButton.setText( getString(R.string.bt_next) );
        }else if(currentPosition == adapter.getCount() -1){
            startButton.setText( getString(R.string.btn_done) );
        }
    }

    private void setIndicatorState(ImageView indicatorItem, boolean selected) {
        // getChildAt returns null for an index with no dot, such as when there are no pages, so
        // this guard skips it.
        if (indicatorItem == null) {
            return;
        }
        int drawableRes = selected ? R.drawable.indicator_selected : R.drawable.indicator_default;
        Drawable drawable = getResources().getDrawable(drawableRes, null);
        indicatorItem.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btSkip:
                // finish() takes this screen off the back stack, so leaving MainActivity does not
                // return here.
                Intent mainIn=new Intent( FeatureActivity.this, MainActivity.class );
                startActivity( mainIn );
                finish();
                break;
            case R.id.btStart:
                if(currentPosition < adapter.getCount() -1){
                    updateButtonText();
                    // Only the pager moves here; onPageSelected then updates currentPosition, the
                    // dots and the label for the new page.
                    viewPager.setCurrentItem(currentPosition + 1);
                } else if(currentPosition == adapter.getCount() -1){
                    // The show-new-feature flag is written only when Done is pressed with the
                    // adapter's isChecked set; Skip never writes it.
                    if(adapter.isChecked())
                        AppUtils.setShowNewFeature(this, true);
                    Intent mainIn2=new Intent( FeatureActivity.this, MainActivity.class );
                    startActivity( mainIn2 );
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity and MainActivity is started afterward, so Back from
        // any page reaches the main screen without writing the flag.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
