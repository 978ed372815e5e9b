/*
 * Base of player states; isRecoverable is fixed when each state is constructed.
 */
package player;

public abstract class PlayerState {
	public final boolean isRecoverable;

	public PlayerState(boolean isRecoverable) {
		this.isRecoverable = isRecoverable;
	}
}
