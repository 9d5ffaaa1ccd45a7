/*
 * Holds two nested string values and encodes them as fields 1 and 2, with computeSize giving the
 * total length that writeFields produces. Both values must be set through the chained setters
 * before either method runs, since neither method checks for null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SlotPair extends AbstractMessage {
   private StringValue first;
   private StringValue second;

   public final int computeSize() {
      int size = 0;
      size += CodedSizes.messageSize(1, this.first.computeSize());
      size += CodedSizes.messageSize(2, this.second.computeSize());
      return size;
   }

   public final void writeFields(CodedWriter output) throws UnsupportedEncodingException {
      output.writeMessage(1, this.first.computeSize());
      this.first.writeFields(output);
      output.writeMessage(2, this.second.computeSize());
      this.second.writeFields(output);
   }

   /**
    * Returns a new instance with both values null.
    */
   public static SlotPair create() {
      return new SlotPair();
   }

   public final SlotPair setFirst(StringValue first) {
      this.first = first;
      return this;
   }

   public final SlotPair setSecond(StringValue second) {
      this.second = second;
      return this;
   }

   public SlotPair() {
   }
}
