/*
 * Colour and preference helpers for the look settings: channel math on packed longs, where i is
 * the bit offset of one 8-bit channel, and reads of keys prefixed with "look." that fall back to a
 * default.
 */
package app.ui;

import java.util.Collection;

public final class LookPreferences {

    public static final long blendChannel(long a, long b, double d, int i) {

        final long channelA = (a >> i) & 255;
        final long channelB = (b >> i) & 255;
        // Mixes a's channel toward b's and rounds: channels 100 and 200 with d = 0.25 give 125,
        // and d of 0 or 1 returns a's or b's channel unchanged.
        return Math.round(((channelB - channelA) * d) + channelA) << i;
    }

    public static final long darkenChannel(int i, long l) {
        // Keeps 15% of the channel, so 200 becomes 30 at the same offset.
        return Math.round(((l >> i) & 255) * 0.15d) << i;
    }

    public static final boolean getBooleanPref(kotlin.jvm.functions.Function1<String, Object> jsonLambda, String str, boolean z) {
        // A stored value that is not a Boolean fails here with ClassCastException instead of
        // falling back to z.
        Boolean invoke = (Boolean) jsonLambda.invoke("look.".concat(str));
        return invoke != null ? invoke.booleanValue() : z;
    }

    public static final String getStringPref(kotlin.jvm.functions.Function1<String, Object> jsonLambda, String str, Collection collection, String str2) {
        // Falls back to the default when the stored value is missing or not one of the allowed values
        String str3 = (String) jsonLambda.invoke("look.".concat(str));
        if (str3 == null || !collection.contains(str3)) {
            str3 = null;
        }
        return str3 != null ? str3 : str2;
    }

}
