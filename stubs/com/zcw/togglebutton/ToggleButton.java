// Stand-in for the unserved zcw togglebutton library: an on/off switch drawn as a rounded track
// with a knob; a tap flips it and tells the listener.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        if (mToggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    /** Turns it on and tells the listener. */
    public void toggleOn() {
        setToggleOn();
        if (mListener != null) {
            mListener.onToggle(true);
        }
    }

    /** Turns it off and tells the listener. */
    public void toggleOff() {
        setToggleOff();
        if (mListener != null) {
            mListener.onToggle(false);
        }
    }

    /** Turns it on without telling the listener. */
    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    /** Turns it off without telling the listener. */
    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(mToggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float knobX = mToggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, mPaint);
    }
}
