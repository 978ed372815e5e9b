package message

/** A message the home screen shows in its banner until it is dismissed. */
data class AppMessage(val text: String)
