package at.melvinix.data.network.b2c

import net.openid.appauth.AuthState

/**
 * Email claim of the parsed ID token, or null when it is absent or not a string.
 */
fun AuthState.getAuthorizedUserEmail(): String? = parsedIdToken?.additionalClaims?.get("email") as? String
