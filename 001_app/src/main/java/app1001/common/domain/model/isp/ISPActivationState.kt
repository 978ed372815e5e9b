/*
 * UI state of ISP activation: error, loading button, which partner bottom sheet is shown, and the
 * external URL.
 */
package app1001.common.domain.model.isp

data class ISPActivationState(
    val isActivationError: Boolean = false,
    val isActivationButtonLoading: Boolean = false,
    val showOsnContentBottomSheet: Boolean = false,
    val showTodContentBottomSheet: Boolean = false,
    val externalUrl: String? = null,
)
