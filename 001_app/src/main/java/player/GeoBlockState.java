/*
 * Recoverable singleton player state whose instances all compare equal by type alone, which the
 * constant hashCode matches.
 */
package player;

public final class GeoBlockState extends PlayerState {
	public static final GeoBlockState instance = new GeoBlockState(true);

	public GeoBlockState(boolean isRecoverable) {
		super(isRecoverable);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof GeoBlockState;
	}

	@Override
	public final int hashCode() {
		return 2015358077;
	}

	@Override
	public final String toString() {
		return "GeoBlock";
	}
}
