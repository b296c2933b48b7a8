/*
 * Draws an analog clock from bitmap images and repaints it about once a second. The constructor
 * decodes each image, wraps it in a BitmapDrawable, records the day dial's size and starts a
 * Handler loop whose runnable calls postInvalidate. onDraw reads the current time, scales the
 * canvas so the dial fits the measured view, then draws a dial, the hands and two center dots,
 * each under its own rotation about the center. onMeasure has to run before onDraw, since it sets
 * the center and the view size that the scaling and every bounds rectangle depend on.
 * onDetachedFromWindow removes the pending runnable.
 */
package com.jalrezo.attention_keeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.jalrezo.attention_keeper.utl.ImageUtils;

import java.util.Calendar;

public class ClockView extends View {
    Handler handler;
    Bitmap hourBitmap;
    BitmapDrawable hourDrawable;
    Bitmap minuteBitmap;
    BitmapDrawable minuteDrawable;
    Bitmap secondBitmap;
    BitmapDrawable secondDrawable;
    Bitmap centerDotBitmap;
    BitmapDrawable centerDotDrawable;
    Bitmap bigCenterDotBitmap;
    BitmapDrawable bigCenterDotDrawable;
    Bitmap dialBitmap;
    BitmapDrawable dialDrawable;
    Bitmap nightDialBitmap;
    BitmapDrawable nightDialDrawable;

    int dialWidth;
    int dialHeight;
    Paint paint;
    /**
     * Scratch size reused by onDraw for each drawable in turn, so it only ever holds the intrinsic
     * size of whichever drawable was placed last.
     */
    int drawableWidth;
    int drawableHeight;
    /**
     * Half the measured width and height, set in onMeasure; every rotation and bounds rectangle in
     * onDraw is placed around this point.
     */
    int centerX, centerY;
    int viewWidth;
    int viewHeight;

    /**
     * Inflation from layout XML ignores attrs and always passes the same fixed time-zone label.
     */
    public ClockView(Context context, AttributeSet attrs) {
        this(context, "GMT+8：00");
    }

    public ClockView(Context context, String tz) {
        super(context);
        timeZoneLabel = tz;
        hourBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.shizhen);
        hourDrawable = new BitmapDrawable(getResources(), hourBitmap);
        minuteBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.fenzhen);
        minuteDrawable = new BitmapDrawable(getResources(), minuteBitmap);
        secondBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.miaozhen);
        secondDrawable = new BitmapDrawable(getResources(), secondBitmap);
        centerDotBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.startpoint);
        centerDotDrawable = new BitmapDrawable(getResources(), centerDotBitmap);
        bigCenterDotBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.bigstarpoint);
        bigCenterDotDrawable = new BitmapDrawable(getResources(), bigCenterDotBitmap);
        dialBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.android_clock_dial);
        dialDrawable = new BitmapDrawable(getResources(), dialBitmap);
        nightDialBitmap = ImageUtils.decodeBitmap(getContext(), R.drawable.android_clock_dial2);
        nightDialDrawable = new BitmapDrawable(getResources(), nightDialBitmap);
        // Only the day dial's size is kept; both dials are bounded with it and the scale factor in
        // onDraw is computed from it.
        dialWidth = dialBitmap.getWidth();
        dialHeight = dialBitmap.getHeight();
        paint = new Paint();
        paint.setColor(Color.BLUE);
        startTicking();
    }

    private String timeZoneLabel;

    public void startTicking() {
        // The Handler binds to the looper of the thread running the constructor, so ticker and its
        // invalidation requests run on that thread.
        handler = new Handler();
        handler.post(ticker);
    }

    /**
     * Reposts itself every 1000 ms until the view is detached from its window.
     */
    private Runnable ticker = new Runnable() {
        public void run() {
            ClockView.this.postInvalidate();
            handler.postDelayed(ticker, 1000);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Angles are in degrees clockwise from twelve, and HOUR runs 0 to 11. At 3:30:15 the hour
        // hand sits at 3*30 + 30/60*30 = 105, the minute hand at 30*6 + 15/60*6 = 181.5, and the
        // second hand at 15*6 = 90.
        float hour_angle = hours * 30.0f + minutes / 60.0f * 30;
        float minute_angle = minutes * 6.0f + seconds / 60.0f * 6;
        float second_angle = seconds * 6.0f;
        // Uniform scale that fits the whole dial inside the view. A 540x960 view with a 600x600
        // dial gives min(0.9, 1.6) = 0.9. Scaling about the center keeps the dial centered.
        float scalex = Math.min(((float) viewWidth) / dialWidth, ((float) viewHeight) / dialHeight);
        canvas.save();
        canvas.scale(scalex, scalex, centerX, centerY);
        // Hours of day 11 through 23 inclusive pick the second dial image, and hours 0 to 10 pick
        // the first.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 11 && calendar.get(Calendar.HOUR_OF_DAY) <= 23) {
            nightDialDrawable.setBounds(centerX - dialWidth / 2, centerY - dialHeight / 2, centerX + dialWidth / 2, centerY + dialHeight / 2);
            nightDialDrawable.draw(canvas);
        } else {
            dialDrawable.setBounds(centerX - dialWidth / 2, centerY - dialHeight / 2, centerX + dialWidth / 2, centerY + dialHeight / 2);
            dialDrawable.draw(canvas);
        }
        canvas.save();
        // The big dot turns with the minute angle and is drawn before the hands, so the hands
        // cover it.
        drawableWidth = bigCenterDotDrawable.getIntrinsicWidth();
        drawableHeight = bigCenterDotDrawable.getIntrinsicHeight();
        canvas.rotate(minute_angle, centerX, centerY);
        bigCenterDotDrawable.setBounds(centerX - drawableWidth / 2, centerY - drawableHeight / 2, centerX + drawableWidth / 2, centerY + drawableHeight / 2);
        bigCenterDotDrawable.draw(canvas);
        canvas.restore();
        drawableWidth = hourDrawable.getIntrinsicWidth();
        drawableHeight = hourDrawable.getIntrinsicHeight();
        canvas.save();
        canvas.rotate(hour_angle, centerX, centerY);
        // A hand's bounds end at the center and reach up by its full height. At angle 0 it points
        // to twelve, and the rotation swings it around the center.
        hourDrawable.setBounds(centerX - drawableWidth / 2, centerY - drawableHeight, centerX + drawableWidth / 2, centerY);
        hourDrawable.draw(canvas);
        canvas.restore();
        drawableWidth = minuteDrawable.getIntrinsicWidth();
        drawableHeight = minuteDrawable.getIntrinsicHeight();
        canvas.save();
        canvas.rotate(minute_angle, centerX, centerY);
        minuteDrawable.setBounds(centerX - drawableWidth / 2, centerY - drawableHeight, centerX + drawableWidth / 2, centerY);
        minuteDrawable.draw(canvas);
        canvas.restore();
        drawableWidth = secondDrawable.getIntrinsicWidth();
        drawableHeight = secondDrawable.getIntrinsicHeight();
        canvas.save();
        canvas.rotate(second_angle, centerX, centerY);
        secondDrawable.setBounds(centerX - drawableWidth / 2, centerY - drawableHeight, centerX + drawableWidth / 2, centerY);
        secondDrawable.draw(canvas);
        // The small dot is drawn last, still inside the second hand's rotation. Because it is
        // centered on the pivot, that rotation does not move it, and it sits on top of all the
        // hands.
        drawableWidth = centerDotDrawable.getIntrinsicWidth();
        drawableHeight = centerDotDrawable.getIntrinsicHeight();
        centerDotDrawable.setBounds(centerX - drawableWidth / 2, centerY - drawableHeight / 2, centerX + drawableWidth / 2, centerY + drawableHeight / 2);
        centerDotDrawable.draw(canvas);
        // The first restore balances the save before the second hand, the last one the scale save.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Takes the offered sizes whatever the spec mode, so the view claims all the space its
        // parent offers and centers the clock in it.
        super.onMeasure(wSpec, hSpec);
        int h = MeasureSpec.getSize(hSpec);
        int w = MeasureSpec.getSize(wSpec);
        centerX = w / 2;
        centerY = h / 2;
        viewWidth = w;
        viewHeight = h;
        setMeasuredDimension(w, h);
    }
}
