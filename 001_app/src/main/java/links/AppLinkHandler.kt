package links

/** Handed to the main navigation for the app links it opens. */
class AppLinkHandler
