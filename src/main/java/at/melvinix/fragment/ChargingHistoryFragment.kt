/*
 * Shows the charging history as a list grouped by calendar month, with a pull-to-refresh and a
 * header for the customer's card or contract number. Each time the fragment becomes visible, by
 * resuming while not hidden or by being unhidden, it fetches the history on the IO dispatcher. It
 * then groups the items by the month of their start time in the device's zone and installs a new
 * list adapter. The adapter asks back for station names per month; a separate coroutine fetches
 * them and pushes them into that adapter. The header follows the customer flow while the view is
 * started.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import at.melvinix.MainActivity
import at.melvinix.R
import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.data.network.esb.model.ChargingHistoryItemFromNetwork
import at.melvinix.data.network.poi.PoiChargingHistoryApi
import at.melvinix.databinding.FragmentChargingHistoryBinding
import at.melvinix.domain.models.Customer
import at.melvinix.history.HistoryAdapter
import at.melvinix.util.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import timber.log.Timber

@AndroidEntryPoint
class ChargingHistoryFragment : Hilt_ChargingHistoryFragment(R.layout.fragment_charging_history) {

    @Inject
    lateinit var poiChargingHistoryApi: PoiChargingHistoryApi

    @Inject
    lateinit var b2cApi: B2CApi

    private val binding by viewBinding(FragmentChargingHistoryBinding::bind)

    /**
     * Holds the running load, so a second trigger (resume, unhide or swipe) is ignored while one
     * is still in flight.
     */
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvChargingHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.swipeRefresh.setOnRefreshListener { loadChargingHistory() }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels the collection when the view stops and restarts it on
                // start, so the header only updates while the view is started.
                customerRepository.loggedInCustomerFlow.collect { showCardNumber(it) }
            }
        }
    }

    // MainActivity also calls this directly after a charge detail was closed.
    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume when its activity resumes, so only a visible one
        // reloads here.
        if (!isHidden) {
            setupActionBar()
            loadChargingHistory()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
            loadChargingHistory()
        }
    }

    private fun setupActionBar() {
        (activity as? MainActivity)?.apply {
            showToolbarLogo()
            supportActionBar?.run {
                setDisplayUseLogoEnabled(false)
                setDisplayShowTitleEnabled(false)
                setHomeAsUpIndicator(R.drawable.ic_menu)
            }
        }
    }

    private fun loadChargingHistory() {
        // Without a view, viewLifecycleOwner and the binding are not usable, so the load is
        // skipped; a swipe during a running load leaves the spinner to that load, which turns it
        // off.
        if (view == null || loadJob?.isActive == true) return
        binding.swipeRefresh.isRefreshing = true

        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // Fetching and grouping both run off the main thread, and any exception is logged and
            // turned into null.
            val months = withContext(Dispatchers.IO) {
                try {
                    groupByMonth(poiChargingHistoryApi.getChargingHistory())
                } catch (e: Exception) {
                    Timber.e(e, "Loading the charging history failed")
                    null
                }
            }
            binding.swipeRefresh.isRefreshing = false
            // A failed load and an empty history end the same way: an empty list, with the no-data
            // text shown.
            showMonths(months ?: emptyList())
        }
    }

    /**
     * Pairs each charge with its parsed start instant, sorts newest first, then groups by
     * year-month in the system zone. groupBy keeps item order within a key, so each month's
     * charges stay newest first. Example: in a zone one hour ahead of UTC, a charge starting at
     * 23:30 UTC on a month's last day counts for the next month. A start time that Instant.parse
     * cannot read throws and fails the whole load.
     */
    private fun groupByMonth(charges: List<ChargingHistoryItemFromNetwork>): List<HistoryAdapter.Month> {
        val zone = ZoneId.systemDefault()
        return charges
            .map { it to Instant.parse(it.historyEvent.startTime) }
            .sortedByDescending { it.second }
            .groupBy({ YearMonth.from(it.second.atZone(zone)) }, { it.first })
            .map { (month, monthCharges) -> HistoryAdapter.Month(month, monthCharges) }
            .sorted()
    }

    private fun showMonths(months: List<HistoryAdapter.Month>) {
        binding.tvNoLoadingData.isVisible = months.isEmpty()
        // The adapter opens a charge's detail through MainActivity, so it gets the activity.
        val adapter = HistoryAdapter(requireActivity(), months)
        // Each call builds a fresh adapter, and the name lookup is bound to that instance, so
        // names fetched for it are fed back to the same adapter.
        adapter.getEvseName = { pos, evseIds -> loadEvseNames(adapter, pos, evseIds) }
        binding.rvChargingHistory.adapter = adapter
    }

    /**
     * Makes one request per call and joins the ids with commas, so ids A1 and B2 are sent as
     * "A1,B2". On failure the month gets an empty name list. The coroutine is tied to the view
     * lifecycle and ends with the view.
     */
    private fun loadEvseNames(adapter: HistoryAdapter, pos: Int, evseIds: List<String>) {
        viewLifecycleOwner.lifecycleScope.launch {
            val names = withContext(Dispatchers.IO) {
                try {
                    b2cApi.getEvseNames(evseIds.joinToString(","))
                } catch (e: Exception) {
                    Timber.e(e, "Loading the station names failed")
                    emptyList()
                }
            }
            adapter.updateEvsesForMonth(pos, names.map { it.evseId to it.name })
        }
    }

    private fun showCardNumber(customer: Customer?) {
        // Without a printed number, the contract id is shown under the contract-id title. With a
        // null customer, the title is the contract-id one and the text is null.
        binding.tvCardNumberTitle.setText(if (customer?.printedNumber == null) R.string.contract_id else R.string.card_number)
        binding.tvCardNumber.text = customer?.printedNumber ?: customer?.contractId
    }
}
