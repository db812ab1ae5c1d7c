/*
 * Shows the customer's name, e-mail, contract id, card number and payment method. These are
 * re-rendered from the logged-in customer flow while the view is started. A missing value,
 * including any value of a null customer, shows a placeholder string. Two buttons open the account
 * and payment pages in a web dialog, at paths appended to the stored base URL.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentProfileBinding
import at.melvinix.domain.models.Customer
import at.melvinix.domain.models.PaymentMethod
import at.melvinix.util.SPUtils
import at.melvinix.util.viewBinding
import kotlinx.coroutines.launch

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    private val binding by viewBinding(FragmentProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnProfileAccount.setOnClickListener {
            openAccountPage(R.string.profile_manage_account, "web/account")
        }
        binding.btnProfilePayment.setOnClickListener {
            openAccountPage(R.string.profile_manage_payment, "web/payment")
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                customerRepository.loggedInCustomerFlow.collect { showCustomer(it) }
            }
        }
    }

    private fun showCustomer(customer: Customer?) {
        // Joins only the non-null name parts with a space: a first name alone gives just that
        // name. A blank result, from both parts null or empty, falls back to the placeholder.
        val name = listOfNotNull(customer?.firstName, customer?.lastName).joinToString(" ")
        binding.tvProfileName.text = name.ifBlank { getString(R.string.profile_value_missing) }
        binding.tvProfileEmail.text = customer?.email.orMissing()
        binding.tvProfileContractId.text = customer?.contractId.orMissing()
        binding.tvProfileCardNumber.text = customer?.printedNumber.orMissing()
        binding.tvProfilePaymentMethod.text = when (customer?.paymentMethod) {
            PaymentMethod.CREDIT_CARD -> getString(R.string.profile_payment_credit_card)
            PaymentMethod.SEPA -> getString(R.string.profile_payment_sepa)
            PaymentMethod.INVOICE -> getString(R.string.profile_payment_invoice)
            null -> getString(R.string.profile_value_missing)
        }
    }

    /**
     * Treats null and empty alike as missing; a blank string such as a single space is shown as it
     * is.
     */
    private fun String?.orMissing(): String =
        this?.takeIf { it.isNotEmpty() } ?: getString(R.string.profile_value_missing)

    private fun openAccountPage(titleRes: Int, path: String) {
        // The path is appended with no separator, so it only forms a proper address if the base
        // URL ends with '/'.
        WebDialogFragment.getInstance(getString(titleRes), SPUtils.getBaseUrl() + path, true)
            .show(parentFragmentManager, null)
    }
}
