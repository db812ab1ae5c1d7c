/*
 * Stores the matched tariff range, fills the card-number row, and shows or hides the live price
 * sum and the static tariff price sections based on that range.
 */
package at.melvinix

import android.view.View
import at.melvinix.domain.models.ChargeRange

fun StartStopActivity.setupTariffView(tariffChargeRange: ChargeRange) {
    matchedTariffChargeRange = tariffChargeRange

    // Without a printed number the row shows the contract ID; customer must be non-null here or
    // the !! throws.
    if (customer!!.printedNumber == null) {
        binding.tvCardNumberTitle.setText(R.string.contract_id)
        binding.tvCardNumber.text = customer!!.contractId
    } else {
        binding.tvCardNumberTitle.setText(R.string.card_number)
        // The running charging process's card number takes precedence over the customer's printed
        // number.
        binding.tvCardNumber.text =
            chargingProcessRepository.currentChargingProcess.value?.cardNumber
                ?: customer?.printedNumber
    }

    matchedTariffChargeRange?.let { chargeRange ->
        if (chargeRange.showLivePrice()) {
            // Live display of the running price
            binding.priceSumSection.visibility = View.VISIBLE
        } else {
            // No live display - only kWh prices
            billingPerKwhSupported = true
            binding.priceSumSection.visibility = View.GONE
        }

        // Static displays - basic tariff information
        val formattedPriceString = chargeRange.getFormattedPriceString()
        // An empty formatted price hides the whole price section, including the additional
        // information line.
        if (formattedPriceString.isNotEmpty()) {
            binding.tvPriceSubtitle.text = formattedPriceString
            if (!chargeRange.additionalPriceInformation.isNullOrEmpty()) {
                binding.tvAdditionalPriceInformation.text =
                    chargeRange.additionalPriceInformation
                binding.tvAdditionalPriceInformation.visibility = View.VISIBLE
            } else {
                binding.tvAdditionalPriceInformation.visibility = View.GONE
            }
            binding.priceSection.visibility = View.VISIBLE
        } else {
            binding.priceSection.visibility = View.GONE
        }
    }
}
