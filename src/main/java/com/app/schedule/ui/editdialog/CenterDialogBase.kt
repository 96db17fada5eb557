/*
 * Supplies fixed defaults for a dialog built on BaseDialog: centered gravity, a width scale of
 * 1.0, zero offsets, zero animation ids and layout id, no title, not cancelable, and empty
 * view-created and dismiss hooks. Being open, subclasses override whichever of these they need.
 */
package com.app.schedule.ui.editdialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.app.schedule.base.BaseDialog

open class CenterDialogBase : BaseDialog() {
  override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
  }

  override fun getLayoutId(): Int {
    return 0
  }

  override fun hasTitle(): Boolean {
    return false
  }

  override fun setWidthScale(): Float {
    return 1.0f
  }

  override fun getGravity(): Int {
    return Gravity.CENTER
  }

  override fun getX(): Int {
    return 0
  }

  override fun getY(): Int {
    return 0
  }

  override fun isCancelable(): Boolean {
    return false
  }

  override fun animIn(): Int {
    return 0
  }

  override fun animOut(): Int {
    return 0
  }

  override fun dimAmountIsZero(): Boolean {
    return false
  }

  override fun dismissDialog() {
  }
}
