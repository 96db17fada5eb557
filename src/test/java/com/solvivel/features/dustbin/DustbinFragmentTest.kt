/*
 * Tests the dustbin tab: throwing notes through the note dialog, clearing the bin through a
 * confirm dialog, and the count limits. Each throw raises the counter stored in SpUtils under
 * "dustbinCount" and shows up in three places: nine ball views, a list and an empty-state view.
 * The helpers read all three. Every tap on "+" or on clear first advances the looper 600 ms to get
 * past ClickUtils' double-tap guard. Koin is stopped after each test.
 */
package com.solvivel.features.dustbin

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appbase.widget.InputEditText
import com.common.utils.SpUtils
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DustbinFragmentTest {

    /**
     * The nine ball views; visibleBalls counts the visible ones, so it never exceeds nine.
     */
    private val balls = intArrayOf(
        R.id.lpjts_dnanx, R.id.xeemie_swac_okkwqwb, R.id.gtwzpi_rdrix_ofxr, R.id.bcsqnzr_xlzknj_bjaoq,
        R.id.iamdw_trpzc_dqnv, R.id.jbdlipe_wviy, R.id.mrav_jozu, R.id.jedq_tfegx_tiizhm, R.id.qifbqk_dzpi_hlltytn
    )
    private lateinit var activity: LaunchActivity

    @Before
    fun setUp() {
        AgreementUtils.saveAgreement(true)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openDustbinTab() {
        activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_tab_dustbin).performClick()
        idle()
    }

    private fun count() = SpUtils.getInt("dustbinCount")

    private fun visibleBalls() = balls.count { activity.findViewById<View>(it).visibility == View.VISIBLE }

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** Taps "+" (past ClickUtils' double-tap guard) and returns the note dialog. */
    private fun openNote(): HistoryInputDialog {
        idle(600)
        activity.findViewById<View>(R.id.lckc_ccjfddz).performClick()
        return ShadowDialog.getLatestDialog() as HistoryInputDialog
    }

    private fun throwNote(text: String) {
        val dialog = openNote()
        dialog.findViewById<InputEditText>(R.id.wkjaexe_ynvddq).setText(text)
        // Taps the throw button, then runs the main looper so the list and balls update.
        dialog.findViewById<View>(R.id.muesgj_fxble).performClick()
        idle()
    }

    /**
     * Only the RecyclerView's attached children are returned, not every item in its adapter.
     */
    private fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.fmcx_xccclg)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun clickClear() {
        idle(600)
        activity.findViewById<View>(R.id.majsh_noclidd_hqknmut).performClick()
    }

    @Test
    fun throwNoteThenClearTheBin() {
        openDustbinTab()
        // A fresh bin shows the empty view, and tapping clear on it opens no dialog.
        assertTrue(shown(R.id.gbdhe_viwmduo))
        clickClear()
        assertNull(ShadowDialog.getLatestDialog())

        // One note gives a count of 1, shows the first ball, hides the empty view and lists the
        // note's text.
        throwNote("a")
        assertEquals(1, count())
        assertEquals(1, visibleBalls())
        assertTrue(shown(R.id.lpjts_dnanx))
        assertFalse(shown(R.id.gbdhe_viwmduo))
        assertTrue(shown(R.id.fmcx_xccclg))
        assertEquals(listOf("a"), rows().map { it.findViewById<TextView>(R.id.zpfdqv_nsstme).text.toString() })

        // Clearing asks first; backing out keeps the bin.
        clickClear()
        val ask = ShadowDialog.getLatestDialog() as ExitConfirmDialog
        // Cancelling closes the dialog and leaves the count at 1.
        ask.findViewById<View>(R.id.zsxyzj_ouizb_ivbbrtn).performClick()
        assertFalse(ask.isShowing)
        assertEquals(1, count())
        clickClear()
        (ShadowDialog.getLatestDialog() as ExitConfirmDialog).findViewById<View>(R.id.vkmakf_fayw_hrisj).performClick()
        idle()
        assertEquals(0, count())
        assertTrue(DustbinStore.getDustbinList().isEmpty())
        assertEquals(0, visibleBalls())
        assertTrue(shown(R.id.gbdhe_viwmduo))
        assertFalse(shown(R.id.fmcx_xccclg))
        assertTrue((ShadowDialog.getLatestDialog() as SingleButtonDialog).isShowing)
    }

    @Test
    fun closingKeepsTheDraftAndBlankIsNotThrown() {
        openDustbinTab()
        val first = openNote()
        first.findViewById<InputEditText>(R.id.wkjaexe_ynvddq).setText("草稿")
        // The close button hides the dialog without throwing the note.
        first.findViewById<View>(R.id.qljvcv_juzz).performClick()
        assertFalse(first.isShowing)
        assertEquals(0, count())

        val second = openNote()
        assertEquals("草稿", second.findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString())
        // The draft is kept in the field, and the counter shows its two characters against the
        // 1000 limit.
        assertEquals("2/1000", second.findViewById<TextView>(R.id.wjhhck_oyxxc).text.toString())
        // A whitespace-only note is not thrown: the dialog stays open and nothing is stored.
        second.findViewById<InputEditText>(R.id.wkjaexe_ynvddq).setText("   ")
        second.findViewById<View>(R.id.muesgj_fxble).performClick()
        assertTrue(second.isShowing)
        assertEquals(0, count())
        assertTrue(DustbinStore.getDustbinList().isEmpty())
        assertTrue(shown(R.id.gbdhe_viwmduo))
    }

    @Test
    fun tenthNoteRaisesTheCountButTheListKeepsNine() {
        openDustbinTab()
        // Ten throws raise the count to 10, but the store keeps only the first nine, newest first:
        // n9 down to n1.
        for (i in 1..10) throwNote("n$i")
        assertEquals(10, count())
        assertEquals(9, visibleBalls())
        val notes = DustbinStore.getDustbinList()
        assertEquals((9 downTo 1).map { "n$it" }, notes.map { it.content })
        // The nine stored notes have nine distinct ids.
        assertEquals(9, notes.map { it.id }.distinct().size)
        // Only the newest row carries the mark.
        assertEquals(listOf(View.VISIBLE) + List(rows().size - 1) { View.GONE },
            rows().map { it.findViewById<View>(R.id.imaap_hnvae).visibility })
    }

    @Test
    fun noteBeyondTheLimitIsRefused() {
        // The count is preset to 1000 before the tab opens: nine balls show, and the next throw is
        // refused with a toast and leaves the count at 1000.
        SpUtils.setInt("dustbinCount", 1000)
        openDustbinTab()
        assertEquals(9, visibleBalls())
        throwNote("b")
        assertEquals("最多支持丢入1000个纸团", ShadowToast.getTextOfLatestToast())
        assertEquals(1000, count())
    }
}
