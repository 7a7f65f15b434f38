/*
 * Mutable sample of a time and a value, overwritten in place by VelocityTracker's ring buffer,
 * with value equality on both fields.
 */
package app.velocity;

public final class DataPointAtTime {
    public long time;
    public float dataPoint;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataPointAtTime o)) return false;

        if (this.time != o.time) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // Float.hashCode.
        if (Float.compare(this.dataPoint, o.dataPoint) != 0) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.time);
        result = 31 * result + Float.hashCode(this.dataPoint);

        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DataPointAtTime(time=");

        sb.append(this.time);
        sb.append(", dataPoint=");
        sb.append(this.dataPoint);
        sb.append(')');

        return sb.toString();
    }
}
