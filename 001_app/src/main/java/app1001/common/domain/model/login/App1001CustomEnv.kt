package app1001.common.domain.model.login

/**
 * Backend override for testing builds. All fields empty means no override.
 */
data class App1001CustomEnv(
    val apiSecretKey: String = "",
    val tv1001AppKey: String = "",
    val mwBaseUrl: String = "",
) {
    companion object {
        /** Removes the override. */
        val CLEAR_ENV = App1001CustomEnv()

        /**
         * The staging backend. Its keys and URL are not part of the sources; they have to be
         * filled in before this is used.
         */
        val STAGE_ENV = App1001CustomEnv()
    }
}
