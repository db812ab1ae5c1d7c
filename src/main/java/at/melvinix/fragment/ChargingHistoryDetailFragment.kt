/*
 * Shows the details of one charging session that arrives as a parcelable argument. onCreate reads
 * that argument and builds the label/value rows once; onViewCreated hands the rows to the list
 * adapter and fills in the station header; onResume sets the toolbar title from the session start
 * time. The rows, the session and its location are shared fields, so onCreate must run before
 * onViewCreated, because chargeDetailItems is lateinit and is only set there.
 */
package at.melvinix.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import at.melvinix.DetailActivity
import at.melvinix.MainActivity
import at.melvinix.R
import at.melvinix.data.network.esb.model.ChargingHistoryItemFromNetwork
import at.melvinix.databinding.FragmentChargingHistoryDetailBinding
import at.melvinix.domain.models.DisplayLocationWithEvses
import at.melvinix.util.DateTimeUtil
import at.melvinix.util.viewBindingWithOnDestroy
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChargingHistoryDetailFragment
    : Hilt_ChargingHistoryDetailFragment(R.layout.fragment_charging_history_detail) {

    companion object {
        /**
         * Argument key for the session. If the value is missing or has a different type, the
         * session is null and the list stays empty.
         */
        const val ARGS_KEY_CHARGING_HISTORY = "chargingHistory"
    }

    // The lambda is the destroy callback given to the binding delegate, and it drops the list's
    // adapter reference.
    private val binding by viewBindingWithOnDestroy(FragmentChargingHistoryDetailBinding::bind) { viewBinding ->
        viewBinding.lvChargeDetails.adapter = null
    }

    // Null when the argument is absent or not a ChargingHistoryItemFromNetwork.
    private var chargingHistory: ChargingHistoryItemFromNetwork? = null
    // When non-null, the station header becomes tappable in onViewCreated.
    private var chargingLocation: DisplayLocationWithEvses? = null
    // Recreated on every onViewCreated, so a rebuilt view never reuses an adapter from an earlier
    // view.
    private lateinit var chargeDetailListAdapter: ChargeDetailListAdapter
    // Built once in onCreate, so a recreated view shows the same rows without rebuilding them.
    private lateinit var chargeDetailItems: List<ChargeDetailItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        requireArguments().let { args ->
            chargingHistory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(ARGS_KEY_CHARGING_HISTORY, ChargingHistoryItemFromNetwork::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(ARGS_KEY_CHARGING_HISTORY) as? ChargingHistoryItemFromNetwork
            }
            chargingLocation = chargingHistory?.chargingLocation
        }
        // getString works here because onCreate runs after the fragment is attached to its
        // context.
        chargeDetailItems = readAllChargeDetailItems(chargingHistory)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chargeDetailListAdapter = ChargeDetailListAdapter(requireContext(), chargeDetailItems)

        binding.lvChargeDetails.adapter = chargeDetailListAdapter

        // The fallback name and the hidden arrow are set first and then overridden, so each new
        // view starts from the same default state.
        binding.tvStationName.text = getText(R.string.unknown_station)
        binding.ivArrowRight.visibility = View.GONE
        chargingHistory?.name?.let {
            binding.tvStationName.text = it
        }
        // Only a session with a known location opens DetailActivity for that location's id when
        // the station row is tapped.
        if (null != chargingLocation) {
            binding.ivArrowRight.visibility = View.VISIBLE
            binding.llStationName.setOnClickListener {
                requireContext().startActivity(
                    DetailActivity.newIntent(
                        requireContext(),
                        chargingLocation?.id
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.let { activity ->
            activity.hideToolbarLogo()
            activity.supportActionBar?.apply {
                // set custom back image
                setHomeAsUpIndicator(R.drawable.back_normal)

                title = getString(R.string.history_detail_title, DateTimeUtil.getHistoryStartDate(chargingHistory?.historyEvent?.startTime))
                setDisplayUseLogoEnabled(false)
                setDisplayShowTitleEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    // Builds the rows in a fixed order: start time, duration, power (only if an EVSE is present),
    // energy, the price components, subtotal and total. For each price component, the first rate
    // result whose chargeCode contains the given substring and whose price is non-zero wins. Any
    // later match is ignored, and a zero price adds no row.
    private fun readAllChargeDetailItems(chargingHistory: ChargingHistoryItemFromNetwork?): List<ChargeDetailItem> {
        val result = ArrayList<ChargeDetailItem>()
        chargingHistory?.let {
            // Startzeit
            result.add(ChargeDetailItem(
                getString(R.string.history_detail_start_time),
                DateTimeUtil.getHistoryStartDate(it.historyEvent.startTime)
            ))

            // Ladedauer
            result.add(ChargeDetailItem(
                getString(R.string.history_detail_charging_duration),
                DateTimeUtil.getFormattedChargingTime(it.historyEvent.duration)
            ))

            // Leistung
            it.evse?.let { evse ->
                result.add(ChargeDetailItem(
                    getString(R.string.history_detail_power),
                    evse.displayNameLong(requireContext(), evse.connector.powerKw)
                ))
            }

            // Energie (kWh)
            val energyInKwh: Double = it.historyEvent.volume.toDouble() / 1000
            // volume is divided by 1000 to get kWh. For example, 12345 gives 12.345, which prints
            // as "12.3 kWh". String.format uses the default locale, so the decimal separator can
            // be a comma.
            result.add(ChargeDetailItem(
                getString(R.string.history_detail_energy),
                "${String.format("%.1f", energyInKwh)} kWh"
            ))

            // Preis Energie
            it.rateResults.firstOrNull { rateResult ->
                rateResult.chargeCode.contains("EnergyConsumption") && rateResult.chargedPrice != 0 // in cent
            }
                ?.let { rateResult ->
                    result.add(
                        ChargeDetailItem(
                            getString(R.string.history_detail_price_energy),
                            rateResult.chargedPrice.toFormattedChargedPriceString()
                        )
                    )
                }

            // Preis Minuten
            it.rateResults.firstOrNull { rateResult ->
                rateResult.chargeCode.contains("ConnectDuration") && rateResult.chargedPrice != 0 // in cent
            }
                ?.let { rateResult ->
                    result.add(
                        ChargeDetailItem(
                            getString(R.string.history_detail_price_minutes),
                            rateResult.chargedPrice.toFormattedChargedPriceString()
                        )
                    )
                }

            // Blockiergebühr
            it.rateResults.firstOrNull { rateResult ->
                (rateResult.chargeCode.contains("ConnectionDurationIntervals.BlockingFee")
                        || rateResult.chargeCode.contains("ConnectionDurationIntervalsBlockingFee"))
                        && rateResult.chargedPrice != 0
            }
                ?.let { rateResult ->
                    result.add(
                        ChargeDetailItem(
                            getString(R.string.history_detail_fee_blocking),
                            rateResult.chargedPrice.toFormattedChargedPriceString()
                        )
                    )
                }

            // Startgebühr
            it.rateResults.firstOrNull { rateResult ->
                rateResult.chargeCode.contains("ChargeEvent") && rateResult.chargedPrice != 0 // in cent
            }
                ?.let { rateResult ->
                    result.add(
                        ChargeDetailItem(
                            getString(R.string.history_detail_fee_start),
                            rateResult.chargedPrice.toFormattedChargedPriceString()
                        )
                    )
                }

            // Rabatt
            it.rateResults.firstOrNull { rateResult ->
                rateResult.chargeCode.contains("MaxSessionPrice") && rateResult.chargedPrice != 0 // in cent
            }
                ?.let { rateResult ->
                    result.add(
                        ChargeDetailItem(
                            getString(R.string.history_detail_discount),
                            rateResult.chargedPrice.toFormattedChargedPriceString()
                        )
                    )
                }

            // Zwischensumme
            if (0.0 < it.subtotalPriceInEuros) {
                // The subtotal row is added only when it is strictly positive, so a zero or
                // negative subtotal is omitted.
                result.add(
                    ChargeDetailItem(
                        getString(R.string.history_detail_subtotal),
                        "€ ${String.format("%.2f", it.subtotalPriceInEuros)}"
                    )
                )
            }

            // Gesamtsumme
            if (0.0 < it.totalPriceWithTaxesInEuros) {
                // The total is the only row with highlight set, and like the subtotal it appears
                // only when strictly positive.
                result.add(
                    ChargeDetailItem(
                        getString(R.string.history_detail_total),
                        "€ ${String.format("%.2f", it.totalPriceWithTaxesInEuros)}",
                        highlight = true
                    )
                )
            }
        }
        // Empty when no session was passed, which leaves the list blank.
        return result
    }

    private fun Int.toFormattedChargedPriceString(): String {
        // chargedPrice is in cents. For example, 1234 becomes 12.34 and prints as "€ 12.34", and
        // -250 prints as "€ -2.50". The sign is kept, and the default locale sets the separator.
        return "€ ${String.format("%.2f", this.toDouble() / 100)}"
    }
}
