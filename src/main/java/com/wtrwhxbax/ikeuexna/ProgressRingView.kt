/*
 * Draws a progress ring: a full, faint track plus a rounded arc from the top whose sweep is
 * progress divided by max. A new value either applies at once or runs through a ValueAnimator that
 * invalidates the view on each frame. The animator is cancelled on each new value and on detach.
 */
package com.wtrwhxbax.ikeuexna

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring whose arc shows a value between 0 and max (a speed in MB/s; 100 fills the ring).
 */
class ProgressRingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val max = 100f
    private var progress = 0f
    private var animator: ValueAnimator? = null
    /**
     * 12 dp in pixels; onDraw insets the bounds by half of it so the stroke stays inside the view.
     */
    private val strokeWidthPx = 12f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.parseColor("#33FFFFFF")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#4FC3F7")
    }
    private val bounds = RectF()

    /** Moves the arc from `from` to `to`, animated over 500 ms or at once. */
    fun setProgress(from: Float, to: Float, animate: Boolean) {
        // Cancelling first stops an earlier animation from overwriting the new value.
        animator?.cancel()
        if (!animate) {
            progress = to
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidthPx / 2
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // The fraction is clamped, so 50 gives a 180° sweep, 150 a full ring and a negative value
        // none.
        val sweep = 360f * (progress / max).coerceIn(0f, 1f)
        // An arc starting at -90° begins at 12 o'clock, and positive sweeps run clockwise.
        canvas.drawArc(bounds, -90f, sweep, false, arcPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
