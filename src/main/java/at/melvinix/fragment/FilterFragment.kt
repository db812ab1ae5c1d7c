/*
 * Lets the user pick plug types and switch the charging-location filter on or off. One check box
 * per ConnectorPlugType is built when the view is created. Their states are reloaded from SPUtils
 * on creation, on being shown again and on close, so unapplied changes are reset. Applying stores
 * the filter and hands it to MainActivity and the repository. It then navigates back to the
 * fragment visible before the filter, or to the map.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import at.melvinix.MainActivity
import at.melvinix.NavUtil
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentFilterBinding
import at.melvinix.domain.models.ChargingLocationFilter
import at.melvinix.domain.models.ConnectorPlugType
import at.melvinix.util.SPUtils
import at.melvinix.util.viewBinding

class FilterFragment : BaseFragment(R.layout.fragment_filter) {

    private val binding by viewBinding(FragmentFilterBinding::bind)

    private val plugTypeCheckBoxes = mutableMapOf<ConnectorPlugType, CheckBox>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance outlives its view, so check boxes of an earlier view are dropped
        // before the new ones are registered.
        plugTypeCheckBoxes.clear()
        ConnectorPlugType.values().forEach { plugType ->
            val checkBox = CheckBox(requireContext()).apply {
                setText(plugType.nameRes)
            }
            binding.llFilterPlugTypes.addView(checkBox)
            plugTypeCheckBoxes[plugType] = checkBox
        }
        showCurrentSelections()

        binding.btnFilterApply.setOnClickListener { applyFilter() }
        binding.btnFilterClose.setOnClickListener { closeFilterAndDiscardSelections() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showCurrentSelections()
        }
    }

    fun closeFilterAndDiscardSelections() {
        showCurrentSelections()
        navigateBack()
    }

    private fun applyFilter() {
        // The cast is unchecked, so this fragment must be hosted by MainActivity.
        val mainActivity = activity as MainActivity
        // MainActivity applies the stored filter on each start, so none is stored while it is switched off.
        val filter = ChargingLocationFilter(plugTypeCheckBoxes.filterValues { it.isChecked }.keys)
            .takeIf { binding.switchUseFilter.isChecked }

        // With the switch off, null is stored and useFilter is false. With the switch on and no
        // box checked, a filter with an empty plug-type set is stored and applied.
        SPUtils.setChargingLocationFilter(filter)
        SPUtils.saveUseFilter(filter != null)
        mainActivity.useFilterValue = filter != null
        chargingLocationRepository.setChargingLocationFilter(filter)
        mainActivity.filterWasApplied = true

        navigateBack()
    }

    private fun showCurrentSelections() {
        // onHiddenChanged and closeFilterAndDiscardSelections can run without a view, and the
        // check boxes only exist after onViewCreated.
        if (view == null) return
        val plugTypes = SPUtils.getChargingLocationFilter()?.plugTypes.orEmpty()
        plugTypeCheckBoxes.forEach { (plugType, checkBox) ->
            checkBox.isChecked = plugType in plugTypes
        }
        binding.switchUseFilter.isChecked = SPUtils.loadUseFilter()
    }

    private fun navigateBack() {
        (activity as MainActivity).navigateToFragment(
            NavUtil.lastVisibleFragmentBeforeFilter ?: MainActivity.MainFragmentType.MAP
        )
    }
}
