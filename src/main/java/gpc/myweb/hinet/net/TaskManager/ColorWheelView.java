/*
 * Draws a 200 by 200 pixel color wheel: a sweep-gradient ring around a filled center disc that
 * shows the current color. Touching the ring sets the disc to the color under the finger, blended
 * between neighbouring stops. Pressing the disc and lifting inside it reports that color with
 * ColorPickerDialog.mode. inCenter records that the gesture began on the disc, and centerActive
 * records whether the finger is still over it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {


    private final int                      colors[];
    private final OnColorPickedListener    listener;
    private final Paint                    centerPaint;
    private final Paint                    ringPaint;

    private boolean inCenter;
    private boolean centerActive;

    ColorWheelView(Context context, OnColorPickedListener listener, int defaultColor) {
        super(context);

        this.listener = listener;
        // Nine stops spread evenly around the ring; touch angles index into this same array, so
        // drawing and picking stay in step.
        this.colors = new int[] {Color.BLACK, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
                Color.YELLOW, Color.WHITE, 0};
        // Centered at the origin, which onDraw moves to the middle of the view.
        final SweepGradient s = new SweepGradient(0, 0, this.colors, null);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(s);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(32);
        this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.centerPaint.setColor(defaultColor);
        this.centerPaint.setStrokeWidth(5);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // With a 32 stroke the radius is 84, so the ring spans 68 to 100 from the center and fits
        // the 200 pixel view.
        final float r = 100 - this.ringPaint.getStrokeWidth() * 0.5f;
        canvas.translate(100, 100);
        canvas.drawOval (new RectF(-r, -r, r, r), this.ringPaint);
        canvas.drawCircle(0, 0, 32, this.centerPaint);
        // While a gesture that began on the disc runs, an outline at radius 37 is drawn, at full
        // alpha with the finger over the disc and half alpha otherwise.
        if (this.inCenter) {
            final int color = this.centerPaint.getColor();
            this.centerPaint.setStyle(Paint.Style.STROKE);
            if (this.centerActive) {
                this.centerPaint.setAlpha(0xFF);
            } else {
                this.centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, 32 + this.centerPaint.getStrokeWidth(), this.centerPaint);
            // setAlpha changed the paint's color, so the saved color is restored along with the
            // fill style.
            this.centerPaint.setStyle(Paint.Style.FILL);
            this.centerPaint.setColor(color);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(200, 200);
    }

    /**
     * Linear blend of one channel: 0 to 255 at 0.5 gives round(127.5) = 128.
     */
    private static int interpolateColor(int left, int right, float x) {
        return Math.round ((right - left) * x) + left;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float r;
        final float x = event.getX() - 100;
        final float y = event.getY() - 100;
        // Touches within 32 pixels of the middle, the disc radius, count as the center.
        final boolean inCenterIn = Math.sqrt(x * x + y * y) <= 32;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.inCenter = inCenterIn;
                if (inCenterIn) {
                    this.centerActive = true;
                    this.invalidate();
                    break;
                }
                // a press on the ring picks a color right away
            case MotionEvent.ACTION_MOVE:
                if (this.inCenter) {
                    final boolean centerPressed = inCenterIn;
                    if (this.centerActive != centerPressed) {
                        this.centerActive = centerPressed;
                        this.invalidate();
                    }
                } else {
                    float   pos;
                    int     color    = 0;
                    int     startInt = 0;
                    float   ratio    = 0;

                    // atan2 divided by 2*pi gives -0.5..0.5 turns; negatives shift by a full turn,
                    // so r runs 0..1 clockwise from the right.
                    final float angle   = (float)Math.atan2(y, x) / 6.283185F;
                    if (angle < 0) {
                        r = angle + 1;
                    } else {
                        r = angle;
                    }
                    final Paint p = this.centerPaint;
                    if (r <= 0) {
                        color = this.colors[0];
                    } else if (r >= 1) {
                        color = this.colors[this.colors.length - 1];
                    } else {
                        // r is spread over the 8 gaps between stops: a touch straight below the
                        // center gives 0.25 * 8 = 2.0, so startInt 2 and ratio 0 pick the third
                        // stop exactly.
                        pos      = r * (this.colors.length - 1);
                        startInt = (int)pos;
                        ratio    = pos - startInt;
                        final int c0 = this.colors[startInt];
                        final int c1 = this.colors[startInt + 1];
                        final int a = interpolateColor(Color.alpha(c0), Color.alpha(c1), ratio);
                        final int red = interpolateColor(Color.red(c0),   Color.red(c1),   ratio);
                        final int g = interpolateColor(Color.green(c0), Color.green(c1), ratio);
                        final int b = interpolateColor(Color.blue(c0),  Color.blue(c1),  ratio);
                        color = Color.argb(a, red, g, b);
                    }
                    p.setColor(color);
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.inCenter) {
                    if (inCenterIn) {
                        // A pick is reported only if the finger lifts over the disc; lifting
                        // anywhere else cancels it.
                        this.listener.onColorPicked(this.centerPaint.getColor(), ColorPickerDialog.mode);
                    }
                    this.inCenter = false;
                    this.invalidate();
                }
                break;
        }
        // Returning true keeps move and up events coming for the gesture.
        return true;
    }

}
