/*
 * Adapts kotlin.random.Random to the calling thread's ThreadLocalRandom, so one instance can be
 * shared across threads. nextBits keeps the top bitCount bits of one int, for example 8 bits via
 * ushr 24, and the mask yields 0 when bitCount is 0.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : kotlin.random.Random() {
    /**
     * Read afresh on each access, so it is always the current thread's generator.
     */
    val impl: Random
        get() = ThreadLocalRandom.current()

    // what kotlin.random.AbstractPlatformRandom (internal to the stdlib) gave: the upper bitCount bits of one int
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    /**
     * Bounded calls go straight to ThreadLocalRandom, which checks the bounds itself.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }
}
