/*
 * Non-recoverable singleton player state; equality depends only on type, so any two instances are
 * equal whatever flag they carry, matching the constant hashCode.
 */
package player;

public final class BufferCheckErrorState extends PlayerState {
	public static final BufferCheckErrorState instance = new BufferCheckErrorState(false);

	public BufferCheckErrorState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof BufferCheckErrorState;
	}

	@Override
	public final int hashCode() {
		return 620463400;
	}

	@Override
	public final String toString() {
		return "CheckBufferForConnectionError";
	}
}
