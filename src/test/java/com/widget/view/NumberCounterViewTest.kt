/*
 * Builds a NumberCounterView counting from "0" to "100" with an end listener, then sets its text
 * from outside. After 3 s of main-looper time the text must still be "7ms" and the listener must
 * never have run.
 */
package com.widget.view

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NumberCounterViewTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun textSetFromOutsideStopsTheCountAndItsEndListener() {
        val view = NumberCounterView(ApplicationProvider.getApplicationContext<Application>())
        var ends = 0
        view.setNumberString("0", "100")
        view.setOnEndLisenter { ends++ }
        // Set before the looper runs, so the count has not yet advanced.
        view.text = "7ms"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals("7ms" to 0, view.text.toString() to ends)
    }
}
