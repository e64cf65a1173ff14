package app.crypto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FeatureActivity2 extends AppCompatActivity {
    private static final String TAG = "[APP_DEBUG]" + FeatureActivity2.class.getSimpleName();

    public boolean isTv = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTv takes the result of shouldShowAdmob and stays false until onCreate runs.
        isTv = AppUtils.shouldShowAdmob(this);
    }
}
