package app1001.common.domain.model.isp

sealed class ISPActivationEffect {
    data object OnOsnActivationSuccess : ISPActivationEffect()

    data object OnTodActivationSuccess : ISPActivationEffect()

    /** Activation continues on the ISP's site at [redirectionUrl]. */
    data class OnActivateViaIsp(val redirectionUrl: String?) : ISPActivationEffect()
}
