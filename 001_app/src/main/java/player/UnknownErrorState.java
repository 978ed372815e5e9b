/*
 * Recoverable singleton player state; all instances compare equal by type regardless of flag,
 * consistent with the constant hashCode.
 */
package player;

public final class UnknownErrorState extends PlayerState {
	public static final UnknownErrorState instance = new UnknownErrorState(true);

	public UnknownErrorState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof UnknownErrorState;
	}

	@Override
	public final int hashCode() {
		return -1757231073;
	}

	@Override
	public final String toString() {
		return "UnknownError";
	}
}
