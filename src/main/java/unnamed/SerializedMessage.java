/*
 * Holds one record of numbered fields and converts it to and from a tagged binary form through
 * CodedWriter and CodedReader. Fields 1 to 9 and the list under 15 are always counted and written,
 * while every other field is counted and written only when its paired has-flag is true.
 * getSerializedSize and writeTo walk the same field set and the same presence flags, so the size
 * reported for a message matches what writeTo emits for it. parseFrom reads tags in a loop and
 * hands each one to parseField, which decodes nested records with their own parseField loops.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SerializedMessage extends AbstractMessage {
   /**
    * Returns a fresh instance: every has-flag is false, items is an empty list, and the reference
    * fields 1 to 4 and 6 are still null and must be set before sizing or writing.
    */
   public static SerializedMessage create() {
      return new SerializedMessage();
   }

   /**
    * Fields 1 to 4 carry no presence flag: getSerializedSize and writeTo dereference them
    * unconditionally, so each must be non-null before either is called.
    */
   private StringValue primary;
   private StringValue secondary;
   private StringValue tertiary;
   private StringValue quaternary;
   /**
    * count, flags, mode and status are always emitted, so an unset value goes out as 0 rather than
    * being left out.
    */
   private int count;
   /**
    * Field 6, also dereferenced unconditionally when sizing and writing, so it must be non-null
    * first.
    */
   private ByteData header;
   private int flags;
   private int mode;
   private int status;
   /**
    * Each value below with a has-flag partner is sized and written only while that flag is true;
    * the value alone does not decide whether the field appears.
    */
   private StringValue extra;
   private boolean hasExtra;
   /**
    * detail and meta have getters but no setters here; only parseField assigns them and sets their
    * flags.
    */
   private StringValue detail;
   private boolean hasDetail;
   private StringValue meta;
   private boolean hasMeta;
   private int level;
   private boolean hasLevel;
   private int weight;
   private boolean hasWeight;
   /**
    * Field 15 accumulates entries: parseField appends each decoded SegmentPair, and sizing and
    * writing pass the whole list along.
    */
   private LinkedList items = new LinkedList();
   private StringValue footer;
   private boolean hasFooter;
   private int rank;
   private boolean hasRank;
   /**
    * version and every field declared after it have no setter here, so only parseField fills them
    * and raises their flags.
    */
   private int version;
   private boolean hasVersion;
   private String title;
   private boolean hasTitle;
   private String subtitle;
   private boolean hasSubtitle;
   private String label;
   private boolean hasLabel;
   private int width;
   private boolean hasWidth;
   private int height;
   private boolean hasHeight;
   private int depth;
   private boolean hasDepth;
   private String note;
   private boolean hasNote;
   private int colorA;
   private boolean hasColorA;
   private int colorB;
   private boolean hasColorB;
   private String url;
   private boolean hasUrl;
   private String host;
   private boolean hasHost;
   private String path;
   private boolean hasPath;
   private String query;
   private boolean hasQuery;
   private String fragment;
   private boolean hasFragment;
   private int x;
   private boolean hasX;
   private int y;
   private boolean hasY;
   private int z;
   private boolean hasZ;
   private String agent;
   private boolean hasAgent;
   /**
    * Field 37 is a nested Sample, sized and written as a length-prefixed message like the
    * StringValue fields.
    */
   private Sample trailer;
   private boolean hasTrailer;
   private String token;
   private boolean hasToken;
   private String owner;
   private boolean hasOwner;
   private String region;
   private boolean hasRegion;
   private String zone;
   private boolean hasZone;
   private String scope;
   private boolean hasScope;
   private String alias;
   private boolean hasAlias;

   /**
    * The setters for fields 1 to 9 have no flag to raise, because those fields are always emitted.
    */
   public final SerializedMessage setPrimary(StringValue primary) {
      this.primary = primary;
      return this;
   }

   public final SerializedMessage setSecondary(StringValue secondary) {
      this.secondary = secondary;
      return this;
   }

   public final SerializedMessage setTertiary(StringValue tertiary) {
      this.tertiary = tertiary;
      return this;
   }

   public final SerializedMessage setQuaternary(StringValue quaternary) {
      this.quaternary = quaternary;
      return this;
   }

   public final SerializedMessage setCount(int count) {
      this.count = count;
      return this;
   }

   public final SerializedMessage setHeader(ByteData header) {
      this.header = header;
      return this;
   }

   public final SerializedMessage setFlags(int flags) {
      this.flags = flags;
      return this;
   }

   public final SerializedMessage setMode(int mode) {
      this.mode = mode;
      return this;
   }

   public final SerializedMessage setStatus(int status) {
      this.status = status;
      return this;
   }

   /**
    * Raises hasExtra as well, so field 10 is emitted from now on; the argument must be non-null,
    * because sizing calls getSerializedSize on it once the flag is set.
    */
   public final SerializedMessage setExtra(StringValue extra) {
      this.extra = extra;
      this.hasExtra = true;
      return this;
   }

   /**
    * Setting the flag means that even a value of 0 is written for field 13, whereas with the flag
    * false nothing is written at all.
    */
   public final SerializedMessage setLevel(int level) {
      this.level = level;
      this.hasLevel = true;
      return this;
   }

   /**
    * As with level, the flag makes field 14 appear even when weight is 0.
    */
   public final SerializedMessage setWeight(int weight) {
      this.weight = weight;
      this.hasWeight = true;
      return this;
   }

   /**
    * Marks field 16 as present; like setExtra it needs a non-null value, since sizing dereferences
    * it once the flag is true.
    */
   public final SerializedMessage setFooter(StringValue footer) {
      this.footer = footer;
      this.hasFooter = true;
      return this;
   }

   public final SerializedMessage setRank(int rank) {
      this.rank = rank;
      this.hasRank = true;
      return this;
   }

   /**
    * The getters return the stored value whatever the has-flag says, so an optional field that was
    * never set reads as null or 0.
    */
   public final StringValue getPrimary() {
      return this.primary;
   }

   public final StringValue getSecondary() {
      return this.secondary;
   }

   public final StringValue getTertiary() {
      return this.tertiary;
   }

   public final StringValue getQuaternary() {
      return this.quaternary;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final int getMode() {
      return this.mode;
   }

   public final int getStatus() {
      return this.status;
   }

   public final StringValue getExtra() {
      return this.extra;
   }

   public final StringValue getDetail() {
      return this.detail;
   }

   public final StringValue getMeta() {
      return this.meta;
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getWeight() {
      return this.weight;
   }

   /**
    * Returns the list object held by the message, so entries added or removed through it change
    * what is later sized and written for field 15.
    */
   public final LinkedList getItems() {
      return this.items;
   }

   public final StringValue getFooter() {
      return this.footer;
   }

   public final int getRank() {
      return this.rank;
   }

   /**
    * title and the other string getters below return null until parseField has read the matching
    * field.
    */
   public final String getTitle() {
      return this.title;
   }

   public final String getSubtitle() {
      return this.subtitle;
   }

   public final String getLabel() {
      return this.label;
   }

   public final int getDepth() {
      return this.depth;
   }

   public final String getPath() {
      return this.path;
   }

   public final String getQuery() {
      return this.query;
   }

   public final String getToken() {
      return this.token;
   }

   public final String getOwner() {
      return this.owner;
   }

   public final String getRegion() {
      return this.region;
   }

   /**
    * The total is built from one contribution per emitted field, and each contribution comes from
    * a CodedSizes helper keyed by the field number. It must pass the same arguments and test the
    * same flags as writeTo; otherwise a length prefix written for an enclosing message would
    * disagree with the bytes that follow it.
    */
   public final int getSerializedSize() {
      int size = 0;
      // These four int fields have no flag and are always counted, which matches writeTo emitting
      // them unconditionally.
      size += CodedSizes.int32Size(5, this.count);
      size += CodedSizes.int32Size(7, this.flags);
      size += CodedSizes.int32Size(8, this.mode);
      size += CodedSizes.int32Size(9, this.status);
      // Nested records are measured by asking the child for its own size and passing that to
      // messageSize with the field number.
      if(this.hasExtra) {
         size += CodedSizes.messageSize(10, this.extra.getSerializedSize());
      }

      if(this.hasDetail) {
         size += CodedSizes.messageSize(11, this.detail.getSerializedSize());
      }

      if(this.hasMeta) {
         size += CodedSizes.messageSize(12, this.meta.getSerializedSize());
      }

      // With hasLevel false this adds nothing, and writeTo likewise writes no field 13; with it
      // true, even level 0 adds its encoded size.
      if(this.hasLevel) {
         size += CodedSizes.int32Size(13, this.level);
      }

      if(this.hasWeight) {
         size += CodedSizes.int32Size(14, this.weight);
      }

      // listSize takes the same field number, the same second argument and the same list as
      // writeList in writeTo, so the counted bytes line up with the written ones.
      size += CodedSizes.listSize(15, 8, this.items);
      if(this.hasFooter) {
         size += CodedSizes.messageSize(16, this.footer.getSerializedSize());
      }

      if(this.hasRank) {
         size += CodedSizes.int32Size(17, this.rank);
      }

      if(this.hasVersion) {
         size += CodedSizes.int32Size(18, this.version);
      }

      if(this.hasTitle) {
         size += CodedSizes.stringSize(19, this.title);
      }

      if(this.hasSubtitle) {
         size += CodedSizes.stringSize(20, this.subtitle);
      }

      if(this.hasLabel) {
         size += CodedSizes.stringSize(21, this.label);
      }

      if(this.hasWidth) {
         size += CodedSizes.int32Size(22, this.width);
      }

      if(this.hasHeight) {
         size += CodedSizes.int32Size(23, this.height);
      }

      if(this.hasDepth) {
         size += CodedSizes.int32Size(24, this.depth);
      }

      if(this.hasNote) {
         size += CodedSizes.stringSize(25, this.note);
      }

      if(this.hasColorA) {
         size += CodedSizes.int32Size(26, this.colorA);
      }

      if(this.hasColorB) {
         size += CodedSizes.int32Size(27, this.colorB);
      }

      if(this.hasUrl) {
         size += CodedSizes.stringSize(28, this.url);
      }

      if(this.hasHost) {
         size += CodedSizes.stringSize(29, this.host);
      }

      if(this.hasPath) {
         size += CodedSizes.stringSize(30, this.path);
      }

      if(this.hasQuery) {
         size += CodedSizes.stringSize(31, this.query);
      }

      if(this.hasFragment) {
         size += CodedSizes.stringSize(32, this.fragment);
      }

      if(this.hasX) {
         size += CodedSizes.int32Size(33, this.x);
      }

      if(this.hasY) {
         size += CodedSizes.int32Size(34, this.y);
      }

      if(this.hasZ) {
         size += CodedSizes.int32Size(35, this.z);
      }

      if(this.hasAgent) {
         size += CodedSizes.stringSize(36, this.agent);
      }

      // The always-present nested fields are counted here, after the optional ones, but addition
      // does not depend on order, so the total still matches writeTo's ascending-order output.
      size += CodedSizes.messageSize(1, this.primary.getSerializedSize());
      size += CodedSizes.messageSize(2, this.secondary.getSerializedSize());
      size += CodedSizes.messageSize(3, this.tertiary.getSerializedSize());
      size += CodedSizes.messageSize(4, this.quaternary.getSerializedSize());
      size += CodedSizes.messageSize(6, this.header.getSerializedSize());
      if(this.hasTrailer) {
         size += CodedSizes.messageSize(37, this.trailer.getSerializedSize());
      }

      if(this.hasToken) {
         size += CodedSizes.stringSize(38, this.token);
      }

      if(this.hasOwner) {
         size += CodedSizes.stringSize(39, this.owner);
      }

      if(this.hasRegion) {
         size += CodedSizes.stringSize(40, this.region);
      }

      if(this.hasZone) {
         size += CodedSizes.stringSize(41, this.zone);
      }

      // After 41 the next number counted is 43; parseField has no case for 42 either, so all three
      // methods agree on that gap.
      if(this.hasScope) {
         size += CodedSizes.stringSize(43, this.scope);
      }

      if(this.hasAlias) {
         size += CodedSizes.stringSize(44, this.alias);
      }

      return size;
   }

   /**
    * Writes fields in ascending number order. Each nested record is preceded by a header carrying
    * its field number and its getSerializedSize result, so a child's size method must agree with
    * its own writeTo. Every reference it touches must be non-null, and the
    * UnsupportedEncodingException from string encoding is passed on to the caller.
    */
   public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
      // The header goes first because a reader needs the length before the payload in order to cut
      // out the nested bytes.
      writer.writeMessageHeader(1, this.primary.getSerializedSize());
      this.primary.writeTo(writer);
      writer.writeMessageHeader(2, this.secondary.getSerializedSize());
      this.secondary.writeTo(writer);
      writer.writeMessageHeader(3, this.tertiary.getSerializedSize());
      this.tertiary.writeTo(writer);
      writer.writeMessageHeader(4, this.quaternary.getSerializedSize());
      this.quaternary.writeTo(writer);
      // Field 5 is written between the nested fields 4 and 6 so that the output stays in
      // field-number order.
      writer.writeInt(5, this.count);
      writer.writeMessageHeader(6, this.header.getSerializedSize());
      this.header.writeTo(writer);
      writer.writeInt(7, this.flags);
      writer.writeInt(8, this.mode);
      writer.writeInt(9, this.status);
      // The flag is checked here rather than null, so an optional field is written exactly when
      // getSerializedSize counted it.
      if(this.hasExtra) {
         writer.writeMessageHeader(10, this.extra.getSerializedSize());
         this.extra.writeTo(writer);
      }

      if(this.hasDetail) {
         writer.writeMessageHeader(11, this.detail.getSerializedSize());
         this.detail.writeTo(writer);
      }

      if(this.hasMeta) {
         writer.writeMessageHeader(12, this.meta.getSerializedSize());
         this.meta.writeTo(writer);
      }

      if(this.hasLevel) {
         writer.writeInt(13, this.level);
      }

      if(this.hasWeight) {
         writer.writeInt(14, this.weight);
      }

      // The list is written in one call with the same arguments used by listSize.
      writer.writeList(15, 8, this.items);
      if(this.hasFooter) {
         writer.writeMessageHeader(16, this.footer.getSerializedSize());
         this.footer.writeTo(writer);
      }

      if(this.hasRank) {
         writer.writeInt(17, this.rank);
      }

      if(this.hasVersion) {
         writer.writeInt(18, this.version);
      }

      if(this.hasTitle) {
         writer.writeString(19, this.title);
      }

      if(this.hasSubtitle) {
         writer.writeString(20, this.subtitle);
      }

      if(this.hasLabel) {
         writer.writeString(21, this.label);
      }

      if(this.hasWidth) {
         writer.writeInt(22, this.width);
      }

      if(this.hasHeight) {
         writer.writeInt(23, this.height);
      }

      if(this.hasDepth) {
         writer.writeInt(24, this.depth);
      }

      if(this.hasNote) {
         writer.writeString(25, this.note);
      }

      if(this.hasColorA) {
         writer.writeInt(26, this.colorA);
      }

      if(this.hasColorB) {
         writer.writeInt(27, this.colorB);
      }

      if(this.hasUrl) {
         writer.writeString(28, this.url);
      }

      if(this.hasHost) {
         writer.writeString(29, this.host);
      }

      if(this.hasPath) {
         writer.writeString(30, this.path);
      }

      if(this.hasQuery) {
         writer.writeString(31, this.query);
      }

      if(this.hasFragment) {
         writer.writeString(32, this.fragment);
      }

      if(this.hasX) {
         writer.writeInt(33, this.x);
      }

      if(this.hasY) {
         writer.writeInt(34, this.y);
      }

      if(this.hasZ) {
         writer.writeInt(35, this.z);
      }

      if(this.hasAgent) {
         writer.writeString(36, this.agent);
      }

      // The trailer follows the same header-then-payload pattern as the other nested fields, with
      // the Sample computing its own size.
      if(this.hasTrailer) {
         writer.writeMessageHeader(37, this.trailer.getSerializedSize());
         this.trailer.writeTo(writer);
      }

      if(this.hasToken) {
         writer.writeString(38, this.token);
      }

      if(this.hasOwner) {
         writer.writeString(39, this.owner);
      }

      if(this.hasRegion) {
         writer.writeString(40, this.region);
      }

      if(this.hasZone) {
         writer.writeString(41, this.zone);
      }

      // As in the size calculation, field 42 is left out of the output.
      if(this.hasScope) {
         writer.writeString(43, this.scope);
      }

      if(this.hasAlias) {
         writer.writeString(44, this.alias);
      }

   }

   // Nested messages are parsed field by field until the nested parser reports a tag it does not handle.
   public static boolean parseField(CodedReader reader, SerializedMessage message, int fieldNumber) throws ParseException {
      // Stays true for every number listed below and turns false only in the default case, which
      // tells parseFrom to skip the field.
      boolean handled = true;
      switch(fieldNumber) {
      case 1: {
         // readBytesList returns a list of byte arrays for this field, and each array holds the
         // encoded body of one nested record.
         LinkedList chunks = reader.readBytesList(1);

         // Each chunk becomes a new StringValue assigned to primary, so when two chunks arrive the
         // second replaces the first.
         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            // The nested reader covers just this chunk's bytes and uses the same registry as the
            // outer readers in this class.
            CodedReader nested = new CodedReader(bytes, registry);

            // The loop body is empty: the update step reads the next tag and passes it to
            // StringValue.parseField. With handled tags A and B followed by an unhandled tag C,
            // parseField runs three times and the loop stops after C.
            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            message.primary = value;
         }
         break;
      }
      case 2: {
         LinkedList chunks = reader.readBytesList(2);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            message.secondary = value;
         }
         break;
      }
      case 3: {
         LinkedList chunks = reader.readBytesList(3);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            message.tertiary = value;
         }
         break;
      }
      case 4: {
         LinkedList chunks = reader.readBytesList(4);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            message.quaternary = value;
         }
         break;
      }
      case 5:
         // Field 5 holds a plain int read directly, with no presence flag to raise.
         message.count = reader.readInt();
         break;
      case 6: {
         LinkedList chunks = reader.readBytesList(6);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            ByteData value = new ByteData();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = ByteData.parseField(nested, value, nested.readTag())) {
               ;
            }

            // For the header field too, the last chunk decoded is the one kept.
            message.header = value;
         }
         break;
      }
      case 7:
         message.flags = reader.readInt();
         break;
      case 8:
         message.mode = reader.readInt();
         break;
      case 9:
         message.status = reader.readInt();
         break;
      case 10: {
         LinkedList chunks = reader.readBytesList(10);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            // Going through setExtra also raises hasExtra, so a parsed field 10 is written back
            // out on serialization.
            message.setExtra(value);
         }
         break;
      }
      case 11: {
         LinkedList chunks = reader.readBytesList(11);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            // Assigned directly together with its flag, because detail has no setter here.
            message.detail = value;
            message.hasDetail = true;
         }
         break;
      }
      case 12: {
         LinkedList chunks = reader.readBytesList(12);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            message.meta = value;
            message.hasMeta = true;
         }
         break;
      }
      case 13:
         // setLevel both stores the value and raises hasLevel, just as the direct assignments in
         // the later cases do.
         message.setLevel(reader.readInt());
         break;
      case 14:
         message.setWeight(reader.readInt());
         break;
      case 15: {
         LinkedList chunks = reader.readBytesList(15);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            SegmentPair value = new SegmentPair();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = SegmentPair.parseField(nested, value, nested.readTag())) {
               ;
            }

            // Unlike the singular cases, each decoded entry is appended: two chunks added to an
            // empty list leave items with size 2, in the order they were read.
            message.items.add(value);
         }
         break;
      }
      case 16: {
         LinkedList chunks = reader.readBytesList(16);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            StringValue value = new StringValue();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = StringValue.parseField(nested, value, nested.readTag())) {
               ;
            }

            // The footer is routed through setFooter, which marks field 16 present.
            message.setFooter(value);
         }
         break;
      }
      case 17:
         message.setRank(reader.readInt());
         break;
      case 18:
         // From here on each scalar case assigns the field and raises its flag in two steps, which
         // has the same effect as the setters used for fields 13, 14 and 17.
         message.version = reader.readInt();
         message.hasVersion = true;
         break;
      case 19:
         // readString decodes the field's string value, and a repeated field 19 simply overwrites
         // title.
         message.title = reader.readString();
         message.hasTitle = true;
         break;
      case 20:
         message.subtitle = reader.readString();
         message.hasSubtitle = true;
         break;
      case 21:
         message.label = reader.readString();
         message.hasLabel = true;
         break;
      case 22:
         message.width = reader.readInt();
         message.hasWidth = true;
         break;
      case 23:
         message.height = reader.readInt();
         message.hasHeight = true;
         break;
      case 24:
         message.depth = reader.readInt();
         message.hasDepth = true;
         break;
      case 25:
         message.note = reader.readString();
         message.hasNote = true;
         break;
      case 26:
         message.colorA = reader.readInt();
         message.hasColorA = true;
         break;
      case 27:
         message.colorB = reader.readInt();
         message.hasColorB = true;
         break;
      case 28:
         message.url = reader.readString();
         message.hasUrl = true;
         break;
      case 29:
         message.host = reader.readString();
         message.hasHost = true;
         break;
      case 30:
         message.path = reader.readString();
         message.hasPath = true;
         break;
      case 31:
         message.query = reader.readString();
         message.hasQuery = true;
         break;
      case 32:
         message.fragment = reader.readString();
         message.hasFragment = true;
         break;
      case 33:
         message.x = reader.readInt();
         message.hasX = true;
         break;
      case 34:
         message.y = reader.readInt();
         message.hasY = true;
         break;
      case 35:
         message.z = reader.readInt();
         message.hasZ = true;
         break;
      case 36:
         message.agent = reader.readString();
         message.hasAgent = true;
         break;
      case 37: {
         LinkedList chunks = reader.readBytesList(37);

         for(int index = 0; index < chunks.size(); ++index) {
            byte[] bytes = (byte[])chunks.get(index);
            Sample value = new Sample();
            CodedReader nested = new CodedReader(bytes, registry);

            for(boolean more = true; more; more = Sample.parseField(nested, value, nested.readTag())) {
               ;
            }

            // The trailer keeps only the last Sample decoded and marks field 37 as present.
            message.trailer = value;
            message.hasTrailer = true;
         }
         break;
      }
      case 38:
         message.token = reader.readString();
         message.hasToken = true;
         break;
      case 39:
         message.owner = reader.readString();
         message.hasOwner = true;
         break;
      case 40:
         message.region = reader.readString();
         message.hasRegion = true;
         break;
      case 41:
         message.zone = reader.readString();
         message.hasZone = true;
         break;
      // The case for 41 is followed directly by 43; field 42 falls through to the default and is
      // reported as not handled.
      case 43:
         message.scope = reader.readString();
         message.hasScope = true;
         break;
      case 44:
         message.alias = reader.readString();
         message.hasAlias = true;
         break;
      // Covers every number not listed above, 42 and anything above 44 included; the caller
      // decides what to do with the field's bytes.
      default:
         handled = false;
         break;
      }

      // Nested parse loops end on false, and parseFrom skips the field's content when it gets
      // false.
      return handled;
   }

   /**
    * Builds a new message from a complete encoded buffer. The message comes back with only the
    * fields present in data set and flagged, and any parse failure from the reader is passed to
    * the caller as ParseException.
    */
   public static SerializedMessage parseFrom(byte[] data) throws ParseException {
      // The top-level reader uses the same registry that parseField hands to the nested readers.
      CodedReader reader = new CodedReader(data, registry);
      SerializedMessage message = new SerializedMessage();

      // Fields this message does not know are skipped.
      for(int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
         // A false result means no case consumed the field's content, so skipField has to move the
         // reader past it before the next tag is read; the loop runs until readTag returns a value
         // of zero or less.
         if(!parseField(reader, message, tag)) {
            reader.skipField();
         }
      }

      // Fields 1 to 4 and 6 remain null if data did not contain them, so they must be set before
      // this message is sized or written.
      return message;
   }
}
