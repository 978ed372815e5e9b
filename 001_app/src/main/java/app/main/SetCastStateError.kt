/*
 * Dialog event carrying a CastState to be reported as a cast error.
 */
package app.main

import cast.CastState

internal data class SetCastStateError(val state: CastState) : DialogEvent
