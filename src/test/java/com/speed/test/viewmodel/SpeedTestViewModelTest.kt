/*
 * Tests SpeedTestViewModel against two stub servers started once for the class: one unlimited and
 * one capped at 2 MB/s. steps points AppConfig at a server, runs a test and records each non-null
 * step as (stepType, data). It pumps the main looper until a type-6 step arrives or 30 s pass. The
 * checks expect type 3 first, then only type-5 steps with positive data, then type 4 and type 6
 * last; type 4's data is read as upload and type 6's as the average.
 */
package com.speed.test.viewmodel

import android.os.Looper
import com.app.config.AppConfig
import com.speed.test.StubServerProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SpeedTestViewModelTest {
    companion object {
        /**
         * 2^20 = 1,048,576 bytes.
         */
        private const val MB = 1L shl 20

        @ClassRule
        @JvmField
        val fast = StubServerProcess()

        @ClassRule
        @JvmField
        val slow = StubServerProcess(2 * MB)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Runs a test against [url]; the steps observed (type to data). */
    private fun steps(url: String): List<Pair<Int, Int>> {
        AppConfig.getInstance().serverUrl = url
        val model = SpeedTestViewModel()
        val steps = mutableListOf<Pair<Int, Int>>()
        model.speedTestStepInfoMutableLiveData.observeForever { if (it != null) steps += it.stepType to it.data }
        model.startSpeedTest()
        val start = System.currentTimeMillis()
        // Sleeping before each idle gives the worker time to post; if time runs out the list has
        // no type 6, and the shape checks then fail.
        while (steps.none { it.first == 6 } && System.currentTimeMillis() - start < 30_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return steps
    }

    @Test
    fun measuresLatencyThenSpeedFromTheBytesThatArrive() {
        val quick = steps(fast.url)
        val limited = steps(slow.url)
        for (run in listOf(quick, limited)) {
            assertEquals(3, run.first().first)
            assertTrue(run.first().second >= 1)
            assertTrue(run.drop(1).dropLast(2).all { it.first == 5 && it.second > 0 })
            assertEquals(listOf(4, 6), run.takeLast(2).map { it.first })
        }
        val limitedAverage = limited.last().second.toDouble() / MB
        // For a 2 MB/s cap the average must read 1.2 to 2.3 MB/s; for example, data of 2,097,152
        // gives 2.0.
        assertTrue("$limitedAverage MB/s", limitedAverage in 1.2..2.3)
        val limitedUpload = limited[limited.size - 2].second.toDouble() / MB
        assertTrue("$limitedUpload MB/s up", limitedUpload in 1.0..2.3)
        // The limited run must report at least ten type-5 steps.
        assertTrue(limited.count { it.first == 5 } >= 10)
        // The unlimited average must be more than five times the limited one.
        assertTrue(quick.last().second > 5 * limited.last().second)
    }

    @Test
    fun aServerThatDoesNotAnswerGivesNoFigures() {
        // The port is bound and released, so nothing listens there and the test expects only (3,
        // 0) and (6, 0).
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(listOf(3 to 0, 6 to 0), steps("http://127.0.0.1:$closedPort"))
    }
}
