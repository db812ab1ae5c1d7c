/*
 * Drives the charging history screens: the monthly list, its expansion into sessions, the detail
 * fragment's price rows and the adapter's request for station names. The helpers read every detail
 * row from the list adapter and build network history items that share one event and a total of
 * 12.5, varying only name, EVSE id and rates.
 */
package at.melvinix

import android.widget.*
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import at.melvinix.data.network.esb.model.*
import at.melvinix.fragment.*
import at.melvinix.history.HistoryAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.threeten.bp.YearMonth

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {
    /**
     * Reads rows by index up to the adapter's count, so rows that are not on screen are included
     * too.
     */
    private fun MainActivity.rows() = (findViewById<ListView>(R.id.lv_charge_details)!!.adapter as ChargeDetailListAdapter)
        .let { a -> List(a.count) { a.getItem(it) } }

    private fun item(name: String?, evseId: String?, vararg rates: RateResult) =
        ChargingHistoryItemFromNetwork(name, evseId, null, HistoryEvent("2024-03-05T10:00:00Z", 3900, 12345), null, rates.toList(), 0.0, 12.5)

    @Test
    fun historyByMonth() {
        skipOnboarding(); login()
        val main = launchMain()
        main.menu.binding.btnCharge.performClick()
        val list = { main.findViewById<RecyclerView>(R.id.rv_charging_history) }
        fun text(i: Int, id: Int) = list()!!.getChildAt(i).findViewById<TextView>(id)!!.text.toString()
        // The two children are the month rows, and tapping the first adds its sessions, so the
        // count becomes four.
        waitFor { list()?.childCount == 2 }
        assertEquals(listOf("€ 54,08", "€ 68,48"), List(2) { text(it, R.id.tv_price_sum) })
        list()!!.getChildAt(0).performClick()
        // Also waits until the expanded session row shows its station name.
        waitFor { list()!!.childCount == 4 && text(2, R.id.tv_station_name) == "Wien Praterstern" }
        list()!!.getChildAt(2).performClick()
        assertEquals(ChargeDetailItem("Gesamt (inkl. MwSt.)", "€ 18.16", true), main.rows().last())
        main.findViewById<LinearLayout>(R.id.ll_station_name)!!.performClick()
        // Tapping the station name starts the detail screen with that location's id.
        assertEquals("LOC1", Shadows.shadowOf(main).nextStartedActivity.getStringExtra(DetailActivity.EXTRA_LOCATION_ID))
        main.onBackPressed()
        // Back returns to the history list, looked up by its fragment tag.
        waitFor { main.supportFragmentManager.findFragmentByTag("CHARGING_HISTORY")!!.isVisible }
    }

    @Test
    fun detailRowsSkipZeroPrices() {
        val main = launchMain()
        val i = item(null, null, RateResult("EnergyConsumption", 0), RateResult("EnergyConsumption", 250), RateResult("ConnectDuration", 0),
            RateResult("ConnectionDurationIntervalsBlockingFee", 100), RateResult("ChargeEvent", 150), RateResult("MaxSessionPrice", -300))
        main.supportFragmentManager.beginTransaction()
            .add(R.id.container, ChargingHistoryDetailFragment::class.java, bundleOf("chargingHistory" to i)).commitNow()
        val rows = main.rows()
        // Zero rates are dropped and rates are in cents, so 250 shows as € 2.50 and the negative
        // max-session rate as a € -3.00 discount. The rates sum to 200, yet the total reads €
        // 12.50, so it comes from the item's own total.
        assertEquals("Energie 12.3 kWh|Preis Energie € 2.50|Blockiergebühr € 1.00|Startgebühr € 1.50|Rabatt € -3.00|Gesamt (inkl. MwSt.) € 12.50",
            rows.drop(2).joinToString("|") { it.title + " " + it.value })
        // The first highlighted row is the total at index 7: two leading rows plus the five rates
        // listed before it.
        assertEquals(7, rows.indexOfFirst { it.highlight })
    }

    @Test
    fun expandAsksForNamelessIds() {
        var ids = listOf<String>()
        // Two items share EVSE id A, one has a name, one has no EVSE id and one has an empty name.
        val adapter = HistoryAdapter(component.context, listOf(HistoryAdapter.Month(YearMonth.now(),
            listOf(item(null, "A"), item(null, "A"), item("X", "B"), item(null, null), item("", "C")))))
        adapter.getEvseName = { _, l -> ids = l }
        adapter.onParentExpanded(0)
        // Only nameless ids are asked for, each once, with an empty name counting as nameless; the
        // item without an EVSE id is left out.
        assertEquals(listOf("A", "C"), ids)
    }
}
