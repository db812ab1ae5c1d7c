/*
 * Base for fragments that have a layout. Its three repositories are lateinit and are filled either
 * by AppComponent.injectBaseFragment in onAttach or by a members injector; reading one before
 * either has run throws UninitializedPropertyAccessException.
 */
package at.melvinix.core

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import at.melvinix.SmatricsApplication
import at.melvinix.domain.repository.ChargingLocationRepository
import at.melvinix.domain.repository.ChargingProcessRepository
import at.melvinix.domain.repository.CustomerRepository
import javax.inject.Inject

open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    @Inject
    lateinit var customerRepository: CustomerRepository

    @Inject
    lateinit var chargingProcessRepository: ChargingProcessRepository

    @Inject
    lateinit var chargingLocationRepository: ChargingLocationRepository

    override fun onAttach(context: Context) {
        // Fragment throws SuperNotCalledException if super.onAttach is skipped.
        super.onAttach(context)
        // Fragments without a Hilt_ base class get the shared repositories here.
        SmatricsApplication.getComponent().injectBaseFragment(this)
    }
}
