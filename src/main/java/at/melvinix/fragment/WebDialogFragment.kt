/*
 * Shows a web page in a dialog, taking its URL, title and auth-header flag from the arguments
 * bundle that getInstance builds. On view creation it clears cookies, configures the WebView and
 * loads the URL. With the flag set, it first refreshes the token and sends it as a bearer
 * Authorization header. Later link taps go through shouldOverrideUrlLoading, which adds the header
 * only for targets on the same origin as the starting URL. On dismissal with the flag set, it
 * refreshes the token again and posts GetCustomerEvent, plus LogoutUserEvent on an invalid-grant
 * error.
 */
package at.melvinix.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import at.melvinix.R
import at.melvinix.data.network.b2c.AuthorizationManager
import at.melvinix.databinding.FragmentWebBinding
import at.melvinix.io.rest.events.GetCustomerEvent
import at.melvinix.io.rest.events.LogoutUserEvent
import at.melvinix.util.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import de.greenrobot.event.EventBus
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class WebDialogFragment : Hilt_WebDialogFragment(R.layout.fragment_web) {

    @Inject
    lateinit var authorizationManager: AuthorizationManager

    private val binding by viewBinding(FragmentWebBinding::bind)
    /**
     * Starting URL, and also the origin that hasSameOrigin checks later navigations against, so it
     * must be set before any link is followed.
     */
    private var url = ""

    /**
     * When false, no token request is made on load or on dismiss, and every page loads without an
     * Authorization header.
     */
    private var useAuthHeader = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            it.getString(KEY_URL)?.let { url = it }
        }
        arguments?.let { it ->
            useAuthHeader = it.getBoolean(KEY_USE_AUTH_HEADER)
        }

        binding.tvTitle.text = arguments?.getString(KEY_TITLE)
        // Shown until onPageFinished hides it; onPageStarted shows it again for each later
        // navigation.
        binding.pgProgressSpinner.visibility = View.VISIBLE

        try {
            binding.ivBtnCancel.setOnClickListener {
                binding.webview.stopLoading()
                dismiss()
            }

            binding.webview.settings.javaScriptEnabled = true
            binding.webview.settings.domStorageEnabled = true

            binding.webview.webViewClient = object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Keeps the bearer token off pages on other origins; those pages still load,
                    // only without the header.
                    if (useAuthHeader && hasSameOrigin(url)) {
                        loadUrlWithAuthHeader(view, url)
                    } else {
                        view.loadUrl(url)
                    }
                    // Returning true means the WebView does not load the URL itself, so the branch
                    // above performs the only load.
                    return true
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.pgProgressSpinner.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.pgProgressSpinner.visibility = View.GONE
                }
            }

            val cookieManager = CookieManager.getInstance()
            // Cookies are cleared and the store flushed before any load below is issued, so
            // cookies from earlier WebView use are dropped first.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()

            if (useAuthHeader) {
                // Without a stored auth state, the URL loads with no header and no refresh is
                // attempted.
                authorizationManager.authState?.let { authState ->
                    authorizationManager.authService.performTokenRequest(
                        authState.createTokenRefreshRequest()
                    ) { response, ex ->
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            // The callback arrives asynchronously, hence the lifecycle check
                            // above; the refreshed state is stored before its token is used.
                            authState.update(response, ex)
                            // A failed refresh has no token, so the page loads without the header.
                            val headerMap: Map<String, String> = response?.accessToken?.let {
                                mapOf("Authorization" to "Bearer $it")
                            } ?: emptyMap()
                            binding.webview.loadUrl(url, headerMap)
                        }
                    }
                } ?: binding.webview.loadUrl(url)
            } else {
                binding.webview.loadUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.tag("Smatrics").e("WebView initUI EXC%s", e.message)
            // Any exception while wiring up the WebView closes the dialog at once.
            dismissNow()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (useAuthHeader) {
            authorizationManager.authState?.let { authState ->
                authorizationManager.authService.performTokenRequest(
                    authState.createTokenRefreshRequest()
                ) { response, ex ->
                    if (ex != null && ex.code == AUTH_ERROR_CODE_INVALID_GRANT) {
                        // This error code means the refresh grant was rejected, so the user is
                        // logged out; the auth state is still updated and GetCustomerEvent is
                        // still posted afterwards.
                        EventBus.getDefault().post(LogoutUserEvent())
                    }
                    authState.update(response, ex)
                    EventBus.getDefault().post(GetCustomerEvent())
                }
            } ?: EventBus.getDefault().post(GetCustomerEvent())
        }
        super.onDismiss(dialog)
    }

    private fun hasSameOrigin(target: String): Boolean {
        val base = Uri.parse(url)
        val other = Uri.parse(target)
        val baseHost = base.host ?: return false
        val otherHost = other.host ?: return false
        return baseHost.equals(otherHost, ignoreCase = true) &&
            base.scheme.equals(other.scheme, ignoreCase = true) &&
            base.port == other.port
    }

    private fun loadUrlWithAuthHeader(webView: WebView, url: String) {
        // Loads with a bearer header once a token is available. A null token loads without the
        // header, and if the fragment is no longer at least CREATED, nothing is loaded.
        authorizationManager.authState?.let { authState ->
            authState.performActionWithFreshTokens(authorizationManager.authService) { accessToken, _, _ ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    val headerMap: Map<String, String> = accessToken?.let {
                        mapOf("Authorization" to "Bearer $it")
                    } ?: emptyMap()
                    webView.loadUrl(url, headerMap)
                }
            }
        } ?: webView.loadUrl(url)
    }

    companion object {
        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_USE_AUTH_HEADER = "KEY_USE_AUTH_HEADER"

        /**
         * Compared with the refresh exception's code in onDismiss to decide whether to log the
         * user out.
         */
        private const val AUTH_ERROR_CODE_INVALID_GRANT = 2002

        fun getInstance(title: String, url: String, useAuthHeader: Boolean): WebDialogFragment =
            WebDialogFragment().apply {
                // Keys must match those read in onViewCreated; a missing URL leaves url at its
                // initial value, and a missing flag reads as false.
                arguments = bundleOf(
                    KEY_URL to url,
                    KEY_TITLE to title,
                    KEY_USE_AUTH_HEADER to useAuthHeader
                )
                setStyle(STYLE_NO_TITLE, R.style.Theme_Smatrics)
            }
    }

}
