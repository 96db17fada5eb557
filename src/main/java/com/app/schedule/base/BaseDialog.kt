package com.app.schedule.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the schedule dialogs: inflates [getLayoutId], hands the view to [viewCreated], and in
 * onStart sizes and places the window from [setWidthScale], [getGravity], [getX], [getY] and
 * [dimAmountIsZero]. [animIn]/[animOut] are anim resources played on the content when it shows
 * and before [dismissDialog] closes it (0 = none).
 */
abstract class BaseDialog : DialogFragment() {

    private var closing = false

    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)

    open fun hasTitle(): Boolean = false

    /** Window width as a fraction of the screen width; 0 or less keeps the theme's width. */
    open fun setWidthScale(): Float = 0f

    open fun getGravity(): Int = Gravity.CENTER

    open fun getX(): Int = 0

    open fun getY(): Int = 0

    override fun isCancelable(): Boolean = super.isCancelable()

    open fun animIn(): Int = 0

    open fun animOut(): Int = 0

    open fun dimAmountIsZero(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!hasTitle()) {
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val cancelable = isCancelable()
        setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
        val window = dialog?.window ?: return
        val params = window.attributes
        val scale = setWidthScale()
        if (scale > 0f) {
            params.width = (resources.displayMetrics.widthPixels * scale).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        params.gravity = getGravity()
        params.x = getX()
        params.y = getY()
        if (dimAmountIsZero()) {
            params.dimAmount = 0f
        }
        window.attributes = params
        if (animIn() != 0) {
            view?.startAnimation(AnimationUtils.loadAnimation(requireContext(), animIn()))
        }
    }

    /**
     * Shows the dialog and commits at once, so the view exists when this returns and update
     * calls made right after it find it. Does nothing while the dialog is already added.
     */
    fun showDialog(manager: FragmentManager) {
        if (isAdded) return
        closing = false
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, javaClass.name).commitNowAllowingStateLoss()
        } else {
            showNow(manager, javaClass.name)
        }
    }

    /**
     * Plays [animOut] on the content, then closes the dialog.
     */
    open fun dismissDialog() {
        if (!isAdded || closing) return
        val content = view
        if (animOut() == 0 || content == null) {
            dismissAllowingStateLoss()
            return
        }
        closing = true
        val animation = AnimationUtils.loadAnimation(requireContext(), animOut())
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                closing = false
                if (isAdded) dismissAllowingStateLoss()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        content.startAnimation(animation)
    }
}
