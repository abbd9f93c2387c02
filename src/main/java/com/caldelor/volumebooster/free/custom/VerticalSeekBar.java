package com.caldelor.volumebooster.free.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched upright: the bottom is 0 and the top is max. The bar lays itself out
 * as a horizontal SeekBar with width and height swapped and draws turned by -90 degrees. Drags are
 * reported to the listener as a SeekBar reports them (start, changes with fromUser true, stop).
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Kept here rather than in SeekBar: SeekBar's own touch handling works along the width, so the
     * drags are tracked in onTouchEvent and reported from there.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the progress and moves the thumb there, which setProgress alone places along the width.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                stopTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopTouch();
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Turned by -90 degrees, the left padding lies at the bottom and the right one at the top.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float scale = (getHeight() - getPaddingLeft() - event.getY()) / available;
        int progress = Math.round(Math.max(0f, Math.min(1f, scale)) * getMax());
        setProgressAndThumb(progress);
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }

    private void stopTouch() {
        setPressed(false);
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
