package text

/**
 * The e-mail addresses in a stored field: split on commas, semicolons and white space, blanks
 * dropped. An empty field gives an empty list.
 */
fun String.emailsOf(): List<String> =
    split(',', ';', ' ', '\n', '\t').map { it.trim() }.filter { it.isNotEmpty() }
