package app.ui.pageindicator

/** How a code cell of [NavigationOption.OptionField] is bordered: not at all, a bottom line, or its shape outlined. */
enum class IndicatorStyle { None, Line, Outlined }
