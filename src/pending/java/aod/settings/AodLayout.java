/*
 * Immutable value describing an always-on-display layout: a clock text size as an int, four float
 * spacings and a diagram flag, with field-by-field equality, hashing and a readable string form.
 */
package aod.settings;

import text.PercentFormatter;

import units.FloatCompat;

public final class AodLayout {
	public final int clockSp;
	public final float gap;
	public final float rowGap;
	public final float rowPadding;
	public final float sidePadding;
	public final boolean showDiagram;

	public AodLayout(int clockSp, float gap, float rowGap, float rowPadding, float sidePadding, boolean showDiagram) {
		this.clockSp = clockSp;
		this.gap = gap;
		this.rowGap = rowGap;
		this.rowPadding = rowPadding;
		this.sidePadding = sidePadding;
		this.showDiagram = showDiagram;
	}

	@Override
	public final boolean equals(Object any) {
		if (this == any) return true;
		if (!(any instanceof AodLayout)) return false;

		AodLayout aodLayout = (AodLayout) any;

		// The floats are compared through FloatCompat.same rather than ==, so hashCode must stay
		// consistent with whatever that call treats as equal.
		return clockSp == aodLayout.clockSp
				&& FloatCompat.same(gap, aodLayout.gap)
				&& FloatCompat.same(rowGap, aodLayout.rowGap)
				&& FloatCompat.same(rowPadding, aodLayout.rowPadding)
				&& FloatCompat.same(sidePadding, aodLayout.sidePadding)
				&& showDiagram == aodLayout.showDiagram;
	}

	@Override
	public final int hashCode() {
		// Starts from the clock size times 31. Each call's result feeds the next, in the order
		// gap, rowGap, rowPadding, sidePadding. The flag's hash is added last with no further
		// multiply, so reordering the calls changes every hash.
		int i = Integer.hashCode(clockSp) * 31;
		int iB = io.ktor.client.request.a_2.b(gap, i, 31);
		int iB2 = io.ktor.client.request.a_2.b(rowGap, iB, 31);
		int iB3 = io.ktor.client.request.a_2.b(rowPadding, iB2, 31);
		int iB4 = io.ktor.client.request.a_2.b(sidePadding, iB3, 31);
		return Boolean.hashCode(showDiagram) + iB4;
	}

	@Override
	public final String toString() {
		String gapText = FloatCompat.toText(gap);
		String rowGapText = FloatCompat.toText(rowGap);
		String rowPaddingText = FloatCompat.toText(rowPadding);
		String sidePaddingText = FloatCompat.toText(sidePadding);
		// The result reads AodLayout(clockSp=…, gap=…, rowGap=…, rowPadding=…, sidePadding=…,
		// showDiagram=…). The clock size, the gap text and the labels around them are handed to
		// PercentFormatter.appendFields.
		StringBuilder term = new StringBuilder("AodLayout(clockSp=");
		PercentFormatter.appendFields(term, clockSp, ", gap=", gapText, ", rowGap=");
		return term.append(rowGapText)
				.append(", rowPadding=").append(rowPaddingText)
				.append(", sidePadding=").append(sidePaddingText)
				.append(", showDiagram=").append(showDiagram)
				.append(")").toString();
	}
}
