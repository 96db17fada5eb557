package com.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * A TextView that counts from one number to another over its duration, shows a postfix after the
 * number and calls its end listener when the count is done. The count starts right after
 * setNumberString, so a duration or postfix set in the same pass still applies. Any text set from
 * outside stops a running count (and its end listener).
 * Java so that both {@code duration = x} and {@code setDuration(x)} work from Kotlin.
 */
public class NumberCounterView extends AppCompatTextView {

    public interface OnEndListener {
        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startRunnable = this::startCount;
    private long duration = 2000L;
    private String postfixString = "";
    private BigDecimal numberStart = BigDecimal.ZERO;
    private BigDecimal numberEnd = BigDecimal.ZERO;
    private int scale = 0;
    private OnEndListener onEndListener;
    private ValueAnimator animator;
    private boolean counting;

    public NumberCounterView(Context context) {
        super(context);
    }

    public NumberCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString == null ? "" : postfixString;
    }

    public void setOnEndLisenter(OnEndListener listener) {
        this.onEndListener = listener;
    }

    /** Counts from {@code from} to {@code to}, keeping the larger number of decimals of the two. */
    public void setNumberString(String from, String to) {
        stopCount();
        numberStart = new BigDecimal(from);
        numberEnd = new BigDecimal(to);
        scale = Math.max(Math.max(numberStart.scale(), numberEnd.scale()), 0);
        handler.post(startRunnable);
    }

    private void startCount() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> showNumber(numberStart.add(numberEnd.subtract(numberStart)
                .multiply(new BigDecimal(Float.toString(animation.getAnimatedFraction()))))));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                animator = null;
                showNumber(numberEnd);
                if (onEndListener != null) onEndListener.onEnd();
            }
        });
        animator.start();
    }

    private void showNumber(BigDecimal value) {
        counting = true;
        setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + postfixString);
        counting = false;
    }

    private void stopCount() {
        if (handler != null) handler.removeCallbacks(startRunnable);
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Called by the TextView constructor too, before this class's fields are set.
        if (!counting) stopCount();
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCount();
        super.onDetachedFromWindow();
    }
}
