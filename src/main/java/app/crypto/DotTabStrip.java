/*
 * Draws tab decorations for a LinearLayout whose children are tab views: a row of dots under the
 * selected tab's text, a bottom border, and a divider after each tab except the last.
 * onPageScrolled stores the selected index and scroll fraction and requests a redraw. onDraw then
 * slides the dot row and blends its color between the selected tab and the next one. Colors come
 * from a custom colorizer when one is set, otherwise from TabColors. The two color setters clear
 * the custom colorizer so the defaults apply again.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravan.studio.radio.utils.SlidingTabLayout;
import com.zenravan.studio.tvmalaysia.R;

import androidx.core.content.ContextCompat;

public class DotTabStrip extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final Paint dotPaint;
    private final int dividerThickness;
    private final Paint dividerPaint;
    private final int borderColor;

    private final float dividerHeight;

    private SlidingTabLayout.TabColorizer customColorizer;
    private final TabColors defaultColors;

    private int position;
    private float positionOffset;
    private TextPaint textPaint;
    private Rect textBounds;

    public DotTabStrip(Context context) {
        this(context, null);
    }

    @SuppressWarnings("ResourceType")
    DotTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw by default, so without this call nothing here would be
        // drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        int primaryColor = context.getColor(R.color.tab_select_text_color);
        // Keeps the RGB of the tab color and sets alpha to 0x20 (32 of 255). The result is
        // used as the bottom border color.
        borderColor = withAlpha(primaryColor, (byte) 0x20);

        defaultColors = new TabColors();
        defaultColors.setColors(context.getColor(R.color.tab_select_text_color));
        defaultColors.setDividerColors(withAlpha(primaryColor, (byte) 0x20));

        // 0x00 times density is 0, so the border rect in onDraw has zero height.
        bottomBorderThickness = (int) (0x00 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(borderColor);
        // This is one dp of stroke, so at density 2 it is 2 px.
        dividerThickness = (int) (1 * density);
        dotPaint = new Paint();
        // With 0 here, dividerHeightPx in onDraw is also 0 and each divider line has zero length.
        dividerHeight = 0x00;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerThickness);

        textPaint = new TextPaint();
        textBounds = new Rect();
    }

    public void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColors.setDividerColors(colors);
        invalidate();
    }

    /**
     * position must be a valid child index, because onDraw reads getChildAt(position) whenever
     * there are children.
     */
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final float heightFloat = height;
        // Clamps dividerHeight to [0, 1] and scales it by the view height. For example, 0.5 on a
        // 48 px strip gives 24 px, which becomes the divider length.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * heightFloat);
        // A custom colorizer takes precedence over defaultColors.
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColors;
        if (childCount > 0) {
            View selectedTitle = getChildAt(position);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(position);
            // Interpolates only while scrolling toward an existing next tab, since the last tab
            // has no neighbour.
            if (positionOffset > 0f && position < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(position + 1);
                if (color != nextColor) {
                    // nextColor gets the weight positionOffset, so the color moves toward the next
                    // tab's color as the scroll goes on.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(position + 1);
                // The edges are interpolated linearly. With positionOffset 0.25, left 0 and the
                // next tab's left at 100, left becomes 25.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            dotPaint.setColor(color);
            // Only the selected tab's text is measured. The paint is set to the tab text size,
            // color and a bold typeface so the bounds follow the drawn text.
            TextView tabText = selectedTitle.findViewById(R.id.tab_text);
            textPaint.setTextSize(getResources().getDimension(R.dimen.tab_text_size));
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.tab_select_text_color));
            textPaint.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));

            String text = tabText.getText().toString();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            float textLength = textBounds.width();

            int dotRadius = (int) this.getResources().getDimension(R.dimen.dot_divider_radius);
            int space = dotRadius * 4;
            // Dots are 4 radii apart. With radius 3 (space 12) and text 50 px wide, 50/12 + 0.5 =
            // 4.67 rounds to 5, and adding 1 gives 6 dots.
            int dotCount = (int) Math.round((textLength / space) + 0.5) + 1;

            // Center the row of dots under the tab text
            int startPosition = (right - left - (dotCount * dotRadius * 4 - dotRadius * 2)) / 2;
            int xStart = left + startPosition;
            int xEnd = right - startPosition;
            int textHeight = textBounds.height();
            // Treats the text as vertically centered and puts the dot centers space + dotRadius
            // below its bottom. For height 48, text height 14 and radius 3, this gives 17 + 14 +
            // 12 + 3 = 46.
            int yPos = ((height - textHeight) / 2) + textBounds.height() + space + dotRadius;
            int i = 1;
            for (; i <= dotCount; i++) {
                // The first dot's center is one radius in from xStart, and each next center is 4
                // radii further right.
                canvas.drawCircle(xStart + dotRadius + ((i - 1) * dotRadius * 4), yPos, dotRadius, dotPaint);

            }
            while (xStart < xEnd) {
                if (i > dotCount) break;
                canvas.drawCircle(xStart, yPos, dotRadius, dotPaint);
                xStart = xStart + dotRadius + (dotRadius * 3);
                i++;
            }
        }
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), heightFloat, bottomBorderPaint);

        // Dividers are vertically centered and dividerHeightPx long.
        final int dividerTop = (height - dividerHeightPx) / 2;
        // Draws childCount - 1 dividers at the children's right edges, so three tabs get two
        // dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerTop + dividerHeightPx, dividerPaint);
        }

    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Color.rgb returns an opaque color, so any alpha in the inputs is dropped. With ratio 0.25,
     * red 200 in color1 and red 0 in color2 gives red 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }


    /**
     * This is the default colorizer. Both lookups index modulo the array length, so colors repeat:
     * with two colors, position 3 uses colors[1]. An empty array makes the modulo throw
     * ArithmeticException.
     */
    static class TabColors implements SlidingTabLayout.TabColorizer {
        private int[] colors;
        @SuppressWarnings("MismatchedReadAndWriteOfArray")
        private int[] dividerColors;

        private TabColors() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            return colors[position % colors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setColors(int... colors) {
            // Stores the passed array itself rather than a copy.
            this.colors = colors;
        }

        void setDividerColors(int... colors) {
            this.dividerColors = colors;
        }

    }
}
