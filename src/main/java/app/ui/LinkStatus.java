/*
 * Immutable value pairing two flags, whether the band is connected and whether the app is open,
 * with equality, hash and string form all based on exactly those two fields.
 */
package app.ui;

public final class LinkStatus {
    public final boolean appOpen;
    public final boolean bandConnected;

    /**
     * Takes the band flag first and the app flag second, the reverse of the field declaration
     * order, so callers must pass bandConnected before appOpen.
     */
    public LinkStatus(boolean arg1, boolean arg2) {
        super();
        this.bandConnected = arg1;
        this.appOpen = arg2;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof LinkStatus)) {
            return false;
        }

        if(this.bandConnected != (((LinkStatus)other).bandConnected)) {
            return false;
        }

        return this.appOpen == ((LinkStatus)other).appOpen;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.appOpen) + Boolean.hashCode(this.bandConnected) * 0x1F;
    }

    @Override
    public final String toString() {
        return "LinkStatus(bandConnected=" + this.bandConnected + ", appOpen=" + this.appOpen + ")";
    }
}
