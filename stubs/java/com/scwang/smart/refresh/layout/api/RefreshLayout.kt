// Stand-in for SmartRefreshLayout v2's RefreshLayout interface (the members the app calls).
package com.scwang.smart.refresh.layout.api

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

interface RefreshLayout {

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout

    fun setEnableRefresh(enabled: Boolean): RefreshLayout

    /** Ends the refresh animation. */
    fun finishRefresh(): RefreshLayout
}
