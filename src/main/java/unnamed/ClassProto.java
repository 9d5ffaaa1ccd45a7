/*
 * Holds one class-level record of a tag-numbered binary message and converts it to and from bytes.
 * parseFrom reads tags from a CodedReader, decodes scalars and strings directly, decodes nested
 * records (PageEntry, StringValue, ByteData, Bundle, RecordList) through their own readers, and
 * keeps the last value seen for each tag. getSerializedSize and writeTo cover the same set of
 * tags. The thirteen tags 1 through 13 are always counted and written, and every later tag is
 * included only when its has-flag is set, which parseFrom does when the tag appears. writeTo
 * builds its length headers from each nested record's getSerializedSize, so every nested type's
 * size and write must agree.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Instances come from the implicit no-argument constructor, which parseFrom uses, so every
 * has-flag starts false, every int starts at 0 and every reference starts null until a tag sets
 * it.
 */
public final class ClassProto extends AbstractMessage implements Marker {
   /**
    * Tags 1 to 13 map to stringTable through enumEntries in declaration order. None of them has a
    * presence flag, so getSerializedSize and writeTo always include them, and the nested ones (all
    * but flags, fqNameId, visibility and signature) must be non-null before either method is
    * called.
    */
   private PageEntry stringTable;
   private int flags;
   private StringValue classNames;
   private StringValue packageNames;
   private int fqNameId;
   private StringValue typeParams;
   private StringValue supertypes;
   private int visibility;
   /**
    * Tag 9. Unlike the other references above, it is a Blob handed to writeBlob and readBlob
    * directly, not a length-prefixed nested record.
    */
   private Blob signature;
   private StringValue members;
   private ByteData annotations;
   private StringValue nestedClasses;
   private StringValue enumEntries;
   /**
    * Tag 14, the first field that is optional on the wire. It is emitted only when
    * hasSealedSubclasses is true.
    */
   private StringValue sealedSubclasses;
   /**
    * Each has-flag below belongs to the value just before it and starts false. parseFrom sets it
    * when its tag is read, and only then do size and write include that value, so a flagged value
    * of 0 or an empty string is still written.
    */
   private boolean hasSealedSubclasses;
   private int version;
   private boolean hasVersion;
   private int sinceVersion;
   private boolean hasSinceVersion;
   private String moduleName;
   private boolean hasModuleName;
   private int extraFlags;
   private boolean hasExtraFlags;
   private int parentClassId;
   private boolean hasParentClassId;
   private String companionName;
   private boolean hasCompanionName;
   /**
    * Tag 21. It is the only nested record decoded with Bundle.mergeFrom rather than a parseField
    * method, and it is also what getBuiltinIps returns.
    */
   private Bundle contract;
   private boolean hasContract;
   private String packageFqName;
   private boolean hasPackageFqName;
   private int jvmFlags;
   private boolean hasJvmFlags;
   private String shortName;
   private boolean hasShortName;
   private int arity;
   private boolean hasArity;
   private String sourceFile;
   private boolean hasSourceFile;
   private String signatureHash;
   private boolean hasSignatureHash;
   /**
    * Tag 30, a nested StringValue. writeTo emits it just before valueParams (tag 31).
    */
   private StringValue inlineClasses;
   private boolean hasInlineClasses;
   private ByteData valueParams;
   private boolean hasValueParams;
   private ByteData returnTypes;
   private boolean hasReturnTypes;
   private int opaqueId;
   private boolean hasOpaqueId;
   private String companionObject;
   private boolean hasCompanionObject;
   private int lineNumber;
   private boolean hasLineNumber;
   private int columnNumber;
   private boolean hasColumnNumber;
   private String pkgName;
   private boolean hasPkgName;
   private String jvmName;
   private boolean hasJvmName;
   private String jvmDescriptor;
   private boolean hasJvmDescriptor;
   private String originFile;
   private boolean hasOriginFile;
   /**
    * Tag 41, a nested RecordList. writeTo emits it between the tag 40 and tag 42 strings.
    */
   private RecordList typeTable;
   private boolean hasTypeTable;
   private String docComment;
   private boolean hasDocComment;
   private int parentId;
   private boolean hasParentId;
   private int deprecationLevel;
   private boolean hasDeprecationLevel;
   private int sinceKotlin;
   private boolean hasSinceKotlin;
   private String typeParamNames;
   private boolean hasTypeParamNames;
   /**
    * Tag 47, the highest tag this class reads or writes. Tags 23 and 29 have no field here.
    */
   private String kotlinVersion;
   private boolean hasKotlinVersion;

   /**
    * Null until a tag 1 payload has been parsed.
    */
   public final PageEntry getStringTable() {
      return this.stringTable;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final StringValue getClassNames() {
      return this.classNames;
   }

   public final StringValue getPackageNames() {
      return this.packageNames;
   }

   public final int getFqNameId() {
      return this.fqNameId;
   }

   public final StringValue getTypeParams() {
      return this.typeParams;
   }

   public final StringValue getSupertypes() {
      return this.supertypes;
   }

   public final int getVisibility() {
      return this.visibility;
   }

   public final Blob getSignature() {
      return this.signature;
   }

   public final StringValue getMembers() {
      return this.members;
   }

   public final ByteData getAnnotations() {
      return this.annotations;
   }

   public final StringValue getNestedClasses() {
      return this.nestedClasses;
   }

   public final StringValue getEnumEntries() {
      return this.enumEntries;
   }

   public final StringValue getSealedSubclasses() {
      return this.sealedSubclasses;
   }

   /**
    * Returns 0 when tag 15 was never read, the same as an explicit 0 on the wire.
    */
   public final int getVersion() {
      return this.version;
   }

   public final int getSinceVersion() {
      return this.sinceVersion;
   }

   /**
    * Null when tag 17 was never read.
    */
   public final String getModuleName() {
      return this.moduleName;
   }

   public final int getExtraFlags() {
      return this.extraFlags;
   }

   /**
    * Null when tag 21 was never read.
    */
   public final Bundle getContract() {
      return this.contract;
   }

   public final String getShortName() {
      return this.shortName;
   }

   public final String getCompanionObject() {
      return this.companionObject;
   }

   public final String getPkgName() {
      return this.pkgName;
   }

   public final RecordList getTypeTable() {
      return this.typeTable;
   }

   public final int getParentId() {
      return this.parentId;
   }

   public final String getKotlinVersion() {
      return this.kotlinVersion;
   }

   /**
    * Sums the encoded size of every field writeTo emits. It adds the three always-present int tags
    * and the signature Blob first, then each flagged int or string, then the nine always-present
    * nested records, then each flagged nested record. Any tag added to or removed from writeTo
    * must be mirrored here, because the two methods describe the same bytes.
    */
   @Override
   public final int getSerializedSize() {
      // Tags 2, 5 and 8 are counted even when their value is 0, because writeTo emits them
      // unconditionally.
      int size = 0
         + CodedSizes.int32Size(2, this.flags)
         + CodedSizes.int32Size(5, this.fqNameId)
         + CodedSizes.int32Size(8, this.visibility)
         + CodedSizes.blobSize(9, this.signature);
      // An optional field adds its size only when its flag is set. For example, after parsing tag
      // 15 with value 3, hasVersion is true and int32Size(15, 3) is added, while an unflagged
      // version adds nothing even though the field holds 0.
      if (this.hasVersion) {
         size += CodedSizes.int32Size(15, this.version);
      }

      if (this.hasSinceVersion) {
         size += CodedSizes.int32Size(16, this.sinceVersion);
      }

      // Strings are measured through stringSize with their tag, matching the writeString call for
      // the same tag in writeTo.
      if (this.hasModuleName) {
         String value = this.moduleName;
         size += CodedSizes.stringSize(17, value);
      }

      if (this.hasExtraFlags) {
         size += CodedSizes.int32Size(18, this.extraFlags);
      }

      if (this.hasParentClassId) {
         size += CodedSizes.int32Size(19, this.parentClassId);
      }

      if (this.hasCompanionName) {
         String value = this.companionName;
         size += CodedSizes.stringSize(20, value);
      }

      if (this.hasPackageFqName) {
         String value = this.packageFqName;
         size += CodedSizes.stringSize(22, value);
      }

      if (this.hasJvmFlags) {
         size += CodedSizes.int32Size(24, this.jvmFlags);
      }

      if (this.hasShortName) {
         String value = this.shortName;
         size += CodedSizes.stringSize(25, value);
      }

      if (this.hasArity) {
         size += CodedSizes.int32Size(26, this.arity);
      }

      if (this.hasSourceFile) {
         String value = this.sourceFile;
         size += CodedSizes.stringSize(27, value);
      }

      if (this.hasSignatureHash) {
         String value = this.signatureHash;
         size += CodedSizes.stringSize(28, value);
      }

      if (this.hasOpaqueId) {
         size += CodedSizes.int32Size(33, this.opaqueId);
      }

      if (this.hasCompanionObject) {
         String value = this.companionObject;
         size += CodedSizes.stringSize(34, value);
      }

      if (this.hasLineNumber) {
         size += CodedSizes.int32Size(35, this.lineNumber);
      }

      if (this.hasColumnNumber) {
         size += CodedSizes.int32Size(36, this.columnNumber);
      }

      if (this.hasPkgName) {
         String value = this.pkgName;
         size += CodedSizes.stringSize(37, value);
      }

      if (this.hasJvmName) {
         String value = this.jvmName;
         size += CodedSizes.stringSize(38, value);
      }

      if (this.hasJvmDescriptor) {
         String value = this.jvmDescriptor;
         size += CodedSizes.stringSize(39, value);
      }

      if (this.hasOriginFile) {
         String value = this.originFile;
         size += CodedSizes.stringSize(40, value);
      }

      if (this.hasDocComment) {
         String value = this.docComment;
         size += CodedSizes.stringSize(42, value);
      }

      if (this.hasParentId) {
         size += CodedSizes.int32Size(43, this.parentId);
      }

      if (this.hasDeprecationLevel) {
         size += CodedSizes.int32Size(44, this.deprecationLevel);
      }

      if (this.hasSinceKotlin) {
         size += CodedSizes.int32Size(45, this.sinceKotlin);
      }

      if (this.hasTypeParamNames) {
         String value = this.typeParamNames;
         size += CodedSizes.stringSize(46, value);
      }

      if (this.hasKotlinVersion) {
         String value = this.kotlinVersion;
         size += CodedSizes.stringSize(47, value);
      }

      // self is only another reference to this, used by the flagged nested terms below.
      ClassProto self = this;
      // Each nested record is measured by its own getSerializedSize, and messageSize receives the
      // tag number and that payload size, mirroring the writeLengthHeader and writeTo pair in
      // writeTo. A null in any of these nine fields makes the call throw NullPointerException.
      int total = size
         + CodedSizes.messageSize(1, this.stringTable.getSerializedSize())
         + CodedSizes.messageSize(3, this.classNames.getSerializedSize())
         + CodedSizes.messageSize(4, this.packageNames.getSerializedSize())
         + CodedSizes.messageSize(6, this.typeParams.getSerializedSize())
         + CodedSizes.messageSize(7, this.supertypes.getSerializedSize())
         + CodedSizes.messageSize(10, this.members.getSerializedSize())
         + CodedSizes.messageSize(11, this.annotations.getSerializedSize())
         + CodedSizes.messageSize(12, this.nestedClasses.getSerializedSize())
         + CodedSizes.messageSize(13, this.enumEntries.getSerializedSize());
      // Flagged nested records are added only when present. Each one is counted here once, even if
      // parseFrom saw several occurrences, because only the last one is kept.
      if (this.hasSealedSubclasses) {
         total += CodedSizes.messageSize(14, self.sealedSubclasses.getSerializedSize());
      }

      if (this.hasContract) {
         total += CodedSizes.messageSize(21, self.contract.getSerializedSize());
      }

      // Tag 31 is summed before tag 30. The order of a sum does not change the total, but writeTo
      // still emits 30 first.
      if (this.hasValueParams) {
         total += CodedSizes.messageSize(31, self.valueParams.getSerializedSize());
      }

      if (this.hasInlineClasses) {
         total += CodedSizes.messageSize(30, self.inlineClasses.getSerializedSize());
      }

      if (this.hasReturnTypes) {
         total += CodedSizes.messageSize(32, self.returnTypes.getSerializedSize());
      }

      if (this.hasTypeTable) {
         total += CodedSizes.messageSize(41, self.typeTable.getSerializedSize());
      }

      // The total covers every top-level field, each with its own tag and any length prefix.
      return total;
   }

   /**
    * Emits fields in ascending tag order: tags 1 to 13 unconditionally, then each flagged tag.
    * Nested records go out as a length header built from their getSerializedSize followed by their
    * own writeTo. A nested type whose size and written bytes disagree would therefore shift every
    * field after it for a reader.
    */
   @Override
   public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
      // The header must come before the nested bytes and carry their exact size, so that a reader
      // can cut out the nested payload as one byte array.
      writer.writeLengthHeader(1, this.stringTable.getSerializedSize());
      this.stringTable.writeTo(writer);
      // Written even when 0, as getSerializedSize assumes.
      writer.writeInt(2, this.flags);
      writer.writeLengthHeader(3, this.classNames.getSerializedSize());
      this.classNames.writeTo(writer);
      writer.writeLengthHeader(4, this.packageNames.getSerializedSize());
      this.packageNames.writeTo(writer);
      writer.writeInt(5, this.fqNameId);
      writer.writeLengthHeader(6, this.typeParams.getSerializedSize());
      this.typeParams.writeTo(writer);
      writer.writeLengthHeader(7, this.supertypes.getSerializedSize());
      this.supertypes.writeTo(writer);
      writer.writeInt(8, this.visibility);
      // The signature goes out in a single writeBlob call, with no separate length header written
      // here.
      writer.writeBlob(9, this.signature);
      writer.writeLengthHeader(10, this.members.getSerializedSize());
      this.members.writeTo(writer);
      writer.writeLengthHeader(11, this.annotations.getSerializedSize());
      this.annotations.writeTo(writer);
      writer.writeLengthHeader(12, this.nestedClasses.getSerializedSize());
      this.nestedClasses.writeTo(writer);
      writer.writeLengthHeader(13, this.enumEntries.getSerializedSize());
      this.enumEntries.writeTo(writer);
      // From tag 14 on, each field is written only when its has-flag is true.
      if (this.hasSealedSubclasses) {
         writer.writeLengthHeader(14, this.sealedSubclasses.getSerializedSize());
         this.sealedSubclasses.writeTo(writer);
      }

      if (this.hasVersion) {
         writer.writeInt(15, this.version);
      }

      if (this.hasSinceVersion) {
         writer.writeInt(16, this.sinceVersion);
      }

      // Strings are copied to a local and passed to writeString with their tag. String writes are
      // among the calls this method makes while it declares UnsupportedEncodingException.
      if (this.hasModuleName) {
         String value = this.moduleName;
         writer.writeString(17, value);
      }

      if (this.hasExtraFlags) {
         writer.writeInt(18, this.extraFlags);
      }

      if (this.hasParentClassId) {
         writer.writeInt(19, this.parentClassId);
      }

      if (this.hasCompanionName) {
         String value = this.companionName;
         writer.writeString(20, value);
      }

      // Tag 21 is written between tags 20 and 22 to keep ascending order, whereas
      // getSerializedSize counts it among the nested records.
      if (this.hasContract) {
         writer.writeLengthHeader(21, this.contract.getSerializedSize());
         this.contract.writeTo(writer);
      }

      if (this.hasPackageFqName) {
         String value = this.packageFqName;
         writer.writeString(22, value);
      }

      // Tag 24 follows tag 22 directly, since no field uses tag 23.
      if (this.hasJvmFlags) {
         writer.writeInt(24, this.jvmFlags);
      }

      if (this.hasShortName) {
         String value = this.shortName;
         writer.writeString(25, value);
      }

      if (this.hasArity) {
         writer.writeInt(26, this.arity);
      }

      if (this.hasSourceFile) {
         String value = this.sourceFile;
         writer.writeString(27, value);
      }

      if (this.hasSignatureHash) {
         String value = this.signatureHash;
         writer.writeString(28, value);
      }

      // Tag 30 follows tag 28 directly, since no field uses tag 29.
      if (this.hasInlineClasses) {
         writer.writeLengthHeader(30, this.inlineClasses.getSerializedSize());
         this.inlineClasses.writeTo(writer);
      }

      if (this.hasValueParams) {
         writer.writeLengthHeader(31, this.valueParams.getSerializedSize());
         this.valueParams.writeTo(writer);
      }

      if (this.hasReturnTypes) {
         writer.writeLengthHeader(32, this.returnTypes.getSerializedSize());
         this.returnTypes.writeTo(writer);
      }

      if (this.hasOpaqueId) {
         writer.writeInt(33, this.opaqueId);
      }

      if (this.hasCompanionObject) {
         String value = this.companionObject;
         writer.writeString(34, value);
      }

      if (this.hasLineNumber) {
         writer.writeInt(35, this.lineNumber);
      }

      if (this.hasColumnNumber) {
         writer.writeInt(36, this.columnNumber);
      }

      if (this.hasPkgName) {
         String value = this.pkgName;
         writer.writeString(37, value);
      }

      if (this.hasJvmName) {
         String value = this.jvmName;
         writer.writeString(38, value);
      }

      if (this.hasJvmDescriptor) {
         String value = this.jvmDescriptor;
         writer.writeString(39, value);
      }

      if (this.hasOriginFile) {
         String value = this.originFile;
         writer.writeString(40, value);
      }

      // The nested type table sits between the tag 40 and tag 42 strings, in tag order.
      if (this.hasTypeTable) {
         writer.writeLengthHeader(41, this.typeTable.getSerializedSize());
         this.typeTable.writeTo(writer);
      }

      if (this.hasDocComment) {
         String value = this.docComment;
         writer.writeString(42, value);
      }

      if (this.hasParentId) {
         writer.writeInt(43, this.parentId);
      }

      if (this.hasDeprecationLevel) {
         writer.writeInt(44, this.deprecationLevel);
      }

      if (this.hasSinceKotlin) {
         writer.writeInt(45, this.sinceKotlin);
      }

      if (this.hasTypeParamNames) {
         String value = this.typeParamNames;
         writer.writeString(46, value);
      }

      // The last and highest tag, so nothing follows it in the output.
      if (this.hasKotlinVersion) {
         String value = this.kotlinVersion;
         writer.writeString(47, value);
      }
   }

   /**
    * Decodes a message from a byte array by reading tags until readTag returns 0 or less,
    * dispatching on each tag number and skipping any tag that has no case. A repeated scalar or
    * string tag overwrites the earlier one, so the last value wins: tag 2 read with 3 and then 7
    * leaves flags at 7. Fields for tags 1 to 13 keep their null or zero defaults when absent, so
    * the message can be written back only if the input contained each nested tag among them.
    */
   public static ClassProto parseFrom(byte[] data) throws ParseException {
      // registry is passed to this reader and to every nested reader created below, so all levels
      // decode with the same registry.
      CodedReader reader = new CodedReader(data, registry);
      // The first tag is read before the loop and each pass reads the next one at its end. An
      // input whose first tag is 0 or less therefore returns a message with all defaults and every
      // has-flag false.
      int tag = reader.readTag();
      ClassProto message = new ClassProto();

      while (tag > 0) {
         // handled stays false for tags with no case, such as 23 or 29, so those fields are
         // skipped rather than ending the parse.
         boolean handled = false;
         switch (tag) {
            case 1: {
               // Every occurrence of a nested message is parsed; the last one is kept.
               LinkedList values = reader.readFieldValues(1);
               // Each list element is the raw payload of one occurrence. It is decoded by a fresh
               // PageEntry and CodedReader, so no state carries over between occurrences.
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  PageEntry entry = new PageEntry();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  // The tag is read before each parseField call, so parseField receives the tag it
                  // must handle, and it returns false once the nested record is complete.
                  while (more) {
                     more = PageEntry.parseField(nested, entry, nested.readTag());
                  }

                  message.stringTable = entry;
               }
               handled = true;
               break;
            }
            case 2: {
               // A later occurrence of tag 2 replaces this value.
               int value = reader.readInt();
               message.flags = value;
               handled = true;
               break;
            }
            case 3: {
               // Each occurrence is decoded into its own StringValue. If the list is empty,
               // classNames keeps its previous value, which is null when no earlier occurrence
               // exists.
               LinkedList values = reader.readFieldValues(3);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.classNames = entry;
               }
               handled = true;
               break;
            }
            case 4: {
               LinkedList values = reader.readFieldValues(4);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.packageNames = entry;
               }
               handled = true;
               break;
            }
            case 5: {
               int value = reader.readInt();
               message.fqNameId = value;
               handled = true;
               break;
            }
            case 6: {
               LinkedList values = reader.readFieldValues(6);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.typeParams = entry;
               }
               handled = true;
               break;
            }
            case 7: {
               LinkedList values = reader.readFieldValues(7);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.supertypes = entry;
               }
               handled = true;
               break;
            }
            case 8: {
               int value = reader.readInt();
               message.visibility = value;
               handled = true;
               break;
            }
            // The Blob comes back whole from readBlob rather than through a nested reader.
            case 9: {
               Blob value = reader.readBlob();
               message.signature = value;
               handled = true;
               break;
            }
            case 10: {
               LinkedList values = reader.readFieldValues(10);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.members = entry;
               }
               handled = true;
               break;
            }
            case 11: {
               LinkedList values = reader.readFieldValues(11);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  // Annotations use ByteData and its parseField, following the same stop-on-false
                  // loop as the StringValue cases.
                  ByteData entry = new ByteData();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = ByteData.parseField(nested, entry, nested.readTag());
                  }

                  message.annotations = entry;
               }
               handled = true;
               break;
            }
            case 12: {
               LinkedList values = reader.readFieldValues(12);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.nestedClasses = entry;
               }
               handled = true;
               break;
            }
            case 13: {
               LinkedList values = reader.readFieldValues(13);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.enumEntries = entry;
               }
               handled = true;
               break;
            }
            case 14: {
               LinkedList values = reader.readFieldValues(14);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  // The flag is set inside the loop, so hasSealedSubclasses becomes true only if
                  // at least one payload was decoded.
                  message.sealedSubclasses = entry;
                  message.hasSealedSubclasses = true;
               }
               handled = true;
               break;
            }
            // Reading the tag sets hasVersion, so even a value of 0 here is written back by
            // writeTo.
            case 15: {
               int value = reader.readInt();
               message.version = value;
               message.hasVersion = true;
               handled = true;
               break;
            }
            case 16: {
               int value = reader.readInt();
               message.sinceVersion = value;
               message.hasSinceVersion = true;
               handled = true;
               break;
            }
            case 17: {
               // A string tag sets both the value and its flag. A second tag 17 replaces the name,
               // and the flag simply stays true.
               String value = reader.readString();
               message.moduleName = value;
               message.hasModuleName = true;
               handled = true;
               break;
            }
            case 18: {
               int value = reader.readInt();
               message.extraFlags = value;
               message.hasExtraFlags = true;
               handled = true;
               break;
            }
            case 19: {
               int value = reader.readInt();
               message.parentClassId = value;
               message.hasParentClassId = true;
               handled = true;
               break;
            }
            case 20: {
               String value = reader.readString();
               message.companionName = value;
               message.hasCompanionName = true;
               handled = true;
               break;
            }
            case 21: {
               LinkedList values = reader.readFieldValues(21);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  Bundle entry = new Bundle();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     // Bundle uses mergeFrom with the same contract as parseField: it is called
                     // with each freshly read tag and returns false to stop.
                     more = Bundle.mergeFrom(nested, entry, nested.readTag());
                  }

                  message.contract = entry;
                  message.hasContract = true;
               }
               handled = true;
               break;
            }
            case 22: {
               String value = reader.readString();
               message.packageFqName = value;
               message.hasPackageFqName = true;
               handled = true;
               break;
            }
            // No case exists for tag 23, so that tag reaches skipField.
            case 24: {
               int value = reader.readInt();
               message.jvmFlags = value;
               message.hasJvmFlags = true;
               handled = true;
               break;
            }
            case 25: {
               String value = reader.readString();
               message.shortName = value;
               message.hasShortName = true;
               handled = true;
               break;
            }
            case 26: {
               int value = reader.readInt();
               message.arity = value;
               message.hasArity = true;
               handled = true;
               break;
            }
            case 27: {
               String value = reader.readString();
               message.sourceFile = value;
               message.hasSourceFile = true;
               handled = true;
               break;
            }
            case 28: {
               String value = reader.readString();
               message.signatureHash = value;
               message.hasSignatureHash = true;
               handled = true;
               break;
            }
            // No case exists for tag 29, so that tag reaches skipField.
            case 30: {
               LinkedList values = reader.readFieldValues(30);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  StringValue entry = new StringValue();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = StringValue.parseField(nested, entry, nested.readTag());
                  }

                  message.inlineClasses = entry;
                  message.hasInlineClasses = true;
               }
               handled = true;
               break;
            }
            case 31: {
               LinkedList values = reader.readFieldValues(31);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  ByteData entry = new ByteData();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = ByteData.parseField(nested, entry, nested.readTag());
                  }

                  message.valueParams = entry;
                  message.hasValueParams = true;
               }
               handled = true;
               break;
            }
            case 32: {
               LinkedList values = reader.readFieldValues(32);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  ByteData entry = new ByteData();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = ByteData.parseField(nested, entry, nested.readTag());
                  }

                  message.returnTypes = entry;
                  message.hasReturnTypes = true;
               }
               handled = true;
               break;
            }
            case 33: {
               int value = reader.readInt();
               message.opaqueId = value;
               message.hasOpaqueId = true;
               handled = true;
               break;
            }
            case 34: {
               String value = reader.readString();
               message.companionObject = value;
               message.hasCompanionObject = true;
               handled = true;
               break;
            }
            case 35: {
               int value = reader.readInt();
               message.lineNumber = value;
               message.hasLineNumber = true;
               handled = true;
               break;
            }
            case 36: {
               int value = reader.readInt();
               message.columnNumber = value;
               message.hasColumnNumber = true;
               handled = true;
               break;
            }
            case 37: {
               String value = reader.readString();
               message.pkgName = value;
               message.hasPkgName = true;
               handled = true;
               break;
            }
            case 38: {
               String value = reader.readString();
               message.jvmName = value;
               message.hasJvmName = true;
               handled = true;
               break;
            }
            case 39: {
               String value = reader.readString();
               message.jvmDescriptor = value;
               message.hasJvmDescriptor = true;
               handled = true;
               break;
            }
            case 40: {
               String value = reader.readString();
               message.originFile = value;
               message.hasOriginFile = true;
               handled = true;
               break;
            }
            case 41: {
               LinkedList values = reader.readFieldValues(41);
               for (int index = 0; index < values.size(); index++) {
                  byte[] bytes = (byte[]) values.get(index);
                  // The type table is decoded through RecordList.parseField, and only the last
                  // occurrence is stored, together with its flag.
                  RecordList entry = new RecordList();
                  CodedReader nested = new CodedReader(bytes, registry);
                  boolean more = true;

                  while (more) {
                     more = RecordList.parseField(nested, entry, nested.readTag());
                  }

                  message.typeTable = entry;
                  message.hasTypeTable = true;
               }
               handled = true;
               break;
            }
            case 42: {
               String value = reader.readString();
               message.docComment = value;
               message.hasDocComment = true;
               handled = true;
               break;
            }
            case 43: {
               int value = reader.readInt();
               message.parentId = value;
               message.hasParentId = true;
               handled = true;
               break;
            }
            case 44: {
               int value = reader.readInt();
               message.deprecationLevel = value;
               message.hasDeprecationLevel = true;
               handled = true;
               break;
            }
            case 45: {
               int value = reader.readInt();
               message.sinceKotlin = value;
               message.hasSinceKotlin = true;
               handled = true;
               break;
            }
            case 46: {
               String value = reader.readString();
               message.typeParamNames = value;
               message.hasTypeParamNames = true;
               handled = true;
               break;
            }
            case 47: {
               String value = reader.readString();
               message.kotlinVersion = value;
               message.hasKotlinVersion = true;
               handled = true;
               break;
            }
         }

         // skipField passes over the unhandled field, so the readTag that follows can continue
         // with the next field instead of ending the parse.
         if (!handled) {
            reader.skipField();
         }

         tag = reader.readTag();
      }

      // Returns the message even if required-looking tags were absent, so the caller must supply
      // bytes that contain tags 1 to 13 before calling size or write.
      return message;
   }

   /**
    * Delegates to getContract, so it returns the same tag 21 Bundle, or null when that tag was
    * never parsed.
    */
   public final Bundle getBuiltinIps() {
      return getContract();
   }
}
