/*
 * Holds the AppAuth AuthState in memory and mirrors every change to private SharedPreferences as
 * JSON, so a sign-in survives restarts. The constructor restores the saved state. The accessors
 * are synchronized so threads making requests and the UI read one consistent value. The class also
 * creates the AuthorizationService once and builds the endpoint configuration from the base URL
 * held in SPUtils.
 */
package at.melvinix.data.network.b2c;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.json.JSONException;

import java.net.HttpURLConnection;
import java.net.URL;

import at.melvinix.util.SPUtils;
import timber.log.Timber;

/**
 * Keeps the AppAuth state of the signed-in user in the SharedPreferences "auth".
 */
public class AuthorizationManager {
    private static final String PREFS_NAME = "auth";
    private static final String KEY_AUTH_STATE = "authState";
    private static final String CLIENT_ID = "charging-app";

    private final Context context;
    private AuthState authState;
    private AuthorizationService authService;

    public AuthorizationManager(Context context) {
        // Keeps the application context, so the manager never holds the caller's activity.
        this.context = context.getApplicationContext();
        String json = getPrefs().getString(KEY_AUTH_STATE, null);
        if (json != null) {
            try {
                // An unreadable stored state is logged and dropped, which leaves authState null,
                // meaning signed out. The bad entry stays in the prefs until the next set or
                // clear.
                authState = AuthState.jsonDeserialize(json);
            } catch (JSONException e) {
                Timber.e(e, "Stored auth state unreadable");
            }
        }
    }

    public synchronized AuthState getAuthState() {
        return authState;
    }

    /**
     * Memory is updated first, then the prefs are written asynchronously with apply. To sign out,
     * use clearAuthState rather than null, because the value is serialized directly here.
     */
    public synchronized void setAuthState(AuthState authState) {
        this.authState = authState;
        getPrefs().edit().putString(KEY_AUTH_STATE, authState.jsonSerializeString()).apply();
    }

    /**
     * Removes the key, so the next construction also starts signed out.
     */
    public synchronized void clearAuthState() {
        authState = null;
        getPrefs().edit().remove(KEY_AUTH_STATE).apply();
    }

    /**
     * Created lazily and then reused; synchronized keeps two threads from each creating one.
     */
    public synchronized AuthorizationService getAuthService() {
        if (authService == null) {
            // The sign-in service may be plain http (e.g. on localhost)
            AppAuthConfiguration configuration = new AppAuthConfiguration.Builder()
                    .setConnectionBuilder(uri -> (HttpURLConnection) new URL(uri.toString()).openConnection())
                    .setSkipIssuerHttpsCheck(true)
                    .build();
            authService = new AuthorizationService(context, configuration);
        }
        return authService;
    }

    public AuthorizationServiceConfiguration getServiceConfiguration() {
        // Not cached: the base URL is read on every call, so a changed base URL applies to the
        // next sign-in. The base must end with a slash to join with oauth/authorize and
        // oauth/token.
        String baseUrl = SPUtils.INSTANCE.getBaseUrl();
        return new AuthorizationServiceConfiguration(
                Uri.parse(baseUrl + "oauth/authorize"),
                Uri.parse(baseUrl + "oauth/token"));
    }

    public String getClientId() {
        return CLIENT_ID;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
