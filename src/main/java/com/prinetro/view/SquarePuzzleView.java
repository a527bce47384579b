/*
 * Collage view that measures both dimensions with one spec: the width spec when its packed int
 * value is not greater than the height spec's, otherwise the height spec.
 */
package com.prinetro.view;

import android.content.Context;
import android.util.AttributeSet;

import puzzle.CollageView;

public class SquarePuzzleView extends CollageView {

  public SquarePuzzleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (widthMeasureSpec <= heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
      return;
    }
    super.onMeasure(heightMeasureSpec, heightMeasureSpec);
  }
}
