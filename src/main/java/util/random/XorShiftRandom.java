package util.random;

import java.io.Serializable;

/**
 * Xorwow-style generator: a five-word xorshift state plus a counter stepped by 362437.
 */
public final class XorShiftRandom extends kotlin.random.Random implements Serializable {
   public int s0;
   public int s1;
   public int s2;
   public int s3;
   public int s4;
   public int counter;

   @Override
   public final int nextBits(int bitCount) {
      // Top bitCount bits of the next value; 0 when bitCount is 0.
      return this.nextInt() >>> 32 - bitCount & (-bitCount >> 31);
   }

   @Override
   public final int nextInt() {
      int first = this.s0;
      // Only s0 and s4 feed the new word; the other words just shift down one slot.
      int t = first ^ first >>> 2;
      this.s0 = this.s1;
      this.s1 = this.s2;
      this.s2 = this.s3;
      int last = this.s4;
      this.s3 = last;
      this.s4 = last ^ last << 4 ^ t ^ t << 1;
      // The counter is advanced before it is added to the result.
      this.counter += 362437;
      // Both the counter and this sum wrap around on int overflow.
      return this.counter + this.s4;
   }
}
