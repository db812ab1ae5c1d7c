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
        fun r(e: Double?, kwh: Double?, min: Double?) = at.melvinix.domain.models.ChargeRange(0.0, 22.0, e, kwh, min, null)
        val ranges = listOf(r(1.5, 0.4, 0.1), r(1.0, null, 0.0), r(0.0, 0.45, null), r(null, -1.0, 0.2), r(null, 0.0, null))
        assertEquals(listOf("1.50 € + 0.10 €/min + 0.40 €/kWh", "1.00 €", "0.45 €/kWh", "0.20 €/min", ""), ranges.map { it.getFormattedPriceString() })
        assertEquals(listOf(true, true, true, true, false), ranges.map { it.showLivePrice() })
    }

    @Test
    fun chargingProcess() {
        val p = ChargingProcess("u", "E1", Instant.now().minusSeconds(100), null)
        assertEquals(p, p.toEntity().toDomainModel())
        assertTrue(p.toEntity().skipUpdateStatus)
        assertFalse(p.copy(startTime = Instant.now().minusSeconds(121)).toEntity().skipUpdateStatus)
    }

    @Test
    fun locationToDomain() {
        fun l(sub: String?) = ChargingLocationEntity(B2CLocationEntity("", false, null, "", "", 48.0, 16.0, "", "",
            sub, null, listOf(), null, null, true, null, null, "", null, "", "", "", "", listOf(), null), listOf()).toDomain()
        assertEquals(listOf("S", ""), l("S").subOperator!!.run { listOf(id, name) })
        assertNull(l(null).subOperator)
    }

    @Test
    fun eventParams() {
        assertEquals("qrscan", HelpOpen(HelpOpen.Source.QR_CODE_SCAN).params!!.getString("source"))
        assertEquals(setOf("error", "tariff"), QrCodeScannerFailure(QrCodeScannerFailure.Reason.INVALID_LINK, tariff = "t").params!!.keySet())
        assertTrue(LogoutAuto().params!!.isEmpty)
        assertNull(MapViewOpen.params)
    }
}
