package files

/**
 * Works out file names for cached and downloaded files, several resolvers merged into one class.
 * [kind] says which of the merged use cases this instance is; the number is fixed at each
 * construction site and instances with different kinds are not interchangeable.
 */
class FilenameResolver(
    val kind: Int
)
