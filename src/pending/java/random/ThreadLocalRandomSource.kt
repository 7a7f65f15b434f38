/*
 * A RandomSource backed by the calling thread's ThreadLocalRandom. Both nextLong methods return
 * values from 0 inclusive up to until, exclusive.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.RandomSource

internal class ThreadLocalRandomSource : RandomSource() {
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLongFromZero(until: Long): Long = ThreadLocalRandom.current().nextLong(0, until)
    override fun asJavaRandom(): Random = ThreadLocalRandom.current()
}
