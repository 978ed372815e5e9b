/*
 * A three-state status: NO_OP, ACTIVE or ERROR.
 */
package app1001.common.domain.model.cms

enum class ApplicationStatus {
    NO_OP,
    ACTIVE,
    ERROR,
}
