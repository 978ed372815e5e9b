package app.common

import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * Hands out the configuration a search state was built from. [kind] is the case index the
 * generated callback was made with (the search state's is 10); the configuration handed out does
 * not depend on it.
 */
class ConfigurationCallback(
    private val configuration: MikaConfigurationResponse,
    val kind: Int,
) : () -> MikaConfigurationResponse {
    override fun invoke(): MikaConfigurationResponse = configuration
}
