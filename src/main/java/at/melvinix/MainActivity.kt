/*
 * Runs the main screen: a sliding menu decides which of several tagged fragments is shown in one
 * container, and navigateToFragment, selectMenuItem, resetMenuItem and setMenuItemActive keep the
 * menu highlight, NavUtil's visible-fragment record and the fragment manager in step. onCreate
 * sets up location updates, the first reduced-locations background work, onboarding, sticky
 * EventBus events and the menu listeners. The map is shown directly, from the onboarding result,
 * or through intent extras that focus a single charging location. Intents and app shortcuts are
 * read in setIntent and onResume, and the barcode scan result returns through onActivityResult,
 * which checks login and payment state before starting a charge. EventBus subscriptions refresh
 * the menu on customer changes, show a retry snackbar when the connection is lost and restart the
 * background work when operators change.
 */
package at.melvinix

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import at.melvinix.MainActivity.MainFragmentType.CHARGING_HISTORY
import at.melvinix.MainActivity.MainFragmentType.FAVORITES
import at.melvinix.MainActivity.MainFragmentType.FILTER
import at.melvinix.MainActivity.MainFragmentType.LIST
import at.melvinix.MainActivity.MainFragmentType.MAP
import at.melvinix.MainActivity.MainFragmentType.PROFILE
import at.melvinix.data.local.SmatricsDatabase
import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.data.network.b2c.getAuthorizedUserEmail
import at.melvinix.databinding.ActivityMainBinding
import at.melvinix.databinding.CloseAppToastBinding
import at.melvinix.databinding.MenuBinding
import at.melvinix.domain.models.B2CChargingLocation
import at.melvinix.domain.models.Coordinates
import at.melvinix.domain.models.Customer
import at.melvinix.domain.models.DisplayEvse
import at.melvinix.domain.models.DisplayLocationWithEvses
import at.melvinix.domain.models.LocationSearchResult
import at.melvinix.domain.models.PaymentMethod
import at.melvinix.domain.models.Role
import at.melvinix.domain.repository.OperatorRepository
import at.melvinix.domain.repository.SearchLocationRepository
import at.melvinix.fragment.ChargingHistoryFragment
import at.melvinix.fragment.FilterFragment
import at.melvinix.fragment.HomeChargingFragment
import at.melvinix.fragment.ProfileFragment
import at.melvinix.fragment.StationListFragment
import at.melvinix.fragment.StationMapFragment
import at.melvinix.fragment.TrackingFragment
import at.melvinix.fragment.WebViewFragment
import at.melvinix.io.rest.events.GotCustomerEvent
import at.melvinix.io.rest.events.LogoutUserEvent
import at.melvinix.io.rest.events.NoConnectionEvent
import at.melvinix.io.rest.events.OperatorsChangeEvent
import at.melvinix.logging.FirebaseEvent
import at.melvinix.logging.FirebaseEventLogger
import at.melvinix.notifications.Channel
import at.melvinix.onboarding.OnboardingActivity
import at.melvinix.scanner.BarcodeCaptureActivity
import at.melvinix.util.BuildConfigHelper
import at.melvinix.util.SPUtils
import at.melvinix.util.SlidingMenuWithViewBinding
import at.melvinix.util.viewBinding
import at.melvinix.whitelabeling.WhitelabelingManager
import at.melvinix.worker.B2CWorker

import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging

import dagger.hilt.android.AndroidEntryPoint

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * Main screen of the app. Holds the sliding menu and switches between the main fragments
 * (map, list, favourites, profile, charging history, web views, tracking and home charging).
 * Login, starting/stopping a charge and the barcode scanner are separate activities.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(R.layout.activity_main) {

  /**
   * Screen name taken from EXTRA_FRAGMENT_NAME. setIntent switches on "FavoritesList", "List" and
   * "ChargingHistory", and startMapWithSingleChargingLocationInFocus only acts on "Map". It keeps
   * its old value when a new intent lacks the extra.
   */
  var fragmentName: String? = ""
  /**
   * Snapshot of the repository's logged-in customer, refreshed in onCreate and on
   * GotCustomerEvent. Null means not logged in for onScanClick, the onResume shortcuts and the
   * barcode result.
   */
  var loggedInCustomer: Customer? = null
  /**
   * Time of the previous toolbar logo tap; together with the counter below it opens the debug
   * dialog in onToolbarLogoClick.
   */
  private var timestampLastToolbarLogoClick: Long = 0
  private var toolbarLogoClickCounter = 0
  /**
   * Kept so that setLastEvseListUpdateText and forceRefreshEvseList can change the message while
   * the dialog is open.
   */
  private var debugAlertDialog: AlertDialog? = null
  var noConnectionSnackbar: Snackbar? = null
  /**
   * View id of the highlighted menu button. 0 means none, and callers check for it before
   * resetting. It is saved and restored across recreation.
   */
  var activeMenuId = 0
  /**
   * String resource id of the page for WEB_VIEW, set just before navigating there.
   */
  var currentWebViewUrl = 0
  var useFilterValue = false
  var filterWasApplied = false
  var isUseSearchLocation = false
  /**
   * Set from the intent. While true, back and the home button open the detail screen of
   * singleChargingLocationInFocus instead of normal navigation, and onCreate skips the default
   * map.
   */
  var isSingleChargingLocationInFocus = false
  var singleChargingLocationInFocus: DisplayLocationWithEvses? = null
  /**
   * Time of the last back press with an empty back stack, used by the close-twice rule in
   * onBackPressed.
   */
  private var lastBackPress: Long = 0
  val menu: SlidingMenuWithViewBinding<MenuBinding> by lazy { SlidingMenuWithViewBinding(this, MenuBinding::inflate) }
  /**
   * Disposed and set to null in onStop, recreated in onResume.
   */
  private var locationDisposable: CompositeDisposable? = CompositeDisposable()
  /**
   * Push token, fetched in createNotificationChannel and onResume. The debug dialog hides its copy
   * button while it is null.
   */
  var firebaseToken: String? = null

  @Inject
  lateinit var operatorRepository: OperatorRepository

  @Inject
  lateinit var smatricsDatabase: SmatricsDatabase

  @Inject
  lateinit var searchLocationRepository: SearchLocationRepository

  private val binding: ActivityMainBinding by viewBinding(ActivityMainBinding::bind)
  /**
   * Text shown in the debug dialog, updated through setLastEvseListUpdateText.
   */
  private var lastEvseListUpdateText = "Nie"
  lateinit var fusedLocationClient: FusedLocationProviderClient
  private lateinit var locationRequest: LocationRequest
  private lateinit var locationCallback: LocationCallback
  /**
   * True once location permission is known to be granted. onResume uses it to restart the updates
   * that onPause removes.
   */
  var requestingLocationUpdates = false

  /**
   * Launched from onCreate when any onboarding page or the pending notification message must be
   * shown. If the result reports a granted location permission, updates start. The map loads
   * whether or not data came back, because onCreate skips the default map while onboarding runs.
   */
  private val onboardingActivityResultRequest = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    result.data?.let { data ->
      if (data.getBooleanExtra(OnboardingActivity.EXTRA_LOCATION_PERMISSION_GRANTED, false)) {
        requestingLocationUpdates = true
        startLocationUpdates()
      }
    }
    loadMapFragment()
  }

  /**
   * Is called when:
   *
   * - Location permission is granted on start
   * - Onboarding is completed and permission for locations services were granted
   * - The app has been resumed while [requestingLocationUpdates] is true
   */
  fun startLocationUpdates() {
    // Needs locationRequest and locationCallback from onCreate, so it must not run before they are
    // set. Callers only reach it with a granted permission, which the fused client requires.
    // Results are delivered on the main looper.
    fusedLocationClient.requestLocationUpdates(
      locationRequest,
      locationCallback,
      Looper.getMainLooper()
    )
  }

  private fun stopLocationUpdates() {
    // Paired with onPause so that updates stop while the activity is not in the foreground;
    // onResume starts them again.
    fusedLocationClient.removeLocationUpdates(locationCallback)
  }

  override fun onPause() {
    super.onPause()
    stopLocationUpdates()
  }

  /**
   * Only these three values survive recreation. The fragments themselves are restored by the
   * fragment manager.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(USE_SEARCH_LOCATION, this.isUseSearchLocation)
    outState.putBoolean(USE_FILTER, this.useFilterValue)
    outState.putInt(ACTIVE_MENU_ID, this.activeMenuId)
  }

  /**
   * Does nothing on a fresh start, so the field defaults stay.
   */
  private fun restoreSavedInstanceState(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) return
    isUseSearchLocation = savedInstanceState.getBoolean(USE_SEARCH_LOCATION)
    useFilterValue = savedInstanceState.getBoolean(USE_FILTER)
    activeMenuId = savedInstanceState.getInt(ACTIVE_MENU_ID)
  }

  /**
   * A unique work name with KEEP means that a new request is dropped while work under this name is
   * still queued or running, so repeated calls do not stack loads. The progress bar is shown on
   * every call, even when the request is dropped.
   */
  fun startReducedLocationsWork() {
    WorkManager
      .getInstance(this)
      .beginUniqueWork("reducedLocations", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(B2CWorker::class.java))
      .enqueue()
    showProgressBar()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The reduced-locations load runs at each creation until its done flag is stored. After that,
    // operator changes restart it through onOperatorsChangeEvent.
    if (!SPUtils.getReducedLocationsLoadDone()) {
      startReducedLocationsWork()
    }

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    // High accuracy with a 5000 ms interval, so an update is requested about every five seconds.
    locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
      .build()
    // The callback overrides no method, so fixes are not handled inside this activity.
    locationCallback = object : LocationCallback() {}

    // Either a fine or a coarse grant counts here, unlike checkLocationEnabled, which accepts only
    // fine.
    val hasLocationPermission =
      (ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED ||
          ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
          ) == PackageManager.PERMISSION_GRANTED)

    // Below TIRAMISU, notifications need no runtime permission, so they count as granted.
    val hasNotificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(
          this,
          android.Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

    if (hasLocationPermission) {
      requestingLocationUpdates = true
      startLocationUpdates()
    }

    // Reads the current value once; later changes arrive through GotCustomerEvent.
    loggedInCustomer = getCustomerRepository().loggedInCustomerFlow.value
    updateSlidingMenu()

    // Created during onCreate, because activity result launchers must be registered before the
    // activity starts.
    val appUpdateResultLauncher = AppUpdateChecker.createAppUpdateResultLauncher(activity = this)

    // Wrap methods of the AppUpdateChecker into a Lifecycle-aware call
    lifecycleScope.launch {
      // Collection runs while the activity is started, is cancelled on stop and begins again on
      // the next start.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectAppUpdateState(activity = this@MainActivity, appUpdateResultLauncher)
      }
    }

    //LastSelectedFilter
    SPUtils.getChargingLocationFilter()?.let {
      // Puts the last filter saved in preferences into the repository before any list or map
      // fragment is created.
      getChargingLocationRepository().setChargingLocationFilter(it)
    }

    // Extras are parsed before the saved state is restored, and parsing may already place the
    // single-location map in the container.
    parseExtras()
    restoreSavedInstanceState(savedInstanceState)
    // The stored preference overrides the USE_FILTER value that was just restored from the bundle.
    useFilterValue = SPUtils.loadUseFilter()

    with(menu) {
      mode = 0
      touchModeAbove = 0
      attachToActivity(this@MainActivity, 0)
      setBehindWidthRes(R.dimen.menu_width)
    }
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

    setSupportActionBar(binding.toolbar.toolbar)
    supportActionBar?.apply {
      setDisplayShowTitleEnabled(false)
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(R.drawable.ic_menu)
      setDisplayUseLogoEnabled(false)
      setLogo(R.drawable.logo)
    }
    // Each onboarding page is shown only while its permission is missing and the page has not been
    // shown before; consent has no permission check. Example: location granted, notifications
    // denied and never shown, consent already shown gives only the notification page.
    val showLocationOnboarding = !hasLocationPermission && !SPUtils.getLocationOnboardingShown()
    val showNotificationOnboarding = !hasNotificationPermission && !SPUtils.getNotificationsOnboardingShown()
    val showConsentOnboarding = !SPUtils.getConsentOnboardingShown()

    // A pending notification message on its own also opens onboarding, although it is not passed
    // to newIntent.
    val showNotificationPopup = SPUtils.getNotificationMessageToShow() != null

    val showOnboarding = showLocationOnboarding || showNotificationOnboarding || showConsentOnboarding || showNotificationPopup

    if (showOnboarding) {
      val intent = OnboardingActivity.newIntent(
        applicationContext,
        showLocationOnboarding,
        showNotificationOnboarding,
        showConsentOnboarding
      )
      // In this case loading the map is left to the result callback.
      onboardingActivityResultRequest.launch(intent)
    }

    // Without notification permission no channel is created and no token is fetched here; onResume
    // still fetches the token.
    if (hasNotificationPermission) {
      createNotificationChannel()
    }

    // Skips the default map when parseExtras already placed the single-location map, or when
    // onboarding will load it on return. After recreation, only the menu highlight is restored.
    if (!isSingleChargingLocationInFocus && !showOnboarding) {
      loadMapFragmentOrRestoreSavedInstanceState(savedInstanceState)
    }

    menu.binding.tvAppVersionNumber.text = "v5.7.0 (433)"

    // A sticky event left by an earlier failed request, so a connection loss from before this
    // activity existed is still noticed.
    val noConnection = EventBus
      .getDefault()
      .getStickyEvent(NoConnectionEvent::class.java)

    if (noConnection != null) {
      // Each time the activity reaches RESUMED, the check runs on the IO dispatcher, and it is
      // cancelled when the activity pauses.
      lifecycleScope.launch(Dispatchers.IO) {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
          checkConnectionAndLoadOperators()
        }
      }
      showNoConnectionSnack()
    }

    // If operators were changed, reload the reduced locations
    val changeOperatorsEvent = EventBus
      .getDefault()
      .getStickyEvent(OperatorsChangeEvent::class.java)

    // Handled once and then removed, so the next creation does not restart the work again.
    if (changeOperatorsEvent != null) {
      onOperatorsChangeEvent()
      EventBus.getDefault().removeStickyEvent(OperatorsChangeEvent::class.java)
    }

    // Ten quick taps open the debug dialog; see onToolbarLogoClick.
    binding.toolbar.toolbarLogo.setOnClickListener { onToolbarLogoClick() }

    menu.binding.btnRegister.setOnClickListener { onRegisterShortClick() }
    menu.binding.btnLogin.setOnClickListener { onLoginClick() }
    menu.binding.btnCurrentCharge.setOnClickListener { onCurrentChargeClick() }
    // Each menu entry navigates first and then logs its analytics event.
    menu.binding.btnProfile.setOnClickListener {
      onProfileClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.ProfileOpen)
    }
    menu.binding.btnCharge.setOnClickListener {
      onChargingHistoryClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.HistoryOpen)
    }
    menu.binding.btnList.setOnClickListener {
      onListClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.ListViewOpen)
    }
    menu.binding.btnMap.setOnClickListener {
      onMapClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.MapViewOpen)
    }
    menu.binding.btnFav.setOnClickListener {
      onFavouritesClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.FavoritesOpen)
    }
    menu.binding.btnProducts.setOnClickListener {
      onProductsClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.ProductsOpen)
    }
    menu.binding.btnNews.setOnClickListener {
      onNewsClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.NewsOpen)
    }
    menu.binding.btnLegend.setOnClickListener {
      onLegendClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.LegendOpen)
    }
    menu.binding.btnHelp.setOnClickListener {
      onHelpClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.HelpOpen(FirebaseEvent.HelpOpen.Source.MENU))
    }
    menu.binding.btnContact.setOnClickListener {
      onContactClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.ContactOpen)
    }
    menu.binding.btnFeedback.setOnClickListener {
      onFeedbackClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.FeedbackOpen)
    }
    // The menu logo only toggles the menu, and the settings button opens the tracking screen.
    menu.binding.logo.setOnClickListener { onLogoClick() }
    menu.binding.btnSettings.setOnClickListener { onTrackingClick() }
    menu.binding.btnHomeCharging.setOnClickListener {
      onHomeChargingClick()
      FirebaseEventLogger.logEvent(FirebaseEvent.HomeChargingOpen)
    }
  }

  /**
   * Called only when notification permission is held. The platform keeps a single channel per id,
   * so repeat calls on each creation do not add channels.
   */
  private fun createNotificationChannel() {
    val channel = NotificationChannel(
      Channel.GENERAL.id,
      getString(R.string.notification_popup_title),
      NotificationManager.IMPORTANCE_DEFAULT
    )

    val notificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)

    // The token arrives asynchronously. Until then firebaseToken stays null and the debug copy
    // button is hidden.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
      task.exception?.printStackTrace()
      if (task.isSuccessful) {
        firebaseToken = task.result
      }
    }
  }

  /**
   * EventBus delivers onEventMainThread methods on the main thread, so views can be changed
   * directly. This one re-reads the customer from the repository and rebuilds the menu.
   */
  fun onEventMainThread(gotCustomerEvent: GotCustomerEvent) {
    loggedInCustomer = getCustomerRepository().loggedInCustomerFlow.value
    updateSlidingMenu()
  }

  /**
   * Also receives the event that the snackbar's retry action posts while still offline, so a new
   * snackbar replaces the old one.
   */
  fun onEventMainThread(noConnectionEvent: NoConnectionEvent) {
    showNoConnectionSnack()
  }

  fun onEventMainThread(changeOperatorsEvent: OperatorsChangeEvent) {
    onOperatorsChangeEvent()
  }

  /**
   * Runs only after the first load has finished. Before that, onCreate and the retry action start
   * the work, and KEEP drops a duplicate in any case.
   */
  private fun onOperatorsChangeEvent() {
    if (SPUtils.getReducedLocationsLoadDone()) {
        startReducedLocationsWork()
    }
  }

  /**
   * Indefinite, so it stays until its action is used or another snackbar replaces it. Retry checks
   * whether any active network exists. If one does, operators reload on IO and the
   * reduced-locations work restarts when it is not yet done. If none does, posting
   * NoConnectionEvent shows this snackbar again.
   */
  private fun showNoConnectionSnack() {
    noConnectionSnackbar = Snackbar.make(
      binding.container,
      getString(R.string.error_server),
      Snackbar.LENGTH_INDEFINITE
    ).setTextMaxLines(3)
      .setAction(getString(R.string.retry)) {
        val isOnline = getSystemService(ConnectivityManager::class.java)?.activeNetwork != null
        if (isOnline) {
          lifecycleScope.launch(Dispatchers.IO) {
            loadOperatorsAfterNoConnectionSnack()
          }
          if (!SPUtils.getReducedLocationsLoadDone()) {
            startReducedLocationsWork()
          }
        } else {
          EventBus.getDefault().post(NoConnectionEvent())
        }
      }.apply {
        show()
      }

    // Stops the spinner that startReducedLocationsWork may have started.
    hideProgressBar()
  }

  /**
   * Shows the map and moves the highlight to the map button. Exceptions are logged, not thrown.
   */
  private fun loadMapFragment() {
    try {
      navigateToFragment(MAP)
      if (activeMenuId != 0) {
        resetMenuItem(activeMenuId)
      }
      activeMenuId = R.id.btn_map
      setMenuItemActive(activeMenuId)
    } catch (e: Exception) {
      Timber.e(e, "onCreate intent Exception")
    }
  }

  /**
   * On recreation the fragment manager has already restored the fragments, so only the highlight
   * for the restored activeMenuId is applied.
   */
  private fun loadMapFragmentOrRestoreSavedInstanceState(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) {
      loadMapFragment()
    } else {
      setMenuItemActive(activeMenuId)
    }
  }

  /**
   * setIntent does the parsing and navigation, so an activity that is already running reacts to
   * the new extras.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
  }

  /**
   * Because setIntent is overridden, any caller, not only onNewIntent, triggers extras parsing and
   * the jump to the named screen. Other names, including "Map", only have an effect through
   * parseExtras.
   */
  override fun setIntent(newIntent: Intent) {
    super.setIntent(newIntent)
    parseExtras()
    when (fragmentName) {
      "FavoritesList" -> showFavoritesList()
      "List" -> showList()
      "ChargingHistory" -> showChargingHistory()
    }
  }

  /**
   * Reads the activity's current intent. Each extra is read only when its key is present, so
   * missing keys keep earlier values. The location JSON is decoded with kotlinx serialization into
   * the display model before the flag extra triggers the focused map; createIntent always sends
   * the two together.
   */
  private fun parseExtras() {
    intent?.extras?.let { extras ->
      if (extras.containsKey(EXTRA_FRAGMENT_NAME)) {
        fragmentName = extras.getString(EXTRA_FRAGMENT_NAME)
      }

      if (extras.containsKey(EXTRA_SINGLE_CHARGING_LOCATION_IN_FOCUS)) {
        val singleLocationJsonString: String? =
          extras.getString(EXTRA_SINGLE_CHARGING_LOCATION_IN_FOCUS)

        singleLocationJsonString?.let {
          singleChargingLocationInFocus =
            Json.decodeFromString<B2CChargingLocation>(singleLocationJsonString)
              .toDisplayChargingLocation()
        }
      }

      if (extras.containsKey(EXTRA_IS_SINGLE_CHARGING_LOCATION_IN_FOCUS)) {
        isSingleChargingLocationInFocus =
          extras.getBoolean(EXTRA_IS_SINGLE_CHARGING_LOCATION_IN_FOCUS)

        startMapWithSingleChargingLocationInFocus()
      }
    }
  }

  /**
   * [MainActivity] can be launched in context of a single charging location.
   * This generates a specific view of a one station map.
   */
  protected fun startMapWithSingleChargingLocationInFocus() {
    // Does nothing unless both a decoded location and the name "Map" are present. It uses replace
    // with an untagged fragment instead of navigateToFragment, so NavUtil.currentlyVisibleFragment
    // is not updated here.
    try {
      singleChargingLocationInFocus?.let { singleChargingLocationInFocus ->
        if (fragmentName != "Map") {
          return // Only the "Map" fragment name shows the single charging location
        }

        val fragment = StationMapFragment().apply {
          setSingleChargingLocationToShowInFocus(singleChargingLocationInFocus)
        }
        // Drops the top back stack entry before replacing. executePendingTransactions then applies
        // the change at once, so the menu highlight below matches the container.
        supportFragmentManager.popBackStack()
        supportFragmentManager
          .beginTransaction()
          .replace(R.id.container, fragment)
          .commit()
        supportFragmentManager.executePendingTransactions()

        // Just in case we are not actually on the map fragment:
        if (activeMenuId != 0) {
          resetMenuItem(activeMenuId)
        }

        // Make the map the active menu item:
        activeMenuId = R.id.btn_map
        setMenuItemActive(activeMenuId)
      }
    } catch (e: Exception) {
      Timber.tag("Smatrics").d("after extras, startMapWithSingleChargingLocationInFocus Exception$e")
    }
  }

  /**
   * The menu width is applied again because the dimension resource can differ per configuration.
   */
  public override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    menu.setBehindWidthRes(R.dimen.menu_width)
  }

  /**
   * Keeps the text for the next dialog and updates an open dialog at once.
   */
  fun setLastEvseListUpdateText(text: String) {
    lastEvseListUpdateText = text
    debugAlertDialog?.setMessage(text)
  }

  fun onToolbarLogoClick() {
    val now = System.currentTimeMillis()

    // A tap less than 500 ms after the previous one extends the run; otherwise the run restarts at
    // 1. Example: ten taps 300 ms apart reach 10 and open the dialog, while a 600 ms pause before
    // the sixth tap restarts the count at 1.
    toolbarLogoClickCounter = if (now - timestampLastToolbarLogoClick < 500) {
      toolbarLogoClickCounter + 1
    } else {
      1
    }

    timestampLastToolbarLogoClick = now

    Timber.d("Toolbar logo click counter: $toolbarLogoClickCounter")

    if (toolbarLogoClickCounter >= 10) {
      // The buttons are built with null listeners and wired in the show listener. As a result,
      // tapping Refresh does not close the dialog, which a listener set on the builder would do.
      debugAlertDialog = AlertDialog.Builder(this)
        .setTitle("Letzte Aktualisierung")
        .setCancelable(false)
        .setPositiveButton("Refresh", null)
        .setNegativeButton("DeviceId kopieren", null)
        .setNeutralButton("Schließen", null)
        .setMessage(lastEvseListUpdateText)
        .create().apply {
          setOnShowListener {
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
              forceRefreshEvseList()
            }

            getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { dismiss() }
            getButton(AlertDialog.BUTTON_NEGATIVE).apply {
              // Hidden while no push token has arrived. Otherwise the button closes the dialog and
              // copies the token to the clipboard under the label DeviceId.
              if (firebaseToken == null) {
                visibility = View.GONE
              } else {
                setOnClickListener {
                  dismiss()
                  val clipboard: ClipboardManager =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                  val clip = ClipData.newPlainText("DeviceId", firebaseToken ?: "")
                  clipboard.setPrimaryClip(clip)
                }
              }
            }
          }
        }

      debugAlertDialog?.show()

      // Reset so that the next dialog needs another ten quick taps.
      toolbarLogoClickCounter = 0
    }
  }

  /**
   * The refresh runs on IO, and the list UI reload switches back to the main thread, as view
   * updates require.
   */
  private fun forceRefreshEvseList() {
    debugAlertDialog?.setMessage("Refreshing...")

    lifecycleScope.launch(Dispatchers.IO) {
      operatorRepository.getAllOperatorsWithChildOperators(true)

      withContext(Dispatchers.Main) {
        reloadEvseListUi(this@MainActivity)
      }
    }
  }

  private fun onRegisterShortClick() {
    startActivity(LoginActivity.createIntent(this, true))
  }

  private fun onLoginClick() {
    // Login or logout is chosen by comparing the label that updateSlidingMenu sets, ignoring case.
    // Under the scan-and-charge shortcut, login starts for a result with the barcode request code,
    // so onActivityResult can go on to charging.
    if (menu.binding.btnLogin.text.toString().equals(getString(R.string.menu_login), ignoreCase = true)) {
      val intent = Intent(this, LoginActivity::class.java)
      if ("android.intent.action.scancharge" == this.intent.action) {
        intent.putExtra(LoginActivity.EXTRA_SCAN_AND_CHARGE_AFTER_LOGIN, true)
        startActivityForResult(intent, RC_BARCODE_CAPTURE)
      } else {
        startActivity(intent)
      }
    } else {
      AlertDialog.Builder(this)
        .setTitle(R.string.logout)
        .setMessage(R.string.logout_confirm_dialog)
        .setNegativeButton(R.string.popup_no, null)
        .setPositiveButton(R.string.popup_yes) { _, _ ->
          EventBus.getDefault().post(LogoutUserEvent())
          // The logout itself is left to the LogoutUserEvent subscriber, and the menu is rebuilt
          // right after posting.
          updateSlidingMenu()
          Toast.makeText(this, R.string.success_logout, Toast.LENGTH_SHORT).show()
        }.show()
    }
  }

  fun onCurrentChargeClick() {
    // Opens the start/stop screen only while a charging process exists; otherwise the tap does
    // nothing.
    val currentCharge: ChargingProcessEntity? = getChargingProcessRepository().currentChargingProcess.value
    if (currentCharge != null) {
      startActivity(Intent(this, StartStopActivity::class.java))
    }
  }

  fun onScanClick() {
    // A running charge blocks a new scan. Logged-out users go to login with the scan-after-login
    // flag. Both paths expect a RC_BARCODE_CAPTURE result, which onActivityResult handles.
    val currentCharge = getChargingProcessRepository().currentChargingProcess.value
    if (currentCharge != null) {
      AlertDialog.Builder(this)
        .setNeutralButton("Ok", null)
        .setTitle(R.string.dialog_title_error)
        .setMessage(getString(R.string.error_start_charge_cause_current_charge))
        .show()
      return
    }
    if (loggedInCustomer == null) {
      // Not logged in:
      val loginIntent = Intent(this, LoginActivity::class.java)
      loginIntent.putExtra(LoginActivity.EXTRA_SCAN_AND_CHARGE_AFTER_LOGIN, true)
      startActivityForResult(loginIntent, RC_BARCODE_CAPTURE)
    } else {
      val i = Intent(this, BarcodeCaptureActivity::class.java)
      i.putExtra("EXTRA_AUTO_FOCUS", true)
      i.putExtra("EXTRA_USE_FLASH", false)
      startActivityForResult(i, RC_BARCODE_CAPTURE)
    }
  }

  /**
   * showMap and the other show methods leave the menu as it is by default. The click handlers pass
   * true so that a menu tap also toggles the menu. The profile and favourites clicks rely on
   * selectMenuItem's own default of true.
   */
  fun showMap(toggleMenu: Boolean = false) {
    selectMenuItem(menu.binding.btnMap.id, MAP, toggleMenu)
  }

  private fun showList(toggleMenu: Boolean = false) {
    selectMenuItem(menu.binding.btnList.id, LIST, toggleMenu)
  }

  private fun showFavoritesList(toggleMenu: Boolean = false) {
    selectMenuItem(menu.binding.btnFav.id, FAVORITES, toggleMenu)
  }

  private fun showChargingHistory(toggleMenu: Boolean = false) {
    selectMenuItem(menu.binding.btnCharge.id, CHARGING_HISTORY, toggleMenu)
  }

  private fun onProfileClick() {
    selectMenuItem(menu.binding.btnProfile.id, PROFILE)
  }

  private fun onChargingHistoryClick() {
    showChargingHistory(true)
  }

  private fun onListClick() {
    showList(true)
  }

  private fun onMapClick() {
    showMap(true)
  }

  private fun onFavouritesClick() {
    selectMenuItem(menu.binding.btnFav.id, FAVORITES)
  }

  private fun onProductsClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnProducts.id, R.string.url_products)
  }

  private fun onNewsClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnNews.id, R.string.url_news)
  }

  private fun onLegendClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnLegend.id, R.string.url_legend)
  }

  private fun onHelpClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnHelp.id, R.string.url_help)
  }

  private fun onContactClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnContact.id, R.string.url_imprint)
  }

  private fun onFeedbackClick() {
    selectMenuItemThatOpensWebView(menu.binding.btnFeedback.id, R.string.url_feedback)
  }

  private fun onTrackingClick() {
    selectMenuItem(menu.binding.btnSettings.id, MainFragmentType.TRACKING)
  }

  private fun onHomeChargingClick() {
    selectMenuItem(menu.binding.btnHomeCharging.id, MainFragmentType.HOME_CHARGING)
  }

  private fun onLogoClick() {
    menu.toggle()
  }

  /**
   * Resets the previously active menu item, activates the item [menuId] and navigates to the given [destinationFragment].
   * [toggleMenu] toggles the menu after the user's menu selection.
   */
  private fun selectMenuItem(menuId: Int, destinationFragment: MainFragmentType, toggleMenu: Boolean = true) {
    // resetMenuItem also clears the whole back stack, so any detail screen pushed on top is
    // removed before switching.
    resetMenuItem(activeMenuId)
    activeMenuId = menuId
    setMenuItemActive(menuId)
    navigateToFragment(destinationFragment)
    if (toggleMenu) {
      menu.toggle()
    }
  }

  /**
   * All web entries share the WEB_VIEW tag, so switching between them shows the same fragment
   * instance, and only currentWebViewUrl differs.
   */
  private fun selectMenuItemThatOpensWebView(menuId: Int, urlRes: Int) {
    currentWebViewUrl = urlRes
    selectMenuItem(menuId, MainFragmentType.WEB_VIEW)
  }

  /**
   * popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry. The button is
   * found with a safe cast, so an id of 0 or an unknown id restyles nothing.
   */
  private fun resetMenuItem(btnId: Int) {
    try {
      val fm = supportFragmentManager
      fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      val btn = findViewById<View>(btnId) as? Button
      btn?.let {
        with(btn) {
          setTextColor(ContextCompat.getColorStateList(this@MainActivity, R.color.menu_text_selector))
          setBackgroundResource(R.drawable.menu_selector)
          setBackgroundTintList(ContextCompat.getColorStateList(this@MainActivity, R.color.menu_background_selector))

          // For one build flavour, children 0 and 2 of the button's parent and grandparent rows
          // are part of the highlight and are hidden when the item is inactive.
          if (BuildConfigHelper.isOMVApp) {
            (this.parent as LinearLayout).getChildAt(0).visibility = View.INVISIBLE
            (this.parent as LinearLayout).getChildAt(2).visibility = View.INVISIBLE
            (this.parent.parent as LinearLayout).getChildAt(0).visibility = View.INVISIBLE
            (this.parent.parent as LinearLayout).getChildAt(2).visibility = View.INVISIBLE
          }

          setCompoundDrawableTintList(ContextCompat.getColorStateList(this@MainActivity, R.color.menu_text_selector))
        }
      }
    } catch (e: Exception) {
      Log.d("Smatrics", "resetMenuItem Exception$e")
    }
  }

  /**
   * Counterpart of resetMenuItem. It does not touch the back stack, and its cast is not safe, so a
   * failed lookup is caught and logged.
   */
  fun setMenuItemActive(btnId: Int) {
    try {
      val btn = findViewById<View>(btnId) as Button
      with(btn) {
        setTextColor(ContextCompat.getColorStateList(this@MainActivity, R.color.menu_text_selector_active))
        setBackgroundResource(R.drawable.menu_selector_active)
        setBackgroundTintList(
          ContextCompat.getColorStateList(this@MainActivity, R.color.menu_background_selector_active)
        )
        // Shows the same sibling views that resetMenuItem hides for that flavour.
        if (BuildConfigHelper.isOMVApp) {
          (this.parent as LinearLayout).getChildAt(0).visibility = View.VISIBLE
          (this.parent as LinearLayout).getChildAt(2).visibility = View.VISIBLE
          (this.parent.parent as LinearLayout).getChildAt(0).visibility = View.VISIBLE
          (this.parent.parent as LinearLayout).getChildAt(2).visibility = View.VISIBLE
        }
        setCompoundDrawableTintList(ContextCompat.getColorStateList(this@MainActivity, R.color.menu_text_selector_active))
      }
    } catch (e: Exception) {
      Timber.tag("Smatrics").d("resetMenuItem Exception$e")
    }
  }

  /**
   * An open charging history detail takes priority. Any item pops it and calls onResume on the
   * history fragment directly, so that fragment's resume work runs again although its lifecycle
   * did not change. Otherwise, the home icon toggles the menu or, in single-location mode, opens
   * that location's detail screen.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val fm = supportFragmentManager
    val detailFragment = fm.findFragmentByTag("chargingHistoryDetail")
    if (detailFragment != null) {
      fm.popBackStack()
      val historyFragment = fm.findFragmentByTag(MainFragmentType.CHARGING_HISTORY.tag)
      if (historyFragment != null) {
        historyFragment.onResume()
      }
      return true
    } else if (item.itemId == android.R.id.home) {
      if (isSingleChargingLocationInFocus) {
        startActivity(DetailActivity.newIntent(SmatricsApplication.getContext(), singleChargingLocationInFocus!!.id))
      } else {
        menu.toggle()
      }
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Returns only the place chosen in search, never a device fix. It is null unless the selection
   * is a Success with coordinates.
   */
  fun getLocation(): Location? {
    val searchPosition: Coordinates? =
      (searchLocationRepository.selectedLocationFlow.value as? LocationSearchResult.Success)?.coordinates

    searchPosition?.let {
      return Location("").apply {
        latitude = searchPosition.latitude
        longitude = searchPosition.longitude
      }
    }

    return null
  }

  /**
   * When calledFrom is given, only the fragment that NavUtil records as visible may show the
   * spinner; without it, the call always applies. Example: a call with LIST while the map is
   * visible is ignored.
   */
  fun showProgressBar(calledFrom: MainFragmentType? = null) {
    if (calledFrom != null) {
      if (calledFrom != NavUtil.currentlyVisibleFragment) {
        return
      }
    }

    binding.toolbar.progressSpinner.apply {
      setIndeterminate(true)
      visibility = View.VISIBLE
    }
  }

  /**
   * Uses the same rule as showProgressBar, so a hidden fragment cannot stop the spinner of the
   * visible one.
   */
  fun hideProgressBar(calledFrom: MainFragmentType? = null) {
    if (calledFrom != null) {
      if (calledFrom != NavUtil.currentlyVisibleFragment) {
        return
      }
    }

    binding.toolbar.progressSpinner.apply {
      setIndeterminate(false)
      visibility = View.GONE
    }
  }

  /**
   * The checks run in this order: single-location mode, then an open history detail, then the
   * filter, then the back stack. The close-twice rule applies only when the back stack is empty.
   */
  override fun onBackPressed() {

    if (isSingleChargingLocationInFocus) {
      startActivity(DetailActivity.newIntent(SmatricsApplication.getContext(), singleChargingLocationInFocus!!.id))

      return
    }

    val fm = supportFragmentManager
    val backStackLength = fm.backStackEntryCount
    val chargingHistoryDetailFragment = fm.findFragmentByTag("chargingHistoryDetail")
    if (chargingHistoryDetailFragment != null) {
      fm.popBackStack()
      val chargingHistoryFragment = fm.findFragmentByTag(MainFragmentType.CHARGING_HISTORY.tag)
      if (chargingHistoryFragment != null) {
        chargingHistoryFragment.onResume()
      }
      return
    }

    // While the filter is visible, back closes it and drops the unsaved choices. If no fragment
    // has the FILTER tag, the press is ignored.
    if (NavUtil.currentlyVisibleFragment == MainFragmentType.FILTER) {
      // Treat the back button as the close button if we are on the filter tab.
      val filterFragment = fm.findFragmentByTag(MainFragmentType.FILTER.tag) as FilterFragment? ?: return

      filterFragment.closeFilterAndDiscardSelections()
      return
    }

    when (backStackLength) {
      0 -> {
        // A first press shows the toast and starts a 3500 ms window, and a second press inside
        // that window finishes the activity. Example: presses at 0 ms and 2000 ms close the app;
        // presses at 0 ms and 4000 ms show the toast again.
        val now = System.currentTimeMillis()
        if (now - lastBackPress > 3500) {
          lastBackPress = now
          showCloseAppToast(applicationContext, getString(R.string.close_app), Toast.LENGTH_LONG)
        } else {
          finish()
        }
      }

      else -> super.onBackPressed()
    }
  }

  /**
   * This toast is to make sure the user really wants to close the app
   * Yet another benefit: we can make it look the way we want to
   */
  fun showCloseAppToast(context: Context?, msg: String?, duration: Int) {
    // Uses a custom layout as the toast view, centered on screen.
    val binding = CloseAppToastBinding.inflate(LayoutInflater.from(context))
    binding.message.text = msg
    val toast = Toast(context)
    toast.duration = duration
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.view = binding.root
    toast.show()
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only the barcode request code is handled here. The login screen started for scan-and-charge
    // returns with the same code.
    if (requestCode == RC_BARCODE_CAPTURE) {
      when (resultCode) {
        CommonStatusCodes.SUCCESS -> {
          if (data != null) {
            var barcode = data.getStringExtra(BarcodeCaptureActivity.EXTRA_BARCODE_EVSE_ID)

            // A non-empty EVSE id still needs a logged-in customer. Credit card payers also need
            // payment info that is neither expired nor blocked. Missing info counts as valid: a
            // null isExpired passes and a null blocked is read as false. Other payment methods
            // start charging without a check.
            if (!TextUtils.isEmpty(barcode)) {
              // "Check" the payment method
              if (loggedInCustomer == null) {
                AlertDialog.Builder(this)
                  .setNeutralButton("OK", null)
                  .setMessage(R.string.dialog_detail_not_logged_in)
                  .show()
                return
              } else if (loggedInCustomer!!.paymentMethod == PaymentMethod.CREDIT_CARD) {
                val paymentOK = loggedInCustomer?.paymentInfo?.isExpired != true
                val paymentBlocked = loggedInCustomer?.paymentInfo?.blocked ?: false

                if (!paymentOK || paymentBlocked) {
                  AlertDialog.Builder(this)
                    .setNeutralButton("OK", null)
                    .setMessage(R.string.error_start_charge_cause_payment)
                    .show()
                  return
                }
              }

              // The start screen receives the scanned EVSE id.
              startActivity(StartStopActivity.createStartIntent(this@MainActivity, barcode, true))
            }
          } else Timber.d(
            "No barcode captured, intent data is null"
          )
        }

        else -> Timber.e(
          CommonStatusCodes
            .getStatusCodeString(resultCode)
        )
      }
    } else super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Location updates resume here after onPause removed them.
   */
  override fun onResume() {
    super.onResume()
    // Request location updates only if location permission was granted.
    if (requestingLocationUpdates) startLocationUpdates()
    // onResume runs many times and only onDestroy unregisters, so the guard keeps the activity
    // from registering twice. EventBus rejects a second registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    val isLoggedIn: Boolean = (loggedInCustomer != null)

    // App shortcuts are recognized by the intent action, and each branch loads its screen and sets
    // the highlight itself. The last two branches also depend on white-labeling switches.
    if ("android.intent.action.shortcutfavorites" == this.intent.action) {
      navigateToFragment(FAVORITES)
      if (activeMenuId != 0) {
        resetMenuItem(activeMenuId)
      }
      activeMenuId = R.id.btn_fav
      setMenuItemActive(activeMenuId)
    } else if (WhitelabelingManager.SHORTCUT_LAST_CHARGES_ENABLED &&
      "android.intent.action.lastcharges" == this.intent.action
    ) {
      if (!isLoggedIn) {
        loadMapFragment()
        onLoginClick()
      } else {
        loadMapFragment()
        onChargingHistoryClick()
        activeMenuId = R.id.btn_charge
        setMenuItemActive(activeMenuId)
        // onChargingHistoryClick toggles the menu, which opens it if it was closed; this closes it
        // again.
        if (menu.isMenuShowing) {
          menu.toggle()
        }
      }
    } else if (WhitelabelingManager.SHORTCUT_SCAN_AND_CHARGE_ENABLED &&
      "android.intent.action.scancharge" == this.intent.action
    ) {
      loadMapFragment()
      if (isLoggedIn) {
        onScanClick()
      } else {
        onLoginClick()
      }
    }
    // Clearing the action keeps the shortcut branches above from running again on the next resume
    // with the same intent.
    this.intent.action = ""

    if (locationDisposable == null) {
      locationDisposable = CompositeDisposable()
    }
    // Only two build flavours rebuild the menu on every resume.
    if (BuildConfigHelper.isSmatricsApp || BuildConfigHelper.isPREApp) {
      updateSlidingMenu()
    }
    // Fetched again on each resume, so the token is also available when createNotificationChannel
    // never ran.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
      task.exception?.printStackTrace()
      if (task.isSuccessful) {
        this.firebaseToken = task.result
      }
    }
  }

  /**
   * Checks only the fine location permission, not whether location is switched on, and returns
   * false when only coarse access is granted.
   */
  fun checkLocationEnabled(): Boolean {
    val result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
    return result == PackageManager.PERMISSION_GRANTED
  }

  fun updateSlidingMenu() {
    // The charging process and its EVSE are read on IO, and the current-charge button is updated
    // on the main thread. The rest of the menu is updated at once and may finish first.
    lifecycleScope.launch(Dispatchers.IO) {
      val currentChargingProcess = getChargingProcessRepository().currentChargingProcess.value
      val currentChargingEvse: DisplayEvse? = currentChargingProcess?.evseId?.let {
        getChargingLocationRepository().getEvseById(it)
      }

      withContext(Dispatchers.Main) {
        updateCurrentChargeButton(currentChargingProcess, currentChargingEvse)
      }
    }

    // Profile and history follow the auth state's authorization, while the login label and
    // register button follow whether it has a non-empty email, so the two conditions can differ.
    val isLoggedIn = getAuthorizationManager().getAuthState()?.isAuthorized == true

    menu.binding.btnProfile.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    menu.binding.btnCharge.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    // Home charging entries appear only for customers whose roles include FLEET_DRIVER. No
    // customer counts as not a fleet driver.
    val isFleetDriver = loggedInCustomer?.roles?.contains(Role.FLEET_DRIVER)?:false
    menu.binding.homeChargingSection.visibility = if (isFleetDriver) View.VISIBLE else View.GONE
    menu.binding.btnHomeCharging.visibility = if (isFleetDriver) View.VISIBLE else View.GONE

    val email = getAuthorizationManager().getAuthState()?.getAuthorizedUserEmail()

    if (email != null && email.isNotEmpty()) {
      // onLoginClick compares against this label to choose logout.
      menu.binding.btnLogin.setText(R.string.logout)
      menu.binding.btnRegister.visibility = View.GONE
    } else {
      // Not logged in:
      menu.binding.llLogin.visibility = View.VISIBLE
      menu.binding.btnLogin.setText(R.string.menu_login)
      // One flavour never shows the register button.
      if (!BuildConfigHelper.isPREApp) {
        menu.binding.btnRegister.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Disposed before super.onStop; onResume creates a new one.
   */
  override fun onStop() {
    locationDisposable?.apply {
      dispose()
      locationDisposable = null
    }

    super.onStop()
  }

  override fun onDestroy() {
    // Registered in onResume and unregistered only here, so events still arrive while the activity
    // is paused or stopped.
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  fun hideToolbarLogo() {
    binding.toolbar.toolbarLogo.visibility = View.GONE
  }

  fun showToolbarLogo() {
    binding.toolbar.toolbarLogo.visibility = View.VISIBLE
  }

  /**
   * Once created, each main fragment stays added and is only hidden or shown, so its state
   * survives switching. All fragments are hidden first. Then the target is shown if its tag
   * exists, or it is created from the enum's factory and added; the two commits run in that order.
   * FILTER is skipped so that lastVisibleFragmentBeforeFilter keeps the screen from which the
   * filter was opened.
   */
  fun navigateToFragment(mainFragmentType: MainFragmentType) {
    // Remember the last fragment shown before the filter:
    if (mainFragmentType != FILTER) {
      NavUtil.lastVisibleFragmentBeforeFilter = mainFragmentType
    }

    if (supportFragmentManager.findFragmentByTag(mainFragmentType.tag) != null) {
      hideAllCurrentFragments()

      supportFragmentManager.beginTransaction()
        .show(supportFragmentManager.findFragmentByTag(mainFragmentType.tag)!!)
        .commit()
    } else {
      hideAllCurrentFragments()

      supportFragmentManager.beginTransaction()
        .add(R.id.container, mainFragmentType.createFragment(), mainFragmentType.tag)
        .commit()
    }

    // Set last, after the commits are queued. The progress bar methods compare against it.
    NavUtil.currentlyVisibleFragment = mainFragmentType
  }

  /**
   * Scrolls an existing list before showing it. If the list was never created, a new one is added
   * without scrolling.
   */
  fun navigateToListFragmentAndScrollToTop() {
    val stationListFragment = supportFragmentManager.findFragmentByTag(LIST.tag) as? StationListFragment

    stationListFragment?.apply {
      scrollToTop()
    }

    navigateToFragment(LIST)
  }

  private fun hideAllCurrentFragments() {
    val ft = supportFragmentManager.beginTransaction()
    // Hides every fragment the manager holds, including the untagged single-location map.
    for (currentFragment in supportFragmentManager.fragments) {
      ft.hide(currentFragment)
    }
    ft.commit()
  }

  companion object {
    const val EXTRA_FRAGMENT_NAME = "EXTRA_FRAGMENT_NAME"
    const val EXTRA_SINGLE_CHARGING_LOCATION_IN_FOCUS = "EXTRA_SINGLE_CHARGING_LOCATION_IN_FOCUS"
    const val EXTRA_IS_SINGLE_CHARGING_LOCATION_IN_FOCUS = "EXTRA_IS_SINGLE_CHARGING_LOCATION_IN_FOCUS"
    const val RC_BARCODE_CAPTURE = 9001
    const val USE_SEARCH_LOCATION = "USE_SEARCH_LOCATION"
    const val USE_FILTER = "USE_FILTER"
    const val ACTIVE_MENU_ID = "ACTIVE_MENU_ID"
    const val STATION_FILTER = "STATION_FILTER"
    /**
     * Builds the intent that parseExtras reads. The location JSON and the focus flag, set to true,
     * are added only when a location is given. A null fragment name is stored as a null extra, and
     * parseExtras copies it into fragmentName because the key is present.
     */
    fun createIntent(
      context: Context,
      fragment: String?,
      singleChargingLocationInFocus: B2CChargingLocation? = null
    ): Intent {
      val intent = Intent(context, MainActivity::class.java)
      intent.putExtra(EXTRA_FRAGMENT_NAME, fragment)
      singleChargingLocationInFocus?.let { chargingLocation ->
        intent.putExtra(
          EXTRA_SINGLE_CHARGING_LOCATION_IN_FOCUS,
          Json.encodeToString(chargingLocation)
        )
        intent.putExtra(EXTRA_IS_SINGLE_CHARGING_LOCATION_IN_FOCUS, true)
      }
      return intent
    }
  }

  /**
   * tag names the fragment in the fragment manager, and createFragment runs only when
   * navigateToFragment finds no fragment with that tag. FAVORITES builds a list fragment variant
   * under its own tag, so it and LIST are separate instances.
   */
  enum class MainFragmentType(val tag: String, val createFragment: () -> Fragment) {
    MAP("MAP", { StationMapFragment() }),
    LIST("LIST", { StationListFragment() }),
    FAVORITES("FAVORITES", { StationListFragment.getFavoritesFragment() }),
    FILTER("FILTER", { FilterFragment() }),
    PROFILE("PROFILE", { ProfileFragment() }),
    CHARGING_HISTORY("CHARGING_HISTORY", { ChargingHistoryFragment() }),
    WEB_VIEW( "WEB_VIEW", { WebViewFragment() }),
    TRACKING("TRACKING", { TrackingFragment() }),
    HOME_CHARGING("HOME_CHARGING", { HomeChargingFragment() }),
  }
}
