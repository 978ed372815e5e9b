package paging

/**
 * One page of a list: its [items], [count] (where the list has been read to, as the source reports
 * it) and whether more pages follow ([hasMore]). [page] counts from 1; [pageSize] is the size asked
 * for.
 */
data class EpisodesAndCount<T>(
    @JvmField val count: Int,
    @JvmField val items: List<T>,
    @JvmField val hasMore: Boolean,
    val page: Int = 1,
    val pageSize: Int = items.size,
) {
    /**
     * A page read from a paged source; [count] is then the number of that page, so that the next
     * page to read is count + 1.
     */
    constructor(items: List<T>, page: Int, pageSize: Int, hasNextPage: Boolean) :
        this(page, items, hasNextPage, page, pageSize)
}
