/*
 * Recoverable singleton player state; equals accepts any ConnectionErrorState regardless of its
 * flag, keeping the constant hashCode consistent with equality.
 */
package player;

public final class ConnectionErrorState extends PlayerState {
	public static final ConnectionErrorState instance = new ConnectionErrorState(true);

	public ConnectionErrorState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof ConnectionErrorState;
	}

	@Override
	public final int hashCode() {
		return 1194628585;
	}

	@Override
	public final String toString() {
		return "ConnectionError";
	}
}
