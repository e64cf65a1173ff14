/*
 * Base activity whose onCreate sets the public showAds flag from AppUtils.shouldShowAdmob, so
 * subclasses can read it once their own onCreate has called super.
 */
package app.crypto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "[APP_DEBUG]" + BaseActivity.class.getSimpleName();

    public boolean showAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showAds takes the result of shouldShowAdmob and stays false until onCreate runs.
        showAds = AppUtils.shouldShowAdmob(this);
    }
}
