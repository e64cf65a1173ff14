/*
 * Pages through a list of feature descriptions and builds each page when it is needed, with a
 * title, a description and a preview image with rounded corners. Title and description are
 * resource names that are looked up at runtime. The page view itself is the key object that the
 * pager later passes back to isViewFromObject and destroyItem.
 */
package app.crypto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenravan.studio.radio.ui.feature.FeatureObj;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Pager of feature pages. Only the last page shows a checkbox, and its last clicked state is kept
 * in checked and read through isChecked.
 */
public class FeaturePagerAdapter extends PagerAdapter {
    private static final String TAG = "[ALEX_DEBUG]" + FeaturePagerAdapter.class.getSimpleName();

    private Context context;
    /**
     * Held by reference; getCount gives 0 when it is null.
     */
    private ArrayList<FeatureObj> features;
    private boolean checked;

    public FeaturePagerAdapter(Context context, ArrayList<FeatureObj> features) {
        this.context = context;
        this.features = features;
        checked = false;
    }

    /**
     * Looks a resource up by name and type in the app's own package. getIdentifier returns 0 when
     * nothing has that name, and getString(0) then throws Resources.NotFoundException.
     */
    private int getResourceId(String resourceType, String resourceName) {
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    /**
     * A single listener instance, attached only to the last page's checkbox.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view that is not an AppCompatCheckBox leave checked unchanged.
            if (v instanceof AppCompatCheckBox) {
                checked = ((AppCompatCheckBox) v).isChecked();
            }
        }
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final FeatureObj feature = features.get(position);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.feature_item, container, false);
        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(getResourceId("string", feature.getTitle())));

        TextView tvDescription = layout.findViewById(R.id.tvDescription);
        tvDescription.setText(context.getString(getResourceId("string", feature.getDescription())));

        ImageView imgPreview = layout.findViewById(R.id.img_preview);
        // getImgName is passed to Glide as the load model as it is, with all corners rounded at
        // 26dp.
        Glide.with(context).load(feature.getImgName())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(AppUtils.dpToPixels(context, 26),
                        0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imgPreview);
        // instantiateItem must add its view to the container itself before returning it.
        container.addView(layout);

        CheckBox checkBox = layout.findViewById(R.id.checkbox);
        // Only the last page's checkbox can change checked, so clicks on other pages' checkboxes
        // have no effect on it.
        if (position == features.size() - 1) {
            checkBox.setOnClickListener(checkListener);
        }

        LinearLayout checkBoxContainer = layout.findViewById(R.id.checkbox_container);
        // INVISIBLE rather than GONE keeps the checkbox area's space on every page, so all page
        // layouts line up.
        checkBoxContainer.setVisibility(position == features.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        return layout;
    }

    @Override
    public int getCount() {
        return features != null ? features.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }

    public boolean isChecked() {
        return checked;
    }
}
