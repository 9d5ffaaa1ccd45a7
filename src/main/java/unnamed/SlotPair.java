package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Two-field message. Both fields are always sized and written, so both setters must have been
 * called first.
 */
public final class SlotPair extends AbstractMessage {
   private NestedMessage first;
   private NestedMessage second;

   public final int computeSize() {
      int size = 0;
      // Both first and second are dereferenced here and in writeFields, so a null in either throws
      // a NullPointerException.
      size += SizeUtil.messageSize(1, this.first.computeSize());
      size += SizeUtil.messageSize(2, this.second.computeSize());
      return size;
   }

   public final void writeFields(CodedOutput output) throws UnsupportedEncodingException {
      output.writeMessage(1, this.first.computeSize());
      this.first.writeFields(output);
      output.writeMessage(2, this.second.computeSize());
      this.second.writeFields(output);
   }

   public static SlotPair create() {
      return new SlotPair();
   }

   /**
    * Returns this so calls can be chained after create().
    */
   public final SlotPair setFirst(NestedMessage first) {
      this.first = first;
      return this;
   }

   public final SlotPair setSecond(NestedMessage second) {
      this.second = second;
      return this;
   }

   public SlotPair() {
   }
}
