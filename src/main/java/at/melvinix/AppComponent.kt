/*
 * Builds and hands out the app's shared services: a JSON decoder, the authorization manager, an
 * OkHttp client, two REST API clients, a local database, repositories and home-charging use cases.
 * Each one is a Kotlin lazy property, so reading a member first creates whatever it depends on,
 * and later reads return that same instance. Dependencies run from the authorization manager to
 * the OkHttp client, then to the API clients, then to the repositories and use cases built on
 * them. The inject methods copy these instances into activities and fragments, either directly or
 * through members-injector classes fed with Providers that read the properties.
 */
package at.melvinix

import android.content.Context
import at.melvinix.core.BaseFragment
import at.melvinix.data.local.SmatricsDatabase
import at.melvinix.data.network.NetworkModule
import at.melvinix.data.network.b2c.AuthorizationManager
import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.data.network.poi.PoiChargingHistoryApi
import at.melvinix.domain.repository.ChargingLocationRepository
import at.melvinix.domain.repository.ChargingProcessRepository
import at.melvinix.domain.repository.CustomerRepository
import at.melvinix.domain.repository.OperatorRepository
import at.melvinix.domain.repository.SearchLocationRepository
import at.melvinix.fragment.ChargingHistoryDetailFragment
import at.melvinix.fragment.ChargingHistoryFragment
import at.melvinix.fragment.ChargingHistoryFragment_MembersInjector
import at.melvinix.fragment.HomeChargingFragment
import at.melvinix.fragment.HomeChargingFragment_GeneratedInjector
import at.melvinix.fragment.HomeChargingFragment_MembersInjector
import at.melvinix.fragment.HomeChargingSubmitNewPriceDialogFragment
import at.melvinix.fragment.HomeChargingSubmitNewPriceDialogFragment_GeneratedInjector
import at.melvinix.fragment.HomeChargingSubmitNewPriceDialogFragment_MembersInjector
import at.melvinix.fragment.SearchLocationFragment
import at.melvinix.fragment.WebDialogFragment
import at.melvinix.usecases.GetHomeChargingPriceHistoryUseCase
import at.melvinix.usecases.SubmitNewHomeChargingPriceUseCase
import at.melvinix.usecases.UpdateHomeChargingPriceUseCase
import at.melvinix.util.SPUtils
import javax.inject.Provider
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * The app's object graph: one instance per Application, every member a singleton made on first use.
 * The REST clients read the base URL when they are first used.
 */
class AppComponent(val context: Context) :
    HomeChargingFragment_GeneratedInjector,
    HomeChargingSubmitNewPriceDialogFragment_GeneratedInjector {

    /**
     * Fields in a response that the models do not declare are skipped instead of making decoding
     * fail.
     */
    val json: Json by lazy { Json { ignoreUnknownKeys = true } }

    val authorizationManager: AuthorizationManager by lazy { AuthorizationManager(context) }

    /**
     * Private because the two API clients below are its only users in this class, and both share
     * this one instance.
     */
    private val okHttpClient: OkHttpClient by lazy { NetworkModule.createOkHttpClient(authorizationManager) }

    /**
     * SPUtils is asked for the base URL only at this moment, so a URL stored later does not reach
     * an API object already built.
     */
    val b2cApi: B2CApi by lazy { NetworkModule.createApi(B2CApi::class.java, SPUtils.getBaseUrl(), okHttpClient, json) }

    val poiChargingHistoryApi: PoiChargingHistoryApi by lazy {
        NetworkModule.createApi(PoiChargingHistoryApi::class.java, SPUtils.getBaseUrl(), okHttpClient, json)
    }

    /**
     * Shared by the charging process and charging location repositories, and handed to
     * MainActivity as well.
     */
    val smatricsDatabase: SmatricsDatabase by lazy { SmatricsDatabase(context) }

    val operatorRepository: OperatorRepository by lazy { OperatorRepository(b2cApi) }

    val customerRepository: CustomerRepository by lazy { CustomerRepository(b2cApi, authorizationManager) }

    val chargingProcessRepository: ChargingProcessRepository by lazy { ChargingProcessRepository(b2cApi, smatricsDatabase) }

    val chargingLocationRepository: ChargingLocationRepository by lazy { ChargingLocationRepository(b2cApi, smatricsDatabase) }

    /**
     * It needs no other member, so creating it builds nothing else.
     */
    val searchLocationRepository: SearchLocationRepository by lazy { SearchLocationRepository() }

    val getHomeChargingPriceHistoryUseCase: GetHomeChargingPriceHistoryUseCase by lazy { GetHomeChargingPriceHistoryUseCase(b2cApi) }

    val submitNewHomeChargingPriceUseCase: SubmitNewHomeChargingPriceUseCase by lazy { SubmitNewHomeChargingPriceUseCase(b2cApi) }

    val updateHomeChargingPriceUseCase: UpdateHomeChargingPriceUseCase by lazy { UpdateHomeChargingPriceUseCase(b2cApi) }

    /**
     * Called from Hilt_MainActivity.inject once the activity's context is available, and it sets
     * these three fields directly.
     */
    fun injectMainActivity(activity: MainActivity) {
        activity.operatorRepository = operatorRepository
        activity.smatricsDatabase = smatricsDatabase
        activity.searchLocationRepository = searchLocationRepository
    }

    fun injectChargingHistoryFragment(fragment: ChargingHistoryFragment) {
        // Each Provider defers to the lazy property, so the first get() creates the dependency and
        // every later get() returns the same instance.
        ChargingHistoryFragment_MembersInjector.create(
            Provider { customerRepository },
            Provider { chargingProcessRepository },
            Provider { chargingLocationRepository },
            Provider { poiChargingHistoryApi },
            Provider { b2cApi }
        ).injectMembers(fragment)
    }

    /**
     * This fragment needs only the three shared base repositories.
     */
    fun injectChargingHistoryDetailFragment(fragment: ChargingHistoryDetailFragment) {
        injectBaseFragment(fragment)
    }

    /**
     * Implements the method declared by HomeChargingFragment_GeneratedInjector and adds the price
     * history use case to the three base repositories.
     */
    override fun injectHomeChargingFragment(homeChargingFragment: HomeChargingFragment) {
        HomeChargingFragment_MembersInjector.create(
            Provider { customerRepository },
            Provider { chargingProcessRepository },
            Provider { chargingLocationRepository },
            Provider { getHomeChargingPriceHistoryUseCase }
        ).injectMembers(homeChargingFragment)
    }

    override fun injectHomeChargingSubmitNewPriceDialogFragment(
        homeChargingSubmitNewPriceDialogFragment: HomeChargingSubmitNewPriceDialogFragment
    ) {
        // This dialog gets only the two price-changing use cases, not the base repositories.
        HomeChargingSubmitNewPriceDialogFragment_MembersInjector.create(
            Provider { submitNewHomeChargingPriceUseCase },
            Provider { updateHomeChargingPriceUseCase }
        ).injectMembers(homeChargingSubmitNewPriceDialogFragment)
    }

    fun injectSearchLocationFragment(fragment: SearchLocationFragment) {
        injectBaseFragment(fragment)
        fragment.searchLocationRepository = searchLocationRepository
    }

    /**
     * The authorization manager is the only field this fragment gets.
     */
    fun injectWebDialogFragment(fragment: WebDialogFragment) {
        fragment.authorizationManager = authorizationManager
    }

    /**
     * BaseFragment.onAttach also calls this, so every BaseFragment receives these three shared
     * repositories when it is attached.
     */
    fun injectBaseFragment(fragment: BaseFragment) {
        fragment.customerRepository = customerRepository
        fragment.chargingProcessRepository = chargingProcessRepository
        fragment.chargingLocationRepository = chargingLocationRepository
    }
}
