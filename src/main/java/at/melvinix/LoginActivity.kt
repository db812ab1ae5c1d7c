/*
 * Signs a user in with e-mail and password, or registers them first. Registration calls the REST
 * API on an IO thread and then goes on to the same login, which is an OAuth password-grant token
 * request made through AppAuth. When a token arrives, the code stores a new AuthState in the
 * authorization manager, posts a GetCustomerEvent on the default EventBus, may open the barcode
 * scanner, and then closes the screen. Failures are turned into messages shown below the form.
 */
package at.melvinix

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import at.melvinix.core.BaseActivity
import at.melvinix.data.network.b2c.model.RegisterRequest
import at.melvinix.databinding.ActivityLoginBinding
import at.melvinix.io.rest.events.GetCustomerEvent
import at.melvinix.scanner.BarcodeCaptureActivity
import de.greenrobot.event.EventBus
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import retrofit2.HttpException
import timber.log.Timber

class LoginActivity : BaseActivity() {

    companion object {
        const val EXTRA_REGISTER = "EXTRA_REGISTER"
        const val EXTRA_SCAN_AND_CHARGE_AFTER_LOGIN = "EXTRA_SCAN_AND_CHARGE_AFTER_LOGIN"

        fun createIntent(context: Context, register: Boolean): Intent =
            Intent(context, LoginActivity::class.java).putExtra(EXTRA_REGISTER, register)
    }

    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    private var register = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        register = intent.getBooleanExtra(EXTRA_REGISTER, false)
        if (register) {
            binding.tvLoginTitle.setText(R.string.menu_register)
            binding.btnLoginSubmit.setText(R.string.menu_register)
        }
        binding.btnLoginSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString()
        // The e-mail is trimmed but the password is used exactly as typed, so spaces in a password
        // count.
        if (email.isEmpty() || password.isEmpty()) {
            showError(R.string.screens_login_error_empty)
            return
        }
        // Loading stays on through both registration and login; only the error paths and the token
        // callback turn it off.
        setLoading(true)
        if (!register) {
            login(email, password)
            return
        }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    SmatricsApplication.getComponent().b2cApi.register(RegisterRequest(email, password))
                }
            } catch (e: Exception) {
                // Cancellation is rethrown, so leaving the screen cancels the coroutine instead of
                // showing an error.
                if (e is CancellationException) throw e
                Timber.e(e)
                setLoading(false)
                showError(
                    when {
                        // A 409 answer means the address is already taken. Any other HTTP code
                        // falls through to the server message, and IOException covers connection
                        // failures.
                        e is HttpException && e.code() == 409 -> R.string.screens_register_error_exists
                        e is IOException -> R.string.screens_login_error_network
                        else -> R.string.screens_login_error_server
                    }
                )
                return@launch
            }
            login(email, password)
        }
    }

    private fun login(email: String, password: String) {
        val request = TokenRequest.Builder(authorizationManager.serviceConfiguration, authorizationManager.clientId)
            .setGrantType("password")
            .setAdditionalParameters(mapOf("username" to email, "password" to password))
            .build()
        // The callback can arrive after the screen is gone, which is why isDestroyed is checked
        // before any view is touched.
        authorizationManager.authService.performTokenRequest(request) { response, ex ->
            if (isDestroyed) return@performTokenRequest
            setLoading(false)
            if (response != null) {
                // A refresh request needs the configuration and client id of an authorization response.
                val authRequest = AuthorizationRequest.Builder(
                    authorizationManager.serviceConfiguration, authorizationManager.clientId,
                    ResponseTypeValues.CODE, Uri.parse("at.melvinix:/oauth2redirect")
                ).build()
                // The token response and any exception are passed into the new state, which
                // replaces the previous one.
                authorizationManager.authState = AuthState(AuthorizationResponse.Builder(authRequest).build(), response, ex)
                EventBus.getDefault().post(GetCustomerEvent())
                Toast.makeText(this, R.string.screens_login_success, Toast.LENGTH_SHORT).show()
                if (intent.getBooleanExtra(EXTRA_SCAN_AND_CHARGE_AFTER_LOGIN, false)) {
                    // The scan's result goes to whoever started the login.
                    startActivity(
                        Intent(this, BarcodeCaptureActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    )
                }
                finish()
            } else {
                Timber.e(ex)
                // Only the invalid_grant error code is read as a wrong password; every other
                // failure, including a null exception, gets the network message.
                showError(
                    if (ex?.error == "invalid_grant") R.string.screens_login_error_wrong_password
                    else R.string.screens_login_error_network
                )
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.pbLogin.visibility = if (loading) View.VISIBLE else View.GONE
        // Disabling the button stops a second submit while a request is running.
        binding.btnLoginSubmit.isEnabled = !loading
        if (loading) binding.tvLoginError.visibility = View.GONE
    }

    private fun showError(@StringRes message: Int) {
        binding.tvLoginError.setText(message)
        binding.tvLoginError.visibility = View.VISIBLE
    }
}
