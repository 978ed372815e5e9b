package player

/** Something the player must do once the current step (an ad, a login, a reload) is over. */
fun interface PendingAction {
    fun run()
}
