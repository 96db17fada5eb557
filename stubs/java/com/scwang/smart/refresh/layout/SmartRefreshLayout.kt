// Stand-in for SmartRefreshLayout v2 on androidx SwipeRefreshLayout: pull down to refresh (no
// load-more footer). Like SwipeRefreshLayout it takes a single content child.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), RefreshLayout {

    // Qualified: inside this class the plain name means SwipeRefreshLayout.OnRefreshListener.
    private var refreshListener: com.scwang.smart.refresh.layout.listener.OnRefreshListener? = null

    init {
        super.setOnRefreshListener { refreshListener?.onRefresh(this) }
    }

    override fun setOnRefreshListener(listener: com.scwang.smart.refresh.layout.listener.OnRefreshListener): RefreshLayout {
        refreshListener = listener
        return this
    }

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout {
        refreshListener = listener
        return this
    }

    override fun setEnableRefresh(enabled: Boolean): RefreshLayout {
        isEnabled = enabled
        return this
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}
