package app.premium.ui

/**
 * The content type of a lazy list's item at an index: the item is read and, as with the list's
 * default content type, none is given.
 */
class ItemKeyFunction(private val items: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
