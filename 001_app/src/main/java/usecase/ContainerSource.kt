package usecase

import app.prefetch.ContentDataSource

/**
 * Content containers (rails and pages) read from [dataSource], several sources merged into one
 * class. [kind] says which of the merged use cases this instance is; the number is fixed at each
 * construction site and instances with different kinds are not interchangeable.
 */
class ContainerSource(
    val dataSource: ContentDataSource,
    val kind: Int
) {
    /** Fetches the held content again from the backend; a failed fetch comes back as a failure. */
    suspend fun refresh(): Result<Unit> = dataSource.refresh()
}
