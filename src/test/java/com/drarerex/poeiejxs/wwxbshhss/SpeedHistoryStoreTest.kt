/*
 * Checks that the speed history keeps only its twenty newest records, newest first, and that the
 * history screen's clear button empties the list, shows the empty view and empties the store.
 */
package com.drarerex.poeiejxs.wwxbshhss

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dj.wifi.yuelian.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedHistoryStoreTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun keepsTheNewestTwentyAndTheHistoryScreenClearsThem() {
        // Twenty-one adds of t1 to t21: t1 drops out and the rest come back newest first, t21 down
        // to t2.
        for (i in 1..21) SpeedHistoryStore.addNetSpeed(SpeedRecord().apply { createTime = "t$i" })
        assertEquals((21 downTo 2).map { "t$it" }, SpeedHistoryStore.getHistoryList().map { it.createTime })

        val history = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.w1_history_list)
        assertEquals(20, list.adapter!!.itemCount)
        history.findViewById<View>(R.id.w1_history_clear).performClick()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.w1_history_empty).visibility)
        assertEquals(0, SpeedHistoryStore.getHistoryList().size)
    }
}
