package com.selnodor.ui.timer

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * Lists the four call styles with the one from the "style" extra (1..4) checked. Tapping a style
 * returns it as "selectStyle" with result code 103.
 */
class StyleSelectActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.t_activity_style_select

    override fun initView(savedInstanceState: Bundle?) {
        val current = intent.getIntExtra("style", 0)
        styleViewIds.forEachIndexed { index, id ->
            findViewById<RadioButton>(id)?.apply {
                text = styleNames[index]
                isChecked = index + 1 == current
                setOnClickListener {
                    setResult(103, Intent().putExtra("selectStyle", index + 1))
                    finish()
                }
            }
        }
    }

    override fun initData() {
    }

    companion object {
        /** Style names in style order 1..4, as TimerFragment.getStyleStr shows them. */
        val styleNames = arrayOf("极光之旅", "纵享丝滑", "翩翩起舞", "清澈明亮")
        private val styleViewIds = intArrayOf(R.id.t_rb_style1, R.id.t_rb_style2, R.id.t_rb_style3, R.id.t_rb_style4)
    }
}
