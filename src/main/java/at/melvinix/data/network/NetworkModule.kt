/*
 * Builds the HTTP stack. The OkHttpClient's interceptor attaches the current bearer token and
 * reports connectivity through a sticky NoConnectionEvent on the default EventBus. Retrofit
 * services decode JSON with a Json instance the caller supplies. The token is read from
 * AuthorizationManager on each request, so signing in or out takes effect without rebuilding the
 * client.
 */
package at.melvinix.data.network

import at.melvinix.data.network.b2c.AuthorizationManager
import at.melvinix.io.rest.events.NoConnectionEvent
import de.greenrobot.event.EventBus
import java.io.IOException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object NetworkModule {

    fun createOkHttpClient(authorizationManager: AuthorizationManager): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // Read on every request rather than once when the client is built.
                val authState = authorizationManager.authState
                val accessToken = authState?.accessToken
                // No header is sent when the state is missing, not authorized, or has no access
                // token.
                if (authState?.isAuthorized == true && accessToken != null) {
                    builder.header("Authorization", "Bearer $accessToken")
                }
                val response = try {
                    chain.proceed(builder.build())
                } catch (e: IOException) {
                    // A cancelled call is no connection problem
                    if (!chain.call().isCanceled()) {
                        // Sticky, so subscribers that register later still see the offline state.
                        EventBus.getDefault().postSticky(NoConnectionEvent())
                    }
                    throw e
                }
                // Any response, including an HTTP error code, shows the network is reachable, so
                // the offline state is cleared.
                EventBus.getDefault().removeStickyEvent(NoConnectionEvent::class.java)
                response
            }
            .build()

    /**
     * Retrofit requires baseUrl to end with a slash for the relative paths declared in the API
     * interfaces to resolve.
     */
    fun <T> createApi(service: Class<T>, baseUrl: String, client: OkHttpClient, json: Json): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(service)
}
