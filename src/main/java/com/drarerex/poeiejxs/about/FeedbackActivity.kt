/*
 * Sends typed feedback to the server: a tap on submit trims the input, refuses empty text with a
 * toast, then calls FeedbackRepository in a coroutine tied to the activity. Success shows thanks
 * and closes the screen; an error shows a retry toast and keeps the text.
 */
package com.drarerex.poeiejxs.about

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.api.model.FeedbackBean
import com.camera.repository.FeedbackRepository
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.dj.wifi.yuelian.R
import com.domain.model.result.Result
import com.network.login.remote.LoginRemoteDataSource
import com.renrino.ui.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Feedback: the typed text goes to the server through FeedbackRepository; empty text is refused.
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Created with the activity, so each screen has its own repository and remote data source.
     */
    private val feedbackRepository = FeedbackRepository(LoginRemoteDataSource())

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul))
        StatusBarHelper.darkMode(this, true)
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener { finish() }
        findViewById<TextView>(R.id.hzcztc_fyihri).text = "意见反馈"
        val submit = findViewById<TextView>(R.id.w2_feedback_submit)
        submit.setOnClickListener {
            // Trimming makes whitespace-only input count as empty.
            val content = findViewById<EditText>(R.id.w2_feedback_input).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            // Disabled while the request runs, so one tap sends one feedback.
            submit.isEnabled = false
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the views
            // below are not touched after the screen is gone.
            lifecycleScope.launch {
                val result = feedbackRepository.feedback(FeedbackBean(content))
                // Re-enabled before the outcome is checked, so a failed send can be tried again.
                submit.isEnabled = true
                if (result is Result.Success) {
                    ToastUtils.showShort("提交成功，感谢您的反馈")
                    finish()
                } else {
                    ToastUtils.showShort("提交失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Nothing to load; all work happens on the submit click.
     */
    override fun initData() {
    }
}
