/*
 * Estimates a rate of change from timed samples kept in a 20-slot ring buffer. addDataPoint
 * advances index and then overwrites that slot, so after any add, index names the newest sample.
 * calculateVelocity walks backward from that sample, gathering values and negated ages while
 * samples stay within 100 time units of the newest and within 40 of each other. If enough samples
 * were gathered, it derives a slope through Regression.leastSquaresFit or through an
 * accumulated-energy loop, chosen by strategy, then scales by 1000 and clamps to the given
 * maximum.
 */
package app.velocity;

import app.faults.UnexpectedCaseException;
import app.input.InputSource;
import app.shared.Ranges;
import app.util.Checks;
import app.work.Regression;

public final class VelocityTracker { private static final int HorizonMs = 100;
    private static final int MinSampleSize = 3;
    private static final int AssumePointerMoveStoppedMs = 40;
    private static final int HistorySize = 20;

    public int index;

    public final boolean inverted;
    public final int strategy;
    public final int minSamples;

    public final DataPointAtTime[] samples;

    // Temporary buffers for velocity calculation
    public final float[] positions;
    public final float[] ages;
    public final float[] scratch;

    {
        samples = new DataPointAtTime[HistorySize];
        positions = new float[HistorySize];
        ages = new float[HistorySize];
        scratch = new float[3];
    }

    public VelocityTracker() {
        this.inverted = false;
        this.strategy = 1;
        // This constructor fixes strategy at 1; minSamples is 3 when InputSource.ordinal gives 0,
        // 2 when it gives 1, and any other result throws.
        this.minSamples = switch (InputSource.ordinal(this.strategy)) {
            case 0:
                yield MinSampleSize;
            case 1:
                yield MinSampleSize - 1;
            default:
                throw new UnexpectedCaseException(0);
        };
    }

    public final void addDataPoint(final float dataPoint, final long time) {
        // index advances before the write, so the first sample lands in slot 1, and the 21st wraps
        // back to slot 1, replacing the oldest.
        this.index = (this.index + 1) % HistorySize;
        final DataPointAtTime existing = this.samples[this.index];
        if (existing == null) {
            final DataPointAtTime newSample = new DataPointAtTime();
            newSample.time = time;
            newSample.dataPoint = dataPoint;
            this.samples[this.index] = newSample;
        } else {
            existing.time = time;
            existing.dataPoint = dataPoint;
        }
    }

    public final float calculateVelocity(final float maximumVelocity) {
        // The negated test also rejects NaN, because every comparison with NaN is false.
        if (!(maximumVelocity > 0.0f)) {
            Checks.fail("maximumVelocity should be a positive value. You specified=" + maximumVelocity);
            throw null;
        }

        final DataPointAtTime newestSample = this.samples[this.index];
        float velocity = 0f;

        if (newestSample != null) {
            int count = 0;
            DataPointAtTime previousSample = newestSample;
            int newestIndex = this.index;

            // Collect samples within the time window
            while (true) {
                final DataPointAtTime candidate = this.samples[newestIndex];

                if (candidate == null) {
                    break;
                }

                final float age = (float) (newestSample.time - candidate.time);
                final float dt = Math.abs((float) (candidate.time - previousSample.time));

                // With strategy 1, as set by this constructor, each gap is measured between
                // neighbours; otherwise, unless inverted, every gap is measured against the newest
                // sample.
                previousSample = (this.strategy == 1 || this.inverted) ? candidate : newestSample;

                // Example: with the newest at time 200 and candidates at 190 and 140, 190 is kept,
                // but 140 lies 50 before its neighbour, over 40, so the walk stops there.
                final boolean acceptSample = (age <= HorizonMs) && (dt <= AssumePointerMoveStoppedMs);

                if (!acceptSample) {
                    break;
                }

                final int writeIndex = count++;
                this.positions[writeIndex] = candidate.dataPoint;
                this.ages[writeIndex] = -age;

                // Steps back one slot, wrapping from 0 to 19.
                newestIndex = (newestIndex == 0 ? HistorySize : newestIndex) - 1;

                if (count >= HistorySize) {
                    break;
                }
            }

            if (count >= this.minSamples) {
                final float calculatedVelocity = switch (InputSource.ordinal(this.strategy)) {
                    case 0:
                        try {
                            Regression.leastSquaresFit(this.ages, this.positions, count, this.scratch);
                            yield this.scratch[1];
                        } catch (final IllegalArgumentException ignored) {
                            // Return 0 if the fit fails
                            yield 0f;
                        }
                    case 1:
                        float work = 0f;
                        int lastIndex = count - 1;
                        float pos0 = this.ages[lastIndex];

                        // Walks from the oldest pair to the newest; pairs with equal ages are
                        // skipped, which avoids a zero time difference.
                        for (int i = lastIndex; i > 0; --i) {
                            float pos1 = this.ages[i - 1];

                            if (pos0 != pos1) {
                                float dataPoint1 = this.inverted ? -this.positions[i - 1] : this.positions[i] - this.positions[i - 1];
                                float v0 = dataPoint1 / (pos0 - pos1);
                                // work is treated as half the squared velocity: vPrev recovers the
                                // signed velocity it implies, and each step moves work toward v0
                                // weighted by its size. Example: ages 0 and -10 with values 5 and
                                // 0 give v0 = 0.5, work 0.25 halved to 0.125, result 0.5, or 500
                                // after scaling.
                                float vPrev = (float) Math.sqrt((float) (2 * Math.abs(work))) * Math.signum(work);
                                work += (v0 - vPrev) * Math.abs(v0);

                                if (i == lastIndex) {
                                    work *= 0.5f;
                                }
                            }

                            pos0 = pos1;
                        }

                        yield (float) Math.sqrt(2 * Math.abs(work)) * Math.signum(work);

                    default:
                        throw new UnexpectedCaseException(0);
                };

                // Scales a rate per time unit to a rate per 1000 time units, which is per second
                // when times are milliseconds.
                velocity = calculatedVelocity * 1000;
            }
        }

        // Zero and NaN both return 0; otherwise the sign is kept and the magnitude is capped at
        // maximumVelocity.
        if (velocity != 0f && !Float.isNaN(velocity)) {
            if (velocity > 0) {
                return Ranges.coerceAtMost(velocity, maximumVelocity);
            }
            return Ranges.coerceAtLeast(velocity, -maximumVelocity);
        }

        return 0f;
    }
}
