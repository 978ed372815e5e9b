/*
 * Recoverable singleton player state; equality checks only the type, so every instance equals
 * every other whatever its flag, and all share one constant hashCode.
 */
package player;

public final class NotAvailableStreamErrorState extends PlayerState {
	public static final NotAvailableStreamErrorState instance = new NotAvailableStreamErrorState(true);

	public NotAvailableStreamErrorState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof NotAvailableStreamErrorState;
	}

	@Override
	public final int hashCode() {
		return -1622067087;
	}

	@Override
	public final String toString() {
		return "NotAvailableStreamError";
	}
}
