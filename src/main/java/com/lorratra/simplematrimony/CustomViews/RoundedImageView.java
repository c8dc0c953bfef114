/*
 * Clips the image to a circle, building the circle path on every draw from the view's current
 * width and height.
 */
package com.lorratra.simplematrimony.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image clipped to the largest circle centred in the view.
 */
public class RoundedImageView extends AppCompatImageView {

    Path path = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path object is reused between draws, so without reset each draw would add one more
        // circle to it.
        path.reset();
        // For a 200 × 100 view the centre is (100, 50) and the radius is 50.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
