package app.api

import java.io.IOException

/** The backend answered with an error status; [code] is its error code (e.g. subscription_required). */
class ApiException(val status: Int, val code: String) : IOException("HTTP $status: $code")
