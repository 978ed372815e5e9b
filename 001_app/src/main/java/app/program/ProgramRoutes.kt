/*
 * Holds the deep links that open the program destination's route.
 */
package app.program

import app.deeplink.appDeepLinks
import program.ProgramDestination

val programDeepLinks = appDeepLinks(ProgramDestination.route)
