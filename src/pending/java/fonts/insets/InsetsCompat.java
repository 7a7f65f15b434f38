/*
 * Immutable left, top, right and bottom inset value that converts to and from
 * android.graphics.Insets. The factory methods return one shared NONE instance whenever all four
 * edges are zero.
 */
package fonts.insets;

import text.PercentFormatter;

import android.graphics.Insets;

public final class InsetsCompat {

	public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);

	public final int left, top, right, bottom;

	public InsetsCompat(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Takes the larger value on each edge: (1,5,0,0) and (3,2,0,0) give (3,5,0,0). A null argument
	 * throws NullPointerException.
	 */
	public static InsetsCompat max(InsetsCompat a, InsetsCompat b) {
		return of(Math.max(a.left, b.left), Math.max(a.top, b.top),
				  Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
	}

	public static InsetsCompat of(int left, int top, int right, int bottom) {
		// All-zero edges return the shared NONE, but the public constructor can still make new
		// zero instances, so compare with equals, not ==.
		return left == 0 && top == 0 && right == 0 && bottom == 0
				? NONE
				: new InsetsCompat(left, top, right, bottom);
	}

	public static InsetsCompat fromPlatform(Insets insets) {
		return of(insets.left, insets.top, insets.right, insets.bottom);
	}

	public final Insets toPlatform() {
		return PercentFormatter.insetsOf(left, top, right, bottom);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so only objects whose class is exactly
		// InsetsCompat can be equal.
		if (o == null || getClass() != o.getClass()) return false;

		InsetsCompat insets = (InsetsCompat)o;
		return bottom == insets.bottom && left == insets.left
			&& right == insets.right && top == insets.top;
	}

	@Override
	public final int hashCode() {
		// Folds the edges in the order left, top, right, bottom with multiplier 31, matching the
		// four fields equals compares.
		int result = left;
		result = 31 * result + top;
		result = 31 * result + right;
		result = 31 * result + bottom;
		return result;
	}

	@Override
	public final String toString() {
		return PercentFormatter.appendAndBuild(new StringBuilder("Insets{left=").append(left)
				.append(", top=").append(top)
				.append(", right=").append(right)
				.append(", bottom="), bottom, '}');
	}
}
