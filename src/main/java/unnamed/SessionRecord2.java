/*
 * Holds one record made of nested string values, a byte-data block, three integers that are always
 * present, and a set of optional strings and integers, and converts it to and from a tagged binary
 * form. computeSize adds up the encoded length of each field that writeFields will emit.
 * writeFields uses each nested value's computeSize as the length it writes ahead of that value, so
 * the two methods must agree field by field. parseFrom builds a new instance by reading tags until
 * none remain, assigning each recognised field and skipping the rest.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SessionRecord2 extends AbstractMessage {
   /**
    * The seven StringValue fields and index are sized and written with no null check, so each must
    * be non-null before computeSize or writeFields is called.
    */
   private StringValue first;
   private StringValue second;
   private StringValue third;
   private StringValue fourth;
   /**
    * pageCount, pageSize and version have no presence flag, so they are always sized and written;
    * a value of zero is still emitted.
    */
   private int pageCount;
   private ByteData index;
   private int pageSize;
   private StringValue fifth;
   private StringValue sixth;
   private StringValue seventh;
   private int version;
   /**
    * Each optional value is paired with a has-flag, and only that flag decides whether the value
    * is sized and written; the value itself is not checked. Within this class only parseFrom sets
    * the flags.
    */
   private String label;
   private boolean hasLabel;
   private String title;
   private boolean hasTitle;
   private String summary;
   private boolean hasSummary;
   private int rank;
   private boolean hasRank;
   private int weight;
   private boolean hasWeight;
   private String author;
   private boolean hasAuthor;
   private String source;
   private boolean hasSource;
   private String url;
   private boolean hasUrl;
   private String mimeType;
   private boolean hasMimeType;
   private int width;
   private boolean hasWidth;
   private int height;
   private boolean hasHeight;
   private int depth;
   private boolean hasDepth;
   private String note;
   private boolean hasNote;
   private String tag;
   private boolean hasTag;
   private String region;
   private boolean hasRegion;
   private String owner;
   private boolean hasOwner;
   private String category;
   private boolean hasCategory;
   private String comment;
   private boolean hasComment;

   /**
    * On a parsed record whose input never carried field 1 this returns null, because the field is
    * only assigned inside the loop over the values read for it.
    */
   public final StringValue getFirst() {
      return this.first;
   }

   public final StringValue getSecond() {
      return this.second;
   }

   public final StringValue getThird() {
      return this.third;
   }

   public final StringValue getFourth() {
      return this.fourth;
   }

   public final int getPageCount() {
      return this.pageCount;
   }

   public final int getPageSize() {
      return this.pageSize;
   }

   public final StringValue getFifth() {
      return this.fifth;
   }

   public final StringValue getSixth() {
      return this.sixth;
   }

   public final StringValue getSeventh() {
      return this.seventh;
   }

   public final int getVersion() {
      return this.version;
   }

   /**
    * Sums the fields in the same ascending number order that writeFields uses. Each nested value
    * adds messageSize of its own computeSize, so a nested size is computed here and again when
    * writing. An optional field adds nothing while its flag is false, so a record with every flag
    * clear has the size of fields 1 through 11 only.
    */
   public final int computeSize() {
      int size = 0;
      size += CodedSizes.messageSize(1, this.first.computeSize());
      size += CodedSizes.messageSize(2, this.second.computeSize());
      size += CodedSizes.messageSize(3, this.third.computeSize());
      size += CodedSizes.messageSize(4, this.fourth.computeSize());
      size += CodedSizes.int32Size(5, this.pageCount);
      size += CodedSizes.messageSize(6, this.index.computeSize());
      size += CodedSizes.int32Size(7, this.pageSize);
      size += CodedSizes.messageSize(8, this.fifth.computeSize());
      size += CodedSizes.messageSize(9, this.sixth.computeSize());
      size += CodedSizes.messageSize(10, this.seventh.computeSize());
      size += CodedSizes.int32Size(11, this.version);
      if (this.hasLabel) {
         String label = this.label;
         int fieldNumber = 12;
         int size12 = CodedSizes.stringSize(fieldNumber, label);
         size += size12;
      }

      if (this.hasTitle) {
         String title = this.title;
         int fieldNumber = 13;
         int size13 = CodedSizes.stringSize(fieldNumber, title);
         size += size13;
      }

      if (this.hasSummary) {
         String summary = this.summary;
         int fieldNumber = 14;
         int size14 = CodedSizes.stringSize(fieldNumber, summary);
         size += size14;
      }

      // Optional integers are sized with the same int32Size call as the always-present ones; only
      // the flag guard differs.
      if (this.hasRank) {
         size += CodedSizes.int32Size(15, this.rank);
      }

      if (this.hasWeight) {
         size += CodedSizes.int32Size(16, this.weight);
      }

      if (this.hasAuthor) {
         String author = this.author;
         int fieldNumber = 17;
         int size17 = CodedSizes.stringSize(fieldNumber, author);
         size += size17;
      }

      if (this.hasSource) {
         String source = this.source;
         int fieldNumber = 18;
         int size18 = CodedSizes.stringSize(fieldNumber, source);
         size += size18;
      }

      if (this.hasUrl) {
         String url = this.url;
         int fieldNumber = 19;
         int size19 = CodedSizes.stringSize(fieldNumber, url);
         size += size19;
      }

      if (this.hasMimeType) {
         String mimeType = this.mimeType;
         int fieldNumber = 20;
         int size20 = CodedSizes.stringSize(fieldNumber, mimeType);
         size += size20;
      }

      if (this.hasWidth) {
         size += CodedSizes.int32Size(21, this.width);
      }

      if (this.hasHeight) {
         size += CodedSizes.int32Size(22, this.height);
      }

      if (this.hasDepth) {
         size += CodedSizes.int32Size(23, this.depth);
      }

      if (this.hasNote) {
         String note = this.note;
         int fieldNumber = 24;
         int size24 = CodedSizes.stringSize(fieldNumber, note);
         size += size24;
      }

      if (this.hasTag) {
         String tag = this.tag;
         int fieldNumber = 25;
         int size25 = CodedSizes.stringSize(fieldNumber, tag);
         size += size25;
      }

      // Field number 26 is not used here; the numbering goes from 25 to 27, and writeFields and
      // parseFrom skip it the same way.
      if (this.hasRegion) {
         String region = this.region;
         int fieldNumber = 27;
         int size27 = CodedSizes.stringSize(fieldNumber, region);
         size += size27;
      }

      if (this.hasOwner) {
         String owner = this.owner;
         int fieldNumber = 28;
         int size28 = CodedSizes.stringSize(fieldNumber, owner);
         size += size28;
      }

      if (this.hasCategory) {
         String category = this.category;
         int fieldNumber = 29;
         int size29 = CodedSizes.stringSize(fieldNumber, category);
         size += size29;
      }

      if (this.hasComment) {
         String comment = this.comment;
         int fieldNumber = 30;
         int size30 = CodedSizes.stringSize(fieldNumber, comment);
         size += size30;
      }

      return size;
   }

   /**
    * Writes the fields in the order that computeSize counts them. For each nested value it first
    * writes the field header with the nested computeSize as the length, then the nested fields
    * themselves, so the bytes that follow must match that length exactly.
    */
   public final void writeFields(CodedWriter output) throws UnsupportedEncodingException {
      output.writeMessage(1, this.first.computeSize());
      this.first.writeFields(output);
      output.writeMessage(2, this.second.computeSize());
      this.second.writeFields(output);
      output.writeMessage(3, this.third.computeSize());
      this.third.writeFields(output);
      output.writeMessage(4, this.fourth.computeSize());
      this.fourth.writeFields(output);
      // Written even when zero, which matches the unconditional int32Size term in computeSize.
      output.writeInt32(5, this.pageCount);
      output.writeMessage(6, this.index.computeSize());
      this.index.writeFields(output);
      output.writeInt32(7, this.pageSize);
      output.writeMessage(8, this.fifth.computeSize());
      this.fifth.writeFields(output);
      output.writeMessage(9, this.sixth.computeSize());
      this.sixth.writeFields(output);
      output.writeMessage(10, this.seventh.computeSize());
      this.seventh.writeFields(output);
      output.writeInt32(11, this.version);
      // When a flag is false the field is left out entirely, and parseFrom reads that back as flag
      // false with the value at its default.
      if (this.hasLabel) {
         output.writeString(12, this.label);
      }

      if (this.hasTitle) {
         output.writeString(13, this.title);
      }

      if (this.hasSummary) {
         output.writeString(14, this.summary);
      }

      if (this.hasRank) {
         output.writeInt32(15, this.rank);
      }

      if (this.hasWeight) {
         output.writeInt32(16, this.weight);
      }

      if (this.hasAuthor) {
         output.writeString(17, this.author);
      }

      if (this.hasSource) {
         output.writeString(18, this.source);
      }

      if (this.hasUrl) {
         output.writeString(19, this.url);
      }

      if (this.hasMimeType) {
         output.writeString(20, this.mimeType);
      }

      if (this.hasWidth) {
         output.writeInt32(21, this.width);
      }

      if (this.hasHeight) {
         output.writeInt32(22, this.height);
      }

      if (this.hasDepth) {
         output.writeInt32(23, this.depth);
      }

      if (this.hasNote) {
         output.writeString(24, this.note);
      }

      if (this.hasTag) {
         output.writeString(25, this.tag);
      }

      if (this.hasRegion) {
         output.writeString(27, this.region);
      }

      if (this.hasOwner) {
         output.writeString(28, this.owner);
      }

      if (this.hasCategory) {
         output.writeString(29, this.category);
      }

      if (this.hasComment) {
         output.writeString(30, this.comment);
      }

   }

   /**
    * Fields that are absent from data keep their defaults, so nested references stay null,
    * integers stay zero and flags stay false. Each value from readTag is matched directly against
    * field numbers, and reading stops at the first value that is zero or less.
    */
   public static SessionRecord2 parseFrom(byte[] data) throws ParseException {
      CodedReader input = new CodedReader(data, registry);
      int tag = input.readTag();
      SessionRecord2 message = new SessionRecord2();

      // The first tag is read before the loop, and each later tag is read at the end of an
      // iteration, so an empty input yields a default instance.
      for(; tag > 0; tag = input.readTag()) {
         boolean readField = true;
         switch(tag) {
         case 1: {
            // readRepeatedBytes returns a list for this field. Each element is decoded into a new
            // StringValue and assigned in turn, so only the last one is kept: with two entries,
            // the second overwrites the first.
            LinkedList values = input.readRepeatedBytes(1);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               // Each nested value gets its own reader over its own byte array, so its tags are
               // read apart from the outer input's position.
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               // merge fields until the nested input reports no more
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.first = nested;
            }
            break;
         }
         case 2: {
            LinkedList values = input.readRepeatedBytes(2);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               // The loop's first step is the update, so mergeFrom runs at least once even when
               // the nested array is empty.
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.second = nested;
            }
            break;
         }
         case 3: {
            LinkedList values = input.readRepeatedBytes(3);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.third = nested;
            }
            break;
         }
         case 4: {
            LinkedList values = input.readRepeatedBytes(4);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.fourth = nested;
            }
            break;
         }
         case 5:
            // If field 5 appears again, the later value replaces the earlier one; no flag records
            // that it was present.
            message.pageCount = input.readInt32();
            break;
         case 6: {
            LinkedList values = input.readRepeatedBytes(6);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               ByteData nested = new ByteData();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               // index is decoded with ByteData's own merge routine but otherwise follows the same
               // last-one-wins pattern as the string values.
               for(boolean more = true; more; more = ByteData.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.index = nested;
            }
            break;
         }
         case 7:
            message.pageSize = input.readInt32();
            break;
         case 8: {
            LinkedList values = input.readRepeatedBytes(8);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.fifth = nested;
            }
            break;
         }
         case 9: {
            LinkedList values = input.readRepeatedBytes(9);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.sixth = nested;
            }
            break;
         }
         case 10: {
            LinkedList values = input.readRepeatedBytes(10);
            for(int idx = 0; idx < values.size(); ++idx) {
               byte[] nestedData = (byte[])values.get(idx);
               StringValue nested = new StringValue();
               CodedReader nestedInput = new CodedReader(nestedData, registry);
               for(boolean more = true; more; more = StringValue.mergeFrom(nestedInput, nested, nestedInput.readTag())) {
               }
               message.seventh = nested;
            }
            break;
         }
         case 11:
            message.version = input.readInt32();
            break;
         // Setting the flag together with the value makes writeFields emit this field again when
         // re-encoding, even if the string read was empty.
         case 12:
            message.label = input.readString();
            message.hasLabel = true;
            break;
         case 13:
            message.title = input.readString();
            message.hasTitle = true;
            break;
         case 14:
            message.summary = input.readString();
            message.hasSummary = true;
            break;
         case 15:
            message.rank = input.readInt32();
            message.hasRank = true;
            break;
         case 16:
            message.weight = input.readInt32();
            message.hasWeight = true;
            break;
         case 17:
            message.author = input.readString();
            message.hasAuthor = true;
            break;
         case 18:
            message.source = input.readString();
            message.hasSource = true;
            break;
         case 19:
            message.url = input.readString();
            message.hasUrl = true;
            break;
         case 20:
            message.mimeType = input.readString();
            message.hasMimeType = true;
            break;
         case 21:
            message.width = input.readInt32();
            message.hasWidth = true;
            break;
         case 22:
            message.height = input.readInt32();
            message.hasHeight = true;
            break;
         case 23:
            message.depth = input.readInt32();
            message.hasDepth = true;
            break;
         case 24:
            message.note = input.readString();
            message.hasNote = true;
            break;
         case 25:
            message.tag = input.readString();
            message.hasTag = true;
            break;
         case 27:
            message.region = input.readString();
            message.hasRegion = true;
            break;
         case 28:
            message.owner = input.readString();
            message.hasOwner = true;
            break;
         case 29:
            message.category = input.readString();
            message.hasCategory = true;
            break;
         case 30:
            message.comment = input.readString();
            message.hasComment = true;
            break;
         // Unrecognised numbers, including 26, end up here. Clearing readField sends them to
         // skipField, so parsing goes on with the next tag instead of stopping.
         default:
            readField = false;
            break;
         }

         // The unknown field's value is consumed by skipField before the loop reads the next tag.
         if (!readField) {
            input.skipField();
         }
      }

      return message;
   }

   /**
    * Leaves every reference null, every integer zero and every flag false; parseFrom fills the
    * instance afterwards.
    */
   public SessionRecord2() {
   }
}
