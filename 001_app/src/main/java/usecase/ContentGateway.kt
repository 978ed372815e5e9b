package usecase

import app.prefetch.ContentDataSource

/**
 * Content requests (categories, contents and others) over [dataSource], merged into one class.
 * [kind] says which of the merged use cases this instance is; the number is fixed at each
 * construction site and instances with different kinds are not interchangeable.
 */
class ContentGateway(
    val dataSource: ContentDataSource,
    val kind: Int
)
