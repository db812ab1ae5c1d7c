/*
 * Shows the user's home-charging price setup: the current price, an optional future price and a
 * history of earlier prices, all loaded through an injected use case. onViewCreated wires the
 * edit, add and retry buttons and then starts a fetch. The fetch runs the use case on the IO
 * dispatcher, stores the result and switches to Main to render it with initUi. Each edit or add
 * button opens a dialog built from a SubmitNewHomeChargingPriceAction, and the dialog's callback
 * fetches again so saved changes appear.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import at.melvinix.R
import at.melvinix.databinding.FragmentHomeChargingBinding
import at.melvinix.usecases.GetHomeChargingPriceHistoryUseCase
import at.melvinix.usecases.HomeChargingPriceConfiguration
import at.melvinix.util.CurrencyUtils
import at.melvinix.util.LocalDateUtils
import at.melvinix.util.setEditDrawableVisibility
import at.melvinix.util.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import timber.log.Timber

@AndroidEntryPoint
class HomeChargingFragment : Hilt_HomeChargingFragment(R.layout.fragment_home_charging) {

    internal val binding by viewBinding(FragmentHomeChargingBinding::bind)

    @Inject
    lateinit var getHomeChargingPriceHistoryUseCase: GetHomeChargingPriceHistoryUseCase

    /**
     * Assigned only after a successful fetch; the click handlers and getMinDate read it, so they
     * rely on a fetch having completed.
     */
    private lateinit var homeChargingPriceConfiguration: HomeChargingPriceConfiguration

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setIsLoading(true)

        binding.btnCurrentPriceEdit.setOnClickListener {
            // If there is no current price, the let block is skipped and the click does nothing.
            homeChargingPriceConfiguration.currentPrice?.let {
                showAddPriceDialog(
                    SubmitNewHomeChargingPriceAction.UpdateCurrentPrice(
                        it.id,
                        it.startDate,
                        it.priceInCents
                    )
                )
            }
        }

        binding.btnFuturePriceExistingEdit.setOnClickListener {
            // A future price gets the same earliest start date as a new entry, derived from the
            // current price.
            homeChargingPriceConfiguration.futurePrice?.let {
                showAddPriceDialog(
                    SubmitNewHomeChargingPriceAction.UpdateFuturePrice(
                        it.id,
                        it.startDate,
                        getMinDate(),
                        it.priceInCents
                    )
                )
            }
        }

        binding.btnFuturePriceMissingAdd.setOnClickListener {
            showAddPriceDialog(SubmitNewHomeChargingPriceAction.NewEntry(getMinDate()))
        }

        // Retry reruns the whole fetch, which also hides the error panel again.
        binding.btnRetry.setOnClickListener { fetchHomeChargingPriceConfiguration() }

        fetchHomeChargingPriceConfiguration()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refetches whenever the fragment is shown again after being hidden, so the screen is not
        // left with older data.
        if (!hidden) {
            fetchHomeChargingPriceConfiguration()
        }
    }

    private fun fetchHomeChargingPriceConfiguration() {
        setIsLoading(true)
        // Clears a previous error so a retry starts from a plain loading state.
        binding.rlError.isVisible = false

        // The use case runs off the main thread, and view updates are switched back to Main
        // because views may only be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val homeChargingPriceConfiguration = getHomeChargingPriceHistoryUseCase()
                this@HomeChargingFragment.homeChargingPriceConfiguration =
                    homeChargingPriceConfiguration
                withContext(Dispatchers.Main) {
                    initUi(homeChargingPriceConfiguration)
                    setIsLoading(false)
                }
            } catch (e: Exception) {
                Timber.e(e, "Error fetching home charging configuration")
                withContext(Dispatchers.Main) {
                    setIsLoading(false)
                    binding.rlError.isVisible = true
                }
            }
        }
    }

    /**
     * The spinner and the content scroll view are always opposites; the error panel is toggled
     * separately by the fetch.
     */
    internal fun setIsLoading(isLoading: Boolean) {
        binding.rlProgressBarLoading.isVisible = isLoading
        binding.svContentLoadingFinished.isVisible = !isLoading
    }

    internal fun initUi(homeChargingPriceConfiguration: HomeChargingPriceConfiguration) {
        // Today is read once here, so every check in this render uses the same date.
        val today = LocalDate.now()

        homeChargingPriceConfiguration.currentPrice?.let {
            binding.btnCurrentPriceEdit.text = getString(
                R.string.charging_at_home_price,
                CurrencyUtils.formatCentsWithMaxDecimalPlaces(it.priceInCents)
            )

            // The current price can only be edited in the month it started
            val showEditDrawable = !LocalDateUtils.isBeforeMonth(it.startDate, today)
            // When the edit is not allowed, the button stops taking clicks and its edit icon is
            // hidden.
            binding.btnCurrentPriceEdit.isClickable = showEditDrawable
            binding.btnCurrentPriceEdit.setEditDrawableVisibility(showEditDrawable)

            binding.tvCurrentPriceStartDate.text = getString(
                R.string.charging_at_home_footer_valid_since,
                LocalDateUtils.formatLocalDateShort(it.startDate)
            )

            binding.llCurrentPriceSection.isVisible = true
        } ?: run {
            binding.llCurrentPriceSection.isVisible = false
        }

        homeChargingPriceConfiguration.futurePrice?.let {
            binding.btnFuturePriceExistingEdit.text = getString(
                R.string.charging_at_home_price,
                CurrencyUtils.formatCentsWithMaxDecimalPlaces(it.priceInCents)
            )
            binding.tvFuturePriceExistingStartDate.text = getString(
                R.string.charging_at_home_footer_valid_starting,
                LocalDateUtils.formatLocalDateShort(it.startDate)
            )

            binding.llFuturePriceExistingSection.isVisible = true
            // Exactly one of the existing and missing future-price sections is visible after each
            // render.
            binding.llFuturePriceMissingSection.isVisible = false
        } ?: run {
            binding.llFuturePriceMissingSection.isVisible = true
            binding.llFuturePriceExistingSection.isVisible = false
        }

        if (homeChargingPriceConfiguration.previousPrices.isNotEmpty()) {
            // A new adapter replaces the list on every render.
            binding.lvHistory.adapter = HomeChargingHistoryAdapter(
                requireContext(),
                homeChargingPriceConfiguration.previousPrices
            )
            binding.llPriceHistory.isVisible = true
        } else {
            binding.llPriceHistory.isVisible = false
        }
    }

    private fun showAddPriceDialog(
        submitAction: SubmitNewHomeChargingPriceAction
    ) {
        // The dialog receives the action that describes what to submit, plus a callback that
        // refetches after it.
        HomeChargingSubmitNewPriceDialogFragment(
            submitAction,
            { fetchHomeChargingPriceConfiguration() }
        ).apply {
            // STYLE_NO_TITLE drops the dialog's title area.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Smatrics)
        }.show(parentFragmentManager, null)
    }

    // Earliest allowed start date: today if the current price began in an earlier month, otherwise one month ahead
    private fun getMinDate(): LocalDate {
        val today = LocalDate.now()
        // With no current price, the minimum is today. If isBeforeMonth returns false and today is
        // 31 January, plusMonths(1) gives the last day of February, because the day is clamped to
        // the month's length.
        homeChargingPriceConfiguration.currentPrice?.let {
            return if (LocalDateUtils.isBeforeMonth(it.startDate, today)) today else today.plusMonths(1)
        } ?: return today
    }

}
