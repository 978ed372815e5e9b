package app1001.common.domain.model.telecoms

/**
 * Type of telecom flow
 */
enum class TelecomFlowType {
    /**
     * Default flowType of TelecomsActivationState before any flow is chosen.
     */
    NONE,
    ACTIVATION,
    RENEWAL
}
