/*
 * Lays out children like a RelativeLayout whose width-to-height ratio is fixed at mAspectRatio: an
 * exact width sets the height, otherwise an exact height sets the width, else normal measuring
 * applies.
 */
package com.video.stream.popular.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.video.stream.popular.R

class FixedAspectRatioRelativeLayout : RelativeLayout {

  var mAspectRatio = 1f

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioRelativeLayout)
    // Reads the first styleable attribute as a fraction of base 1, so 150% gives 1.5; if it is
    // absent, the ratio is 1.
    mAspectRatio = a.getFraction(0, 1, 1, 1f)
    a.recycle()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // An exact width of 300 at ratio 1.5 yields height 300 / 1.5 = 200, truncated to an int.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
      super.onMeasure(
          widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(
              (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio).toInt(),
              MeasureSpec.EXACTLY,
          ),
      )
    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(
              (MeasureSpec.getSize(heightMeasureSpec) * mAspectRatio).toInt(),
              MeasureSpec.EXACTLY,
          ),
          heightMeasureSpec,
      )
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }
}
