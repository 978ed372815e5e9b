/*
 * Network status event carrying a connection flag fixed at construction; equality and hashCode
 * depend on isConnected alone, so two events with the same flag are equal.
 */
package player;

import app.util.StringBuilderHelper;

public final class OnNetworkStatusChanged implements NetworkStatusEvent {
	public final boolean isConnected;

	public OnNetworkStatusChanged(boolean connected) {
		this.isConnected = connected;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof OnNetworkStatusChanged) {
			return this.isConnected == ((OnNetworkStatusChanged) obj).isConnected;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Boolean.hashCode(this.isConnected);
	}

	@Override
	public final String toString() {
		// The prefix, the flag and the closing parenthesis are passed to
		// StringBuilderHelper.build.
		return StringBuilderHelper.build(
				new StringBuilder("OnNetworkStatusChanged(isConnected="),
				this.isConnected,
				")");
	}
}
