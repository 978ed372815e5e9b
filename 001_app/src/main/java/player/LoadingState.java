/*
 * Non-recoverable singleton player state; any two LoadingState objects are equal regardless of
 * flag, consistent with the fixed hashCode.
 */
package player;

public final class LoadingState extends PlayerState {
	public static final LoadingState instance = new LoadingState(false);

	public LoadingState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof LoadingState;
	}

	@Override
	public final int hashCode() {
		return -1042085797;
	}

	@Override
	public final String toString() {
		return "Loading";
	}
}
