/*
 * Shows a switch for tracking consent, reading its starting state from SPUtils and writing every
 * toggle straight back.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentTrackingBinding
import at.melvinix.util.SPUtils
import at.melvinix.util.viewBinding

class TrackingFragment : BaseFragment(R.layout.fragment_tracking) {
    private val binding by viewBinding(FragmentTrackingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The checked state is set before the listener is attached, so restoring the stored value
        // does not trigger a redundant write.
        binding.switchTracking.isChecked = SPUtils.getTrackingConsentGranted()
        binding.switchTracking.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.setTrackingConsentGranted(isChecked)
        }
    }
}
