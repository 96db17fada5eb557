package com.widget.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * A centred dialog on a transparent window (the layout's root draws the card). It shows
 * [getContentViewId], then calls [init]; its width is [setWidthScale] of the screen width.
 * [setEnterAnim]/[setExitAnim] animate the content on show and before dismiss when non-null.
 */
abstract class BaseCenterDialog(context: Context) : Dialog(context) {

    private var exiting = false

    abstract fun init()

    abstract fun getContentViewId(): Int

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    /** Window width as a fraction of the screen width. */
    open fun setWidthScale(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
        init()
    }

    override fun show() {
        super.show()
        exiting = false
        val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        setEnterAnim()?.let { animator ->
            animator.setTarget(content)
            animator.start()
        }
    }

    override fun dismiss() {
        val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        val animator = if (isShowing && !exiting && content != null) setExitAnim() else null
        if (animator == null) {
            if (!exiting) super.dismiss()
            return
        }
        exiting = true
        animator.setTarget(content)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exiting = false
                super@BaseCenterDialog.dismiss()
            }
        })
        animator.start()
    }
}
