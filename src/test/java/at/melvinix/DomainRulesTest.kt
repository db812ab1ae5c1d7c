/*
 * Checks domain rules that need no launched activity: how a charge range formats its price parts
 * and decides on showing a live price, and that a charging process survives a round trip through
 * its entity and flags recent starts. It also checks how a location entity maps its sub-operator
 * and which parameters analytics events carry.
 */
package at.melvinix

import at.melvinix.data.local.entities.*
import at.melvinix.domain.models.*
import at.melvinix.logging.FirebaseEvent.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class DomainRulesTest {
    @Test
    fun priceText() {
        // Only the event, energy and minute prices vary, so the cases differ in their price parts
        // alone.
        fun range(event: Double?, energy: Double?, minutes: Double?) = at.melvinix.domain.models.ChargeRange(0.0, 22.0, event, energy, minutes, null)
        val ranges = listOf(range(1.5, 0.4, 0.1), range(1.0, null, 0.0), range(0.0, 0.45, null), range(null, -1.0, 0.2), range(null, 0.0, null))
        // Null, zero and negative parts are left out, and the rest come in the order event,
        // minutes, energy: the fourth range keeps only its minute price and the last gives an
        // empty string.
        assertEquals(listOf("1.50 € + 0.10 €/min + 0.40 €/kWh", "1.00 €", "0.45 €/kWh", "0.20 €/min", ""), ranges.map { it.getFormattedPriceString() })
        // Of these five ranges, only the one with no price parts shows no live price.
        assertEquals(listOf(true, true, true, true, false), ranges.map { it.showLivePrice() })
    }

    @Test
    fun chargingProcess() {
        val process = ChargingProcess("u", "E1", Instant.now().minusSeconds(100), null)
        assertEquals(process, process.toEntity().toDomainModel())
        // Started 100 seconds ago the entity skips status updates, but at 121 seconds it does not,
        // so the cutoff lies between those ages.
        assertTrue(process.toEntity().skipUpdateStatus)
        assertFalse(process.copy(startTime = Instant.now().minusSeconds(121)).toEntity().skipUpdateStatus)
    }

    @Test
    fun locationToDomain() {
        fun location(subOperatorId: String?) = ChargingLocationEntity(B2CLocationEntity("", false, null, "", "", 48.0, 16.0, "", "",
            subOperatorId, null, listOf(), null, null, true, null, null, "", null, "", "", "", "", listOf(), null), listOf()).toDomain()
        // A sub-operator id alone yields a sub-operator with that id and an empty name, and a null
        // id yields none.
        assertEquals(listOf("S", ""), location("S").subOperator!!.run { listOf(id, name) })
        assertNull(location(null).subOperator)
    }

    @Test
    fun eventParams() {
        assertEquals("qrscan", HelpOpen(HelpOpen.Source.QR_CODE_SCAN).params!!.getString("source"))
        assertEquals(setOf("error", "tariff"), QrCodeScannerFailure(QrCodeScannerFailure.Reason.INVALID_LINK, tariff = "t").params!!.keySet())
        assertTrue(LogoutAuto().params!!.isEmpty)
        assertNull(MapViewOpen.params)
    }
}
