/*
 * Holds one contact profile as optional fields, each paired with a presence flag, and moves it to
 * and from a tagged binary form. parseFrom reads field numbers from a CodedReader into a
 * ContactEntryBuilder, and the private constructor copies the builder's values into the fields.
 * writeTo and getSerializedSize walk the same field numbers back out, writing or counting only the
 * fields whose flag is set. userName is the one field without a flag: building rejects a builder
 * that lacks it, and it is always written. encode, keyBytes and valueBytes turn a profile into a
 * key and value pair, with encode packing a smaller summary record.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The presence flags decide serialization: a field whose flag is false is skipped by writeTo and
 * getSerializedSize even if its value field holds data, so code that sets a value directly must
 * also set its flag.
 */
public final class UserProfile extends AbstractMessage implements Encodable, KeySource, ProgressListener, ValueSource {
   /**
    * Fetched once when the class loads and handed to every CodedReader that parseFrom creates.
    */
   private static ExtensionRegistry DESCRIPTOR;
   private int ageLevel;
   /**
    * Presence flags, one per optional field; each records whether the matching value below takes
    * part in the message.
    */
   private boolean hasAgeLevel;
   private String birthday;
   private boolean hasBirthday;
   private boolean hasChatroomNotify;
   private boolean hasConQQMBlog;
   private boolean hasConRemark;
   private boolean hasConRemarkPYFull;
   private boolean hasConRemarkPYShort;
   private boolean hasConSMBlog;
   private boolean hasConType;
   private boolean hasCoverUrl;
   private boolean hasDomainList;
   private boolean hasEmail;
   private boolean hasHeadUrl;
   private boolean hasHometown;
   /**
    * Raised by the builder constructor and by onProgress; no setter for id exists here.
    */
   private boolean hasId;
   private boolean hasImageUrl;
   private boolean hasImgFlag;
   private boolean hasIndustry;
   private boolean hasLocation;
   private boolean hasMobile;
   private boolean hasNickName;
   private boolean hasPyInitial;
   private boolean hasQuanPin;
   private boolean hasSex;
   private boolean hasShowFlag;
   private boolean hasShowHead;
   private boolean hasSignature;
   private boolean hasType;
   private boolean hasUin;
   private String headUrl;
   private String hometown;
   private int id;
   private String imageUrl;
   private String industry;
   private int sex;
   private String signature;
   /**
    * Used both as a plain value and as a bit set: values 1, 2 and 4 are driven by the flag methods
    * below, while setType overwrites all bits at once.
    */
   private int type;
   /**
    * Has no presence flag, is always written as field 2, and backs keyBytes and getUserNameHash;
    * those call methods on it, so a null value throws NullPointerException there.
    */
   private String userName;
   private int uin;
   private int showHead;
   private int showFlag;
   private String location;
   private String email;
   private String mobile;
   private int conType;
   private String conRemark;
   private String conRemarkPYShort;
   private String conRemarkPYFull;
   private String conQQMBlog;
   private String conSMBlog;
   private String domainList;
   private int chatroomNotify;
   private int imgFlag;
   private String quanPin;
   private String nickName;
   private String pyInitial;
   private String coverUrl;

   static {
      DESCRIPTOR = DescriptorRegistry.getExtensionRegistry();
   }

   /**
    * Tests only the lowest bit, so type 5 (binary 101) reports true and type 4 (binary 100)
    * reports false.
    */
   public boolean isTypeFlagSet() {
      return (this.type & 1) != 0;
   }
   /**
    * Returns a fresh ContactEntryBuilder, the same type that parseFrom fills before calling build.
    */
   public static ContactEntryBuilder newBuilder() {
      return new ContactEntryBuilder();
   }

   /**
    * Each flag method also raises hasType, so field 7 is written afterwards even when the
    * resulting bits are zero. Example: type 0, then setTypeFlag gives 1, setTypeBitThree gives 5,
    * clearTypeFlag gives 4.
    */
   public void setTypeFlag() {
      this.hasType = true;
      this.type |= 1;
   }

   /**
    * Clears only the lowest bit with the mask ~1 and leaves the other bits as they were; 7 becomes
    * 6.
    */
   public void clearTypeFlag() {
      this.hasType = true;
      this.type &= ~1;
   }

   /**
    * Adds value 2 with OR, so calling it twice changes nothing; 1 becomes 3.
    */
   public void setTypeBitTwo() {
      this.hasType = true;
      this.type |= 2;
   }

   /**
    * Adds value 4 with OR; 3 becomes 7.
    */
   public void setTypeBitThree() {
      this.hasType = true;
      this.type |= 4;
   }

   /**
    * Getters return the stored value whether or not its presence flag is set; on a profile from
    * the public constructor an absent int reads as 0 and an absent string as null.
    */
   public int getId() {
      return this.id;
   }

   public String getUserName() {
      return this.userName;
   }

   public String getNickName() {
      return this.nickName;
   }

   public String getPyInitial() {
      return this.pyInitial;
   }

   public String getQuanPin() {
      return this.quanPin;
   }

   public int getSex() {
      return this.sex;
   }

   public int getType() {
      return this.type;
   }

   public String getMobile() {
      return this.mobile;
   }

   public int getConType() {
      return this.conType;
   }

   public String getConRemark() {
      return this.conRemark;
   }

   /**
    * Reports the presence flag rather than the string, so it is true after any setConRemark call,
    * whatever value was passed.
    */
   public boolean hasConRemarkValue() {
      return this.hasConRemark;
   }

   public String getConRemarkPYShort() {
      return this.conRemarkPYShort;
   }

   public String getConRemarkPYFull() {
      return this.conRemarkPYFull;
   }

   public String getDomainList() {
      return this.domainList;
   }

   public int getChatroomNotify() {
      return this.chatroomNotify;
   }

   public int getImgFlag() {
      return this.imgFlag;
   }

   public String getSignature() {
      return this.signature;
   }

   public String getHeadUrl() {
      return this.headUrl;
   }

   public String getImageUrl() {
      return this.imageUrl;
   }

   public String getCoverUrl() {
      return this.coverUrl;
   }

   public String getLocation() {
      return this.location;
   }

   public String getHometown() {
      return this.hometown;
   }

   public String getIndustry() {
      return this.industry;
   }

   public int getAgeLevel() {
      return this.ageLevel;
   }

   /**
    * Each setter from here on stores the value and raises the matching presence flag, and none
    * lowers it, so once set a field stays in writeTo output; setUserName is the exception, since
    * userName has no flag.
    */
   public void setImgFlag(int imgFlag2) {
      this.hasImgFlag = true;
      this.imgFlag = imgFlag2;
   }

   public void setSignature(String sign) {
      this.hasSignature = true;
      this.signature = sign;
   }

   public void setBirthday(String birthday2) {
      this.hasBirthday = true;
      this.birthday = birthday2;
   }

   public void setLocation(String location2) {
      this.hasLocation = true;
      this.location = location2;
   }

   /**
    * No flag to raise: userName is always serialized.
    */
   public void setUserName(String userName2) {
      this.userName = userName2;
   }

   public void setNickName(String nickName2) {
      this.hasNickName = true;
      this.nickName = nickName2;
   }

   public void setPyInitial(String pyInitial2) {
      this.hasPyInitial = true;
      this.pyInitial = pyInitial2;
   }

   public void setQuanPin(String quanPin2) {
      this.hasQuanPin = true;
      this.quanPin = quanPin2;
   }

   public void setSex(int sex2) {
      this.hasSex = true;
      this.sex = sex2;
   }

   /**
    * Replaces every bit of type at once, unlike the single-bit flag methods above.
    */
   public void setType(int type2) {
      this.hasType = true;
      this.type = type2;
   }

   public void setConType(int conType2) {
      this.hasConType = true;
      this.conType = conType2;
   }

   public void setConRemark(String conRemark2) {
      this.hasConRemark = true;
      this.conRemark = conRemark2;
   }

   public void setConRemarkPYShort(String conRemarkPYShort2) {
      this.hasConRemarkPYShort = true;
      this.conRemarkPYShort = conRemarkPYShort2;
   }

   public void setConRemarkPYFull(String conRemarkPYFull2) {
      this.hasConRemarkPYFull = true;
      this.conRemarkPYFull = conRemarkPYFull2;
   }

   public void setDomainList(String domainList2) {
      this.hasDomainList = true;
      this.domainList = domainList2;
   }

   public void setChatroomNotify(int chatroomNotify2) {
      this.hasChatroomNotify = true;
      this.chatroomNotify = chatroomNotify2;
   }

   public void setHeadUrl(String headUrl2) {
      this.hasHeadUrl = true;
      this.headUrl = headUrl2;
   }

   public void setImageUrl(String imageUrl2) {
      this.hasImageUrl = true;
      this.imageUrl = imageUrl2;
   }

   public void setCoverUrl(String coverUrl2) {
      this.hasCoverUrl = true;
      this.coverUrl = coverUrl2;
   }

   public void setHometown(String hometown2) {
      this.hasHometown = true;
      this.hometown = hometown2;
   }

   public void setIndustry(String industry2) {
      this.hasIndustry = true;
      this.industry = industry2;
   }

   public void setAgeLevel(int ageLevel2) {
      this.hasAgeLevel = true;
      this.ageLevel = ageLevel2;
   }

   /**
    * Leaves every presence flag false and userName null, so setUserName is needed before keyBytes
    * or getUserNameHash.
    */
   public UserProfile() {
   }

   /**
    * Copies each builder value together with its has flag, so presence survives a parse: a field
    * absent from the input keeps a false flag and is left out when written again. The builder
    * accessor names differ from the profile fields, and each pair must match the setter parseFrom
    * uses for that field number; for example, field 1 goes in through setType and comes back here
    * through getType into id.
    */
   private UserProfile(ContactEntryBuilder builder) {
      // A builder without a title, which carries userName, fails the build; the message appends
      // the flag value, which on this branch is always false.
      if (!ContactEntryBuilder.hasTitle(builder)) {
         throw new InvalidBuildException(new StringBuffer("Not all required fields were included (false = not included in message),  userName:").append(ContactEntryBuilder.hasTitle(builder)).toString());
      } else {
         this.id = ContactEntryBuilder.getType(builder);
         this.hasId = ContactEntryBuilder.hasType(builder);
         this.userName = ContactEntryBuilder.getTitle(builder);
         this.nickName = ContactEntryBuilder.getSubtitle(builder);
         this.hasNickName = ContactEntryBuilder.hasSubtitle(builder);
         this.pyInitial = ContactEntryBuilder.getIconUrl(builder);
         this.hasPyInitial = ContactEntryBuilder.hasIconUrl(builder);
         this.quanPin = ContactEntryBuilder.getLinkUrl(builder);
         this.hasQuanPin = ContactEntryBuilder.hasLinkUrl(builder);
         this.sex = ContactEntryBuilder.getCount(builder);
         this.hasSex = ContactEntryBuilder.hasCount(builder);
         this.type = ContactEntryBuilder.getPosition(builder);
         this.hasType = ContactEntryBuilder.hasPosition(builder);
         this.showHead = ContactEntryBuilder.getFlags(builder);
         this.hasShowHead = ContactEntryBuilder.hasFlags(builder);
         this.uin = ContactEntryBuilder.getLevel(builder);
         this.hasUin = ContactEntryBuilder.hasLevel(builder);
         this.email = ContactEntryBuilder.getAuthor(builder);
         this.hasEmail = ContactEntryBuilder.hasAuthor(builder);
         this.mobile = ContactEntryBuilder.getSummary(builder);
         this.hasMobile = ContactEntryBuilder.hasSummary(builder);
         this.showFlag = ContactEntryBuilder.getPriority(builder);
         this.hasShowFlag = ContactEntryBuilder.hasPriority(builder);
         this.conType = ContactEntryBuilder.getWidth(builder);
         this.hasConType = ContactEntryBuilder.hasWidth(builder);
         this.conRemark = ContactEntryBuilder.getDescription(builder);
         this.hasConRemark = ContactEntryBuilder.hasDescription(builder);
         this.conRemarkPYShort = ContactEntryBuilder.getCaption(builder);
         this.hasConRemarkPYShort = ContactEntryBuilder.hasCaption(builder);
         this.conRemarkPYFull = ContactEntryBuilder.getFooter(builder);
         this.hasConRemarkPYFull = ContactEntryBuilder.hasFooter(builder);
         this.conQQMBlog = ContactEntryBuilder.getHeader(builder);
         this.hasConQQMBlog = ContactEntryBuilder.hasHeader(builder);
         this.conSMBlog = ContactEntryBuilder.getLabel(builder);
         this.hasConSMBlog = ContactEntryBuilder.hasLabel(builder);
         this.domainList = ContactEntryBuilder.getHint(builder);
         this.hasDomainList = ContactEntryBuilder.hasHint(builder);
         this.chatroomNotify = ContactEntryBuilder.getHeight(builder);
         this.hasChatroomNotify = ContactEntryBuilder.hasHeight(builder);
         this.imgFlag = ContactEntryBuilder.getDuration(builder);
         this.hasImgFlag = ContactEntryBuilder.hasDuration(builder);
         this.signature = ContactEntryBuilder.getExtra(builder);
         this.hasSignature = ContactEntryBuilder.hasExtra(builder);
         // Field 23 arrives through setTag into imageUrl and field 24 through setSource into
         // headUrl, matching the numbers writeTo uses for them.
         this.imageUrl = ContactEntryBuilder.getTag(builder);
         this.hasImageUrl = ContactEntryBuilder.hasTag(builder);
         this.headUrl = ContactEntryBuilder.getSource(builder);
         this.hasHeadUrl = ContactEntryBuilder.hasSource(builder);
         this.coverUrl = ContactEntryBuilder.getRoute(builder);
         this.hasCoverUrl = ContactEntryBuilder.hasRoute(builder);
         this.birthday = ContactEntryBuilder.getTarget(builder);
         this.hasBirthday = ContactEntryBuilder.hasTarget(builder);
         this.location = ContactEntryBuilder.getColor(builder);
         this.hasLocation = ContactEntryBuilder.hasColor(builder);
         this.hometown = ContactEntryBuilder.getStyle(builder);
         this.hasHometown = ContactEntryBuilder.hasStyle(builder);
         this.industry = ContactEntryBuilder.getNote(builder);
         this.hasIndustry = ContactEntryBuilder.hasNote(builder);
         this.ageLevel = ContactEntryBuilder.getIndex(builder);
         this.hasAgeLevel = ContactEntryBuilder.hasIndex(builder);
      }
   }

   /**
    * Delegates to the private constructor and ignores the byte argument, making that constructor
    * reachable from package code.
    */
   UserProfile(ContactEntryBuilder contactEntryBuilder, byte b) {
      this(contactEntryBuilder);
   }

   /**
    * Delegates to String.hashCode, so two profiles with equal userName values give equal results
    * regardless of their other fields.
    */
   public final int getUserNameHash() {
      return this.userName.hashCode();
   }

   /**
    * Returns whatever ContactEntry.groupNameOf derives from this profile; encode puts the same
    * value under tag 2.
    */
   public final String toText() {
      return ContactEntry.groupNameOf(this);
   }

   /**
    * Builds the text by repeated StringBuffer concatenation, adding each present field as name =
    * value followed by three spaces. It covers id through imgFlag only; signature, the URL fields
    * and fields 25 to 30 are not printed even when present.
    */
   public String toString() {
      String res = new StringBuffer().append("").append(this.getClass().getName()).append("(").toString();
      if(this.hasId) {
         res = new StringBuffer().append(res).append("id = ").append(this.id).append("   ").toString();
      }
      // Printed without a flag check, like its serialization, since userName has no flag.
      res = new StringBuffer().append(res).append("userName = ").append(this.userName).append("   ").toString();
      if(this.hasNickName) {
         res = new StringBuffer().append(res).append("nickName = ").append(this.nickName).append("   ").toString();
      }
      if(this.hasPyInitial) {
         res = new StringBuffer().append(res).append("pyInitial = ").append(this.pyInitial).append("   ").toString();
      }
      if(this.hasQuanPin) {
         res = new StringBuffer().append(res).append("quanPin = ").append(this.quanPin).append("   ").toString();
      }
      if(this.hasSex) {
         res = new StringBuffer().append(res).append("sex = ").append(this.sex).append("   ").toString();
      }
      if(this.hasType) {
         res = new StringBuffer().append(res).append("type = ").append(this.type).append("   ").toString();
      }
      if(this.hasShowHead) {
         res = new StringBuffer().append(res).append("showHead = ").append(this.showHead).append("   ").toString();
      }
      if(this.hasUin) {
         res = new StringBuffer().append(res).append("uin = ").append(this.uin).append("   ").toString();
      }
      if(this.hasEmail) {
         res = new StringBuffer().append(res).append("email = ").append(this.email).append("   ").toString();
      }
      if(this.hasMobile) {
         res = new StringBuffer().append(res).append("mobile = ").append(this.mobile).append("   ").toString();
      }
      if(this.hasShowFlag) {
         res = new StringBuffer().append(res).append("showFlag = ").append(this.showFlag).append("   ").toString();
      }
      if(this.hasConType) {
         res = new StringBuffer().append(res).append("conType = ").append(this.conType).append("   ").toString();
      }
      if(this.hasConRemark) {
         res = new StringBuffer().append(res).append("conRemark = ").append(this.conRemark).append("   ").toString();
      }
      if(this.hasConRemarkPYShort) {
         res = new StringBuffer().append(res).append("conRemarkPYShort = ").append(this.conRemarkPYShort).append("   ").toString();
      }
      if(this.hasConRemarkPYFull) {
         res = new StringBuffer().append(res).append("conRemarkPYFull = ").append(this.conRemarkPYFull).append("   ").toString();
      }
      if(this.hasConQQMBlog) {
         res = new StringBuffer().append(res).append("conQQMBlog = ").append(this.conQQMBlog).append("   ").toString();
      }
      if(this.hasConSMBlog) {
         res = new StringBuffer().append(res).append("conSMBlog = ").append(this.conSMBlog).append("   ").toString();
      }
      if(this.hasDomainList) {
         res = new StringBuffer().append(res).append("domainList = ").append(this.domainList).append("   ").toString();
      }
      if(this.hasChatroomNotify) {
         res = new StringBuffer().append(res).append("chatroomNotify = ").append(this.chatroomNotify).append("   ").toString();
      }
      if(this.hasImgFlag) {
         res = new StringBuffer().append(res).append("imgFlag = ").append(this.imgFlag).append("   ").toString();
      }
      return new StringBuffer().append(res).append(")").toString();
   }

   /**
    * Emits fields in ascending number order except that 24 (headUrl) is written before 23
    * (imageUrl); parseFrom dispatches on the number, so the order does not change what it reads
    * back.
    */
   public void writeTo(CodedWriter codedOutputStreamMicro) throws UnsupportedEncodingException {
      if(this.hasId) {
         codedOutputStreamMicro.writeInt32(1, this.id);
      }

      // Written with no presence check because userName has no flag.
      codedOutputStreamMicro.writeString(2, this.userName);
      if(this.hasNickName) {
         codedOutputStreamMicro.writeString(3, this.nickName);
      }

      if(this.hasPyInitial) {
         codedOutputStreamMicro.writeString(4, this.pyInitial);
      }

      if(this.hasQuanPin) {
         codedOutputStreamMicro.writeString(5, this.quanPin);
      }

      if(this.hasSex) {
         codedOutputStreamMicro.writeInt32(6, this.sex);
      }

      if(this.hasType) {
         codedOutputStreamMicro.writeInt32(7, this.type);
      }

      if(this.hasShowHead) {
         codedOutputStreamMicro.writeInt32(8, this.showHead);
      }

      if(this.hasUin) {
         codedOutputStreamMicro.writeInt32(9, this.uin);
      }

      if(this.hasEmail) {
         codedOutputStreamMicro.writeString(10, this.email);
      }

      if(this.hasMobile) {
         codedOutputStreamMicro.writeString(11, this.mobile);
      }

      if(this.hasShowFlag) {
         codedOutputStreamMicro.writeInt32(12, this.showFlag);
      }

      if(this.hasConType) {
         codedOutputStreamMicro.writeInt32(13, this.conType);
      }

      if(this.hasConRemark) {
         codedOutputStreamMicro.writeString(14, this.conRemark);
      }

      if(this.hasConRemarkPYShort) {
         codedOutputStreamMicro.writeString(15, this.conRemarkPYShort);
      }

      if(this.hasConRemarkPYFull) {
         codedOutputStreamMicro.writeString(16, this.conRemarkPYFull);
      }

      if(this.hasConQQMBlog) {
         codedOutputStreamMicro.writeString(17, this.conQQMBlog);
      }

      if(this.hasConSMBlog) {
         codedOutputStreamMicro.writeString(18, this.conSMBlog);
      }

      if(this.hasDomainList) {
         codedOutputStreamMicro.writeString(19, this.domainList);
      }

      if(this.hasChatroomNotify) {
         codedOutputStreamMicro.writeInt32(20, this.chatroomNotify);
      }

      if(this.hasImgFlag) {
         codedOutputStreamMicro.writeInt32(21, this.imgFlag);
      }

      if(this.hasSignature) {
         codedOutputStreamMicro.writeString(22, this.signature);
      }

      if(this.hasHeadUrl) {
         codedOutputStreamMicro.writeString(24, this.headUrl);
      }

      if(this.hasImageUrl) {
         codedOutputStreamMicro.writeString(23, this.imageUrl);
      }

      if (this.hasCoverUrl) {
         codedOutputStreamMicro.writeString(25, this.coverUrl);
      }
      
      // Fields 25 to 30 have setters and are written whenever their flags are set, even though
      // toString does not show them.
      if (this.hasBirthday) {
         codedOutputStreamMicro.writeString(26, this.birthday);
      }
      
      if (this.hasLocation) {
         codedOutputStreamMicro.writeString(27, this.location);
      }
      
      if (this.hasHometown) {
         codedOutputStreamMicro.writeString(28, this.hometown);
      }
      
      if (this.hasIndustry) {
         codedOutputStreamMicro.writeString(29, this.industry);
      }
      
      if (this.hasAgeLevel) {
         codedOutputStreamMicro.writeInt32(30, this.ageLevel);
      }
   }

   /**
    * Uses String.getBytes with the platform default charset, so the key bytes of a non-ASCII name
    * depend on the running platform.
    */
   public byte[] keyBytes() {
      return this.userName.getBytes();
   }

   /**
    * Packs a summary record in a layout separate from writeTo's: tag 1 userName, 2 the group name,
    * 3 id, 4 the value from ChatManager.computeFlags, and 5 and 6 the chosen pinyin pair.
    */
   public byte[] encode() {
      TaggedBuffer newBuffer = new TaggedBuffer(false);
      newBuffer.writeTaggedString(1, this.userName);
      newBuffer.writeTaggedString(2, ContactEntry.groupNameOf(this));
      newBuffer.writeTaggedInt(3, this.id);
      newBuffer.writeTaggedInt(4, ChatManager.computeFlags(this));
      // Prefer the remark's pinyin pair, then the name's pinyin pair, else the group name with an empty second value
      String[] strs = this == null?new String[2]:(!StringUtils.isEmpty(this.conRemarkPYShort)?new String[]{this.conRemarkPYShort, this.conRemarkPYFull}:(!StringUtils.isEmpty(this.pyInitial)?new String[]{this.pyInitial, this.quanPin}:new String[]{ContactEntry.groupNameOf(this), ""}));
      // Example: with conRemarkPYShort "ab" and conRemarkPYFull "abc", tags 5 and 6 get "ab" and
      // "abc"; with no remark pinyin but pyInitial "zs" and quanPin "zhangsan", they get those
      // two; with neither, tag 5 repeats the group name and tag 6 is empty.
      newBuffer.writeTaggedString(5, strs[0]);
      newBuffer.writeTaggedString(6, strs[1]);
      return newBuffer.toByteArray();
   }

   /**
    * Returns the full serialized message from toByteArray; on any exception it prints the stack
    * trace and returns null, so callers must handle a null value.
    */
   public byte[] valueBytes() {
      try {
         return this.toByteArray();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Stores the reported count as id and marks it present, so the next writeTo emits field 1 with
    * this value; each call overwrites the previous one.
    */
   public void onProgress(int cishu) {
      this.hasId = true;
      this.id = cishu;
   }

   /**
    * Applies the same presence checks and field numbers as writeTo, so a field added to or removed
    * from one must be changed in the other as well. The total starts from the optional id and then
    * adds userName unconditionally.
    */
   public int getSerializedSize() {
      int hetotalyByte = 0;
      if(this.hasId) {
         hetotalyByte = 0 + CodedSizes.int32Size(1, this.id);
      }

      hetotalyByte += CodedSizes.stringSize(2, this.userName);
      if(this.hasNickName) {
         hetotalyByte += CodedSizes.stringSize(3, this.nickName);
      }

      if(this.hasPyInitial) {
         hetotalyByte += CodedSizes.stringSize(4, this.pyInitial);
      }

      if(this.hasQuanPin) {
         hetotalyByte += CodedSizes.stringSize(5, this.quanPin);
      }

      if(this.hasSex) {
         hetotalyByte += CodedSizes.int32Size(6, this.sex);
      }

      if(this.hasType) {
         hetotalyByte += CodedSizes.int32Size(7, this.type);
      }

      if(this.hasShowHead) {
         hetotalyByte += CodedSizes.int32Size(8, this.showHead);
      }

      if(this.hasUin) {
         hetotalyByte += CodedSizes.int32Size(9, this.uin);
      }

      if(this.hasEmail) {
         hetotalyByte += CodedSizes.stringSize(10, this.email);
      }

      if(this.hasMobile) {
         hetotalyByte += CodedSizes.stringSize(11, this.mobile);
      }

      if(this.hasShowFlag) {
         hetotalyByte += CodedSizes.int32Size(12, this.showFlag);
      }

      if(this.hasConType) {
         hetotalyByte += CodedSizes.int32Size(13, this.conType);
      }

      if(this.hasConRemark) {
         hetotalyByte += CodedSizes.stringSize(14, this.conRemark);
      }

      if(this.hasConRemarkPYShort) {
         hetotalyByte += CodedSizes.stringSize(15, this.conRemarkPYShort);
      }

      if(this.hasConRemarkPYFull) {
         hetotalyByte += CodedSizes.stringSize(16, this.conRemarkPYFull);
      }

      if(this.hasConQQMBlog) {
         hetotalyByte += CodedSizes.stringSize(17, this.conQQMBlog);
      }

      if(this.hasConSMBlog) {
         hetotalyByte += CodedSizes.stringSize(18, this.conSMBlog);
      }

      if(this.hasDomainList) {
         hetotalyByte += CodedSizes.stringSize(19, this.domainList);
      }

      if(this.hasChatroomNotify) {
         hetotalyByte += CodedSizes.int32Size(20, this.chatroomNotify);
      }

      if(this.hasImgFlag) {
         hetotalyByte += CodedSizes.int32Size(21, this.imgFlag);
      }

      if(this.hasSignature) {
         hetotalyByte += CodedSizes.stringSize(22, this.signature);
      }

      // Counts 24 before 23 to follow writeTo's order; the sum is the same either way.
      if(this.hasHeadUrl) {
         hetotalyByte += CodedSizes.stringSize(24, this.headUrl);
      }

      if(this.hasImageUrl) {
         hetotalyByte += CodedSizes.stringSize(23, this.imageUrl);
      }

      if(this.hasCoverUrl) {
         hetotalyByte += CodedSizes.stringSize(25, this.coverUrl);
      }

      if (this.hasBirthday) {
         hetotalyByte += CodedSizes.stringSize(26, this.birthday);
      }

      if (this.hasLocation) {
         hetotalyByte += CodedSizes.stringSize(27, this.location);
      }

      if (this.hasHometown) {
         hetotalyByte += CodedSizes.stringSize(28, this.hometown);
      }

      if (this.hasIndustry) {
         hetotalyByte += CodedSizes.stringSize(29, this.industry);
      }

      if (this.hasAgeLevel) {
         hetotalyByte += CodedSizes.int32Size(30, this.ageLevel);
      }
      
      
      int cachedsize = hetotalyByte;
      return hetotalyByte;
   }

   /**
    * Reads tag after tag into a fresh builder and builds once the reader returns a tag of zero or
    * less.
    */
   public static UserProfile parseFrom(byte[] bytes) throws ParseException {
      // Each call builds its own reader over the given bytes, with the registry shared by the
      // whole class.
      CodedReader input = new CodedReader(bytes, DESCRIPTOR);
      int tag = input.readTag();
      ContactEntryBuilder builder = new ContactEntryBuilder();

      // The reader yields field numbers; unknown fields are skipped
      while(tag > 0) {
         switch(tag) {
         // Each case number must equal the number writeTo uses for the field, and the builder
         // setter called must be the one whose getter the private constructor copies into that
         // field.
         case 1:
            builder.setType(input.readInt32());
            break;
         case 2:
            builder.setTitle(input.readString());
            break;
         case 3:
            builder.setSubtitle(input.readString());
            break;
         case 4:
            builder.setIconUrl(input.readString());
            break;
         case 5:
            builder.setLinkUrl(input.readString());
            break;
         case 6:
            builder.setCount(input.readInt32());
            break;
         case 7:
            builder.setPosition(input.readInt32());
            break;
         case 8:
            builder.setFlags(input.readInt32());
            break;
         case 9:
            builder.setLevel(input.readInt32());
            break;
         case 10:
            builder.setAuthor(input.readString());
            break;
         case 11:
            builder.setSummary(input.readString());
            break;
         case 12:
            builder.setPriority(input.readInt32());
            break;
         case 13:
            builder.setWidth(input.readInt32());
            break;
         case 14:
            builder.setDescription(input.readString());
            break;
         case 15:
            builder.setCaption(input.readString());
            break;
         case 16:
            builder.setFooter(input.readString());
            break;
         case 17:
            builder.setHeader(input.readString());
            break;
         case 18:
            builder.setLabel(input.readString());
            break;
         case 19:
            builder.setHint(input.readString());
            break;
         case 20:
            builder.setHeight(input.readInt32());
            break;
         case 21:
            builder.setDuration(input.readInt32());
            break;
         case 22:
            builder.setExtra(input.readString());
            break;
         // Cases 24 and 23 sit in the order writeTo emits them; a switch matches by value, so
         // their order here has no effect.
         case 24:
            builder.setSource(input.readString());
            break;
         case 23:
            builder.setTag(input.readString());
            break;
         case 25:
            builder.setRoute(input.readString());
            break;
         case 26:
            builder.setTarget(input.readString());
            break;
         case 27:
            builder.setColor(input.readString());
            break;
         case 28:
            builder.setStyle(input.readString());
            break;
         case 29:
            builder.setNote(input.readString());
            break;
         case 30:
            builder.setIndex(input.readInt32());
            break;
         // Any field number without a case, such as one outside 1 to 30, goes to skipField so that
         // reading continues with the next tag.
         default:
            input.skipField();
         }

         tag = input.readTag();
      }

      // Returns the builder's result; a UserProfile made through the private constructor requires
      // that field 2 was read.
      return builder.build();
   }
}
