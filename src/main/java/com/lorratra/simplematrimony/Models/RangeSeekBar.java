/*
 * Thumbs are kept as fractions normMin ≤ normMax of the track and turned into values by toValue
 * and into pixels by toX. setRangeValues moves both thumbs back to the ends, so set the range
 * before the selected values. Touches move the thumb chosen on ACTION_DOWN, and every change calls
 * invalidate to redraw.
 */
package com.lorratra.simplematrimony.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorratra.simplematrimony.R;

/**
 * A track with two draggable thumbs picking a sub-range of [min, max]; the values are drawn
 * above the thumbs. Values come back as the type given to setRangeValues (Integer for ints),
 * rounded to whole numbers.
 */
public class RangeSeekBar<T extends Number> extends View {

    T absoluteMin, absoluteMax;
    // Thumb positions as fractions of the track, 0 to 1
    double normMin = 0, normMax = 1;
    boolean notifyWhileDragging;
    int dragging = 0; // 1 min thumb, 2 max thumb
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is 12dp and sets both the thumb size and the inset of the track ends, for example
     * 24px at density 2.
     */
    float density = getResources().getDisplayMetrics().density;
    float radius = 12 * density;

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        absoluteMin = (T) Integer.valueOf(0);
        absoluteMax = (T) Integer.valueOf(100);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        normMin = 0;
        normMax = 1;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public T getSelectedMinValue() {
        return toValue(normMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normMax);
    }

    public void setSelectedMinValue(T value) {
        normMin = Math.min(toNorm(value), normMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normMax = Math.max(toNorm(value), normMin);
        invalidate();
    }

    double toNorm(T value) {
        double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
        // An empty range maps every value to the start and avoids dividing by zero.
        if (max == min)
            return 0;
        // For the range 18 to 60, value 30 gives (30 - 18) / 42 ≈ 0.286; values outside the range
        // clamp to 0 or 1.
        return Math.max(0, Math.min(1, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    T toValue(double norm) {
        double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
        // For the range 18 to 60, norm 0.5 gives 18 + 21 = 39.
        long v = Math.round(min + norm * (max - min));
        if (absoluteMin instanceof Integer)
            return (T) Integer.valueOf((int) v);
        return (T) Double.valueOf(v);
    }

    float toX(double norm) {
        // With width 300 and radius 24, norm 0.5 lands at 24 + 0.5 × 252 = 150.
        return (float) (radius + norm * (getWidth() - 2 * radius));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a thumb's diameter plus the text size plus 8dp, so at density 2 it is 48 +
        // 28 + 16 = 92px.
        int height = (int) (2 * radius + paint.getTextSize() + 8 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - radius;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        // One Paint is shared by all parts, so each colour must be set just before the part it
        // draws.
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawLine(toX(normMin), y, toX(normMax), y, paint);
        canvas.drawCircle(toX(normMin), y, radius, paint);
        canvas.drawCircle(toX(normMax), y, radius, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(String.valueOf(getSelectedMinValue()), toX(normMin), y - radius - 4 * density, paint);
        canvas.drawText(String.valueOf(getSelectedMaxValue()), toX(normMax), y - radius - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        // This is the reverse of toX, clamped so that a finger past either end pins the thumb to
        // that end.
        double norm = Math.max(0, Math.min(1, (event.getX() - radius) / (getWidth() - 2 * radius)));
        switch (event.getAction()) {
            // For example, with thumbs at 0.2 and 0.7 a touch at 0.4 takes the min thumb; with
            // both at 0.5, a touch at 0.3 takes the min thumb and a touch at 0.7 the max.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when they overlap, the side of the touch decides.
                dragging = Math.abs(norm - normMin) < Math.abs(norm - normMax)
                        || (normMin == normMax && norm < normMin) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture; this is released on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Clamping each thumb against the other keeps normMin ≤ normMax; while dragging is
                // 0, a move changes nothing.
                if (dragging == 1)
                    normMin = Math.min(norm, normMax);
                else if (dragging == 2)
                    normMax = Math.max(norm, normMin);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return true;
    }
}
