/*
 * Builds a Typeface from font files named by content URIs. Each spec is opened read-only through
 * the ContentResolver and turned into a Font with its weight, slant and collection index, and the
 * fonts are gathered into one FontFamily. The family's default style is the member whose style is
 * closest to weight 400 upright by FontMatcher.styleDistance. Any failure while building returns
 * null, as does an input where no file opens.
 */
package fonts.insets;

import graphics.FontMatcher;

import provider.FontSpec;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public abstract class TypefaceBuilder {

	public static final FontMatcher LOCK = new FontMatcher(19);

	static {
		new FontMatcher(29);
	}

	public static Typeface buildTypeface(Context context, FontSpec[] specs) {
		ContentResolver contentResolver = context.getContentResolver();
		Typeface typeface = null;
		try {
			FontFamily.Builder familyBuilder = null;
			for (FontSpec spec : specs) {
				// A null descriptor or an IOException skips only that spec. The descriptor is
				// closed once the Font has been built.
				try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(spec.uri, "r", null)) {
					if (descriptor == null) {
						continue;
					}
					Font font = new Font.Builder(descriptor).setWeight(spec.weight).setSlant(spec.italic ? 1 : 0)
							.setTtcIndex(spec.ttcIndex).build();
					// The first font that opens seeds the builder, because FontFamily.Builder
					// needs a font to start from.
					if (familyBuilder == null) {
						familyBuilder = new FontFamily.Builder(font);
					} else {
						familyBuilder.addFont(font);
					}
				} catch (IOException ignored) {
				}
			}
			if (familyBuilder != null) {
				FontFamily family = familyBuilder.build();
				Typeface.CustomFallbackBuilder typefaceBuilder = new Typeface.CustomFallbackBuilder(family);
				// Pick the font whose style is closest to regular upright.
				FontStyle style = new FontStyle(400, 0);
				Font best = family.getFont(0);
				int bestDistance = FontMatcher.styleDistance(style, best.getStyle());
				for (int i = 1; i < family.getSize(); i++) {
					Font candidate = family.getFont(i);
					int distance = FontMatcher.styleDistance(style, candidate.getStyle());
					// Strict less-than keeps the earlier font when two distances tie.
					if (distance < bestDistance) {
						best = candidate;
						bestDistance = distance;
					}
				}
				typeface = typefaceBuilder.setStyle(best.getStyle()).build();
			}
		} catch (Exception ignored) {
		}
		return typeface;
	}
}
