/*
 * Draws a loading spinner made of two arcs, 180 degrees apart on one circle, each with a shadow
 * copy drawn slightly offset. The arcs rotate, and their length grows and then shrinks. start
 * scales the view in from zero and sets running. Each onDraw while running draws the current
 * frame, advances the angles and the sweep, and calls invalidate to ask for the next frame. Stroke
 * width, colour and shadow offset come from XML attributes or from defaults.
 */
package com.belretor.oden.dxyled_telink.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belretor.oden.leoled.R;

public class RotateLoading extends View {
    /**
     * Start angles of the two arcs in degrees, kept 180 apart; each frame adds 10, and an angle
     * that passes 360 is brought back down by 360.
     */
    private int startAngle = 10;
    private int secondStartAngle = 190;

    /**
     * Arc length in degrees, reset to 10 on every size change; it grows by 2.5 per frame up to 160
     * and then shrinks by 5 per frame back to 10.
     */
    private float sweepAngle;

    private RectF outerRect;
    private RectF innerRect;

    private Paint paint;


    private int strokeWidth;
    /**
     * Direction of the sweep change, flipped in onDraw when sweepAngle equals exactly 160 or 10.
     */
    private boolean increasing = true;
    private boolean running = false;
    private int color = Color.WHITE;

    private int innerOffset;


    public RotateLoading(Context context) {
        super(context);
        init(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        strokeWidth = dpToPx(context, 6);
        // Default inner offset is 2dp. When attributes are given, the shadow offset is read as a
        // plain int and used as pixels.
        innerOffset = dpToPx(getContext(), 2);

        if (attrs != null) {


            // The arc width gives the stroke width, the loading colour the color and the shadow
            // offset the inner offset.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            color = typedArray.getColor(R.styleable.RotateLoading_loading_color, this.color);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RotateLoading_arc_width, dpToPx(context, 6));
            innerOffset = typedArray.getInt(R.styleable.RotateLoading_shadow_offset, 2);
            // keep this at the last line
            typedArray.recycle();

        }

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        sweepAngle = 10;

        // Both rects are inset by twice the stroke width on every side; for example, w = 100 px
        // with a 12 px stroke gives an outer rect from 24 to 76.
        outerRect = new RectF(
                strokeWidth + strokeWidth,
                strokeWidth + strokeWidth,
                w - strokeWidth - strokeWidth,
                h - strokeWidth - strokeWidth);

        // The shadow rect is the outer rect moved by innerOffset to the right and down, so it
        // keeps the same size.
        innerRect = new RectF(
                strokeWidth + strokeWidth + innerOffset,
                strokeWidth + strokeWidth + innerOffset,
                w - strokeWidth - strokeWidth + innerOffset,
                h - strokeWidth - strokeWidth + innerOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
			// The shadow arcs are drawn first in a fixed colour, so the arcs in the configured
			// colour paint over them; the paint is then set back to that colour.
			paint.setColor(Color.parseColor("#1a000000"));
            canvas.drawArc(innerRect, startAngle, sweepAngle, false, paint);
            canvas.drawArc(innerRect, secondStartAngle, sweepAngle, false, paint);
			paint.setColor(color);
            canvas.drawArc(outerRect, startAngle, sweepAngle, false, paint);
            canvas.drawArc(outerRect, secondStartAngle, sweepAngle, false, paint);
            startAngle += 10;
            secondStartAngle += 10;
            if (startAngle > 360) {
                startAngle -= 360;
            }
            if (secondStartAngle > 360) {
                secondStartAngle -= 360;
            }

            // From 10, steps of 2.5 reach exactly 160 after 60 frames, and from 160, steps of 5
            // reach exactly 10 after 30 frames, so the equality test below catches both turns.
            if (increasing) {
                if (sweepAngle < 160) {
                    sweepAngle += 2.5;
                    invalidate();
                }
            } else {
                if (sweepAngle > 10) {
                    sweepAngle -= 5;
                    invalidate();
                }

            }
            // At a turn neither branch above calls invalidate, so the call here is what keeps the
            // animation going.
            if (sweepAngle == 160 || sweepAngle == 10) {
                increasing = !increasing;
                invalidate();
            }
        }
    }

    /**
     * running is set before invalidate so that the next onDraw draws a frame; the scale-in
     * animation runs at the same time.
     */
    public void start() {
        startScaleAnimation();
        running = true;
        invalidate();
    }

    /**
     * Scales the view from 0 to full size on both axes together over 300 ms at constant speed.
     */
    private void startScaleAnimation() {
        ObjectAnimator scaleXObjAnim = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.0f);
        ObjectAnimator scaleYObjAnim = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.0f);
        scaleXObjAnim.setDuration(300);
        scaleXObjAnim.setInterpolator(new LinearInterpolator());
        scaleYObjAnim.setDuration(300);
        scaleYObjAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(scaleXObjAnim, scaleYObjAnim);
        scaleAnimatorSet.start();
    }


    /**
     * Converts dp to pixels for the current display metrics, truncating toward zero.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
