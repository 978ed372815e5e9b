package model

/** An entry of a list of choices, shown by its [title]. */
data class ItemModel(val title: String)
