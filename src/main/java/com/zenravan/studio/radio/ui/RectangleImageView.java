/*
 * Image view whose height follows its measured width by a ratio from XML attributes, square by
 * default.
 */
package com.zenravan.studio.radio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import app.crypto.R;

public class RectangleImageView extends AppCompatImageView {
  /**
   * Set only from attributes; the single-argument constructor keeps the 1:1 defaults.
   */
  float aspectRatioWidth = 1f;
  float aspectRatioHeight = 1f;

  public RectangleImageView(Context context) {
    super(context);
  }

  public RectangleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RectangleImageView);

    // Both ratios default to 1, which gives a square view.
    aspectRatioWidth = a.getFloat(R.styleable.RectangleImageView_aspectRatioWidth, 1f);
    aspectRatioHeight = a.getFloat(R.styleable.RectangleImageView_aspectRatioHeight, 1f);
    a.recycle();
  }

  @Override
  protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Height is width times height ratio over width ratio, truncated; width 300 with ratio 16:9
    // gives 168.
    int height = (int) (width * aspectRatioHeight / aspectRatioWidth);
    setMeasuredDimension(width, height);
  }

}
