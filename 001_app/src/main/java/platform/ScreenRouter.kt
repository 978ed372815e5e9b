package platform

/** Handed to the main navigation for routing between whole screens. */
class ScreenRouter
