package cast

import app.cast.CastManager

/** The main screen's view of the Cast framework, as AppScaffold hands it to the main content. */
typealias CastDelegate = CastManager
