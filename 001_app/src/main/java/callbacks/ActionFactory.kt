package callbacks

/**
 * Makes the actions screens run on clicks, several factories merged into one class. [kind] says
 * which of the merged use cases this instance is; the number is fixed at each construction site
 * and instances with different kinds are not interchangeable.
 */
class ActionFactory(
    val kind: Int
)
