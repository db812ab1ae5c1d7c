/*
 * Shows one onboarding page for the PermissionStep passed in the fragment arguments. It fills the
 * title, text and image from that step, and the continue button runs the step's action: asking for
 * location or notification permission, or showing the tracking consent dialog. Every path ends in
 * nextStep, which records that the location or notification page was shown and asks the hosting
 * OnboardingActivity for the next page. The permission launchers are registered as fields so they
 * exist before the fragment is started, and their callbacks reach nextStep whatever the user
 * answered.
 */
package at.melvinix.onboarding

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentOnboardingPermissionBinding
import at.melvinix.notifications.Channel
import at.melvinix.onboarding.OnboardingStep.PermissionStep
import at.melvinix.util.SPUtils
import at.melvinix.util.viewBinding

class OnboardingPermissionFragment : BaseFragment(R.layout.fragment_onboarding_permission) {

    private val binding: FragmentOnboardingPermissionBinding by viewBinding(FragmentOnboardingPermissionBinding::bind)

    /**
     * Null when the arguments hold no step; then the views keep their layout defaults and the
     * continue button does nothing.
     */
    private var step: OnboardingStep.PermissionStep? = null

    /**
     * Advances whatever the user grants or denies; the result map is not read.
     */
    private val locationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            nextStep()
        }

    /**
     * The channel is created only when the permission is granted, but a denial still moves on to
     * the next page.
     */
    private val notificationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionGranted ->
            if (permissionGranted) {
                createNotificationChannel()
            }

            nextStep()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        step = arguments?.run {
            // From API 33 the typed getSerializable is used; older versions use the untyped call
            // with a safe cast, which yields null for a value of another type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializable(KEY_STEP, OnboardingStep.PermissionStep::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(KEY_STEP) as? OnboardingStep.PermissionStep
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each step maps to its resource IDs through the getters in PermissionStep.
        step?.let {
            binding.tvTitle.text = requireContext().getText(it.getTitleRes())
            binding.tvDescription.text = requireContext().getText(it.getDescriptionRes())
            binding.ivImage.setImageDrawable(AppCompatResources.getDrawable(requireContext(), it.getImageRes()))
        }

        binding.btnContinue.setOnClickListener {
            onContinueClicked()
        }
    }

    private fun onContinueClicked() {
        // Each non-null branch reaches nextStep, either directly or from a permission or dialog
        // callback.
        when (step) {
            PermissionStep.Welcome -> {
                nextStep()
            }

            PermissionStep.Location -> {
                // The request is launched only when neither fine nor coarse location is granted;
                // otherwise the page advances. Both are asked for together so the user can pick
                // approximate access.
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    locationPermissionRequest.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                } else {
                    nextStep()
                }
            }

            PermissionStep.Notifications -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, the
                // channel is created and the page advances at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        createNotificationChannel()
                        nextStep()
                    } else {
                        notificationPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                } else {
                    createNotificationChannel()
                    nextStep()
                }
            }

            PermissionStep.Tracking -> {
                // The buttons only store the consent choice. The dismiss listener runs after
                // either button closes the dialog; it marks the consent page shown and advances.
                // setCancelable(false) stops back presses and outside taps from closing the dialog
                // without a choice.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.onboarding_tracking_dialog_title)
                    .setMessage(R.string.onboarding_tracking_dialog_message)
                    .setNegativeButton(R.string.onboarding_tracking_dialog_button_disallow) { _, _ ->
                        SPUtils.setTrackingConsentGranted(false)
                    }
                    .setPositiveButton(R.string.onboarding_tracking_dialog_button_allow) { _, _ ->
                        SPUtils.setTrackingConsentGranted(true)
                    }
                    .setCancelable(false)
                    .setOnDismissListener {
                        SPUtils.setConsentOnboardingShown(true)
                        nextStep()
                    }
                    .show()
            }

            null -> {
                // Do nothing
            }
        }
    }

    /**
     * Uses the id of Channel.GENERAL, so calling this again for the same id does not add a second
     * channel.
     */
    private fun createNotificationChannel() {
        val name = getString(R.string.notification_popup_title)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(Channel.GENERAL.id, name, importance)
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Only Location and Notifications set a shown flag here. Tracking sets its own flag in the
     * dialog, and Welcome sets none.
     */
    private fun nextStep() {
        when (step) {
            PermissionStep.Location -> {
                SPUtils.setLocationOnboardingShown(true)
            }

            PermissionStep.Notifications -> {
                SPUtils.setNotificationsOnboardingShown(true)
            }

            else -> Unit
        }

        (activity as? OnboardingActivity)?.onNextPage()
    }

    companion object {

        private const val KEY_STEP = "STEP"

        /**
         * The step is stored as a Serializable under KEY_STEP and read back in onCreate.
         */
        fun getInstance(step: PermissionStep): OnboardingPermissionFragment {
            val fragment = OnboardingPermissionFragment()
            fragment.arguments = bundleOf(KEY_STEP to step)
            return fragment
        }
    }
}
