/*
 * Non-recoverable singleton player state; equality is by type alone, so instances with different
 * flags still compare equal and share the constant hashCode.
 */
package player;

public final class SyncPlayerForLiveState extends PlayerState {
	public static final SyncPlayerForLiveState instance = new SyncPlayerForLiveState(false);

	public SyncPlayerForLiveState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof SyncPlayerForLiveState;
	}

	@Override
	public final int hashCode() {
		return 1658636472;
	}

	@Override
	public final String toString() {
		return "SyncPlayerForLive";
	}
}
