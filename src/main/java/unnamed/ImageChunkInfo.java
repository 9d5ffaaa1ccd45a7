/*
 * Describes one chunk of an image: a required id plus an optional server message id, offset, total
 * length and two file paths, each optional value paired with a has-flag. Instances are made
 * through ImageChunkInfoBuilder.build, which reaches the private constructor that rejects a
 * builder without an id. parseFrom decodes tags 1 to 6 into a builder and builds it at the end.
 * getSerializedSize, writeTo and toString all emit id unconditionally and every other field only
 * when its flag is set, which keeps the three consistent.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 图片分块信息
 */
public final class ImageChunkInfo extends AbstractMessage {
  /**
   * 主消息序号
   */
  private int id;
  /**
   * 对应的消息短编号
   */
  private int msgSvrId;

  /**
   * Each has-flag here decides whether its field is counted, written and printed. It is copied
   * from the builder or set by the matching setter.
   */
  private boolean hasMsgSvrId;
  /**
   * 当前块在全文中的起始位置
   */
  private int offset;

  private boolean hasOffset;
  /**
   * 分块总长度
   */
  private int totalLen;

  private boolean hasTotalLen;
  /**
   * 大图文件路径 ( 包含文件名 )
   */
  private String bigImgPath;

  private boolean hasBigImgPath;
  /**
   * 缩略图文件路径 ( 包含文件名 )
   */
  private String thumbImgPath;

  private boolean hasThumbImgPath;

  /**
   * True only when offset has reached totalLen and totalLen is non-zero. For example, offset 8192
   * with totalLen 8192 gives true, while a message with both at 0 gives false.
   */
  public final boolean isComplete() {
    return (offset == totalLen) && (totalLen != 0);
  }

  public static ImageChunkInfoBuilder newBuilder() {
    return new ImageChunkInfoBuilder();
  }

  static {
    // The field declared below has no initializer, so the value assigned here earlier in text
    // order is the one parseFrom uses.
    extensionRegistry = DescriptorRegistry.getInstance();
  }

  private static ExtensionRegistry extensionRegistry;

  /**
   * 初始化全部字段
   */
  private ImageChunkInfo(ImageChunkInfoBuilder builder) {
    // id is the only required field: without it the whole copy is skipped, and
    // InvalidBuildException reports hasId as false.
    if (ImageChunkInfoBuilder.hasId(builder)) {
      id = ImageChunkInfoBuilder.getId(builder);
      msgSvrId = ImageChunkInfoBuilder.getMsgSvrId(builder);
      hasMsgSvrId = ImageChunkInfoBuilder.hasMsgSvrId(builder);
      offset = ImageChunkInfoBuilder.getOffset(builder);
      hasOffset = ImageChunkInfoBuilder.hasOffset(builder);
      totalLen = ImageChunkInfoBuilder.getTotalLen(builder);
      hasTotalLen = ImageChunkInfoBuilder.hasTotalLen(builder);
      bigImgPath = ImageChunkInfoBuilder.getBigImgPath(builder);
      hasBigImgPath = ImageChunkInfoBuilder.hasBigImgPath(builder);
      thumbImgPath = ImageChunkInfoBuilder.getThumbImgPath(builder);
      hasThumbImgPath = ImageChunkInfoBuilder.hasThumbImgPath(builder);
    } else {
      throw new InvalidBuildException("Not all required fields were included (false = not included in message), "
        + " id:" + ImageChunkInfoBuilder.hasId(builder));
    }
  }

  /**
   * 主消息序号
   */
  public final int getId() {
    return id;
  }

  /**
   * 对应的消息短编号
   */
  public final int getMsgSvrId() {
    return msgSvrId;
  }

  /**
   * 当前块在全文中的起始位置
   */
  public final int getOffset() {
    return offset;
  }

  /**
   * 分块总长度
   */
  public final int getTotalLen() {
    return totalLen;
  }

  /**
   * 主消息序号
   */
  public final void setId(int id) {
    // Unlike the other setters, this one sets no flag, because id is always serialized.
    this.id = id;
  }

  /**
   * 当前块在全文中的起始位置
   */
  public final void setOffset(int offset) {
    this.hasOffset = true;
    this.offset = offset;
  }

  /**
   * 分块总长度
   */
  public final void setTotalLen(int totalLen) {
    this.hasTotalLen = true;
    this.totalLen = totalLen;
  }

  /**
   * 大图文件路径 ( 包含文件名 )
   */
  public final void setBigImgPath(String bigImgPath) {
    this.hasBigImgPath = true;
    this.bigImgPath = bigImgPath;
  }

  public final String toString() {
    String s = "" + getClass().getName() + "(";
    s += "id = " + id + "   ";
    if (this.hasMsgSvrId) {
      s += "msgSvrId = " + msgSvrId + "   ";
    }
    if (this.hasOffset) {
      s += "offset = " + offset + "   ";
    }
    if (this.hasTotalLen) {
      s += "totalLen = " + totalLen + "   ";
    }
    if (this.hasBigImgPath) {
      s += "bigImgPath = " + bigImgPath + "   ";
    }
    if (this.hasThumbImgPath) {
      s += "thumbImgPath = " + thumbImgPath + "   ";
    }
    return s + ")";
  }

  public final int getSerializedSize() {
    // Must count exactly the fields writeTo emits, under the same presence conditions. Otherwise a
    // size written ahead of the body, as writeMessage does in DataPair, would not match the bytes
    // that follow.
    int size = 0;

    // required int32 id = 1;
    size += CodedSizes.int32Size(1, this.id);

    // optional int32 msgSvrId = 2;
    if (this.hasMsgSvrId) {
      size += CodedSizes.int32Size(2, this.msgSvrId);
    }

    // optional int32 offset = 3;
    if (this.hasOffset) {
      size += CodedSizes.int32Size(3, this.offset);
    }

    // optional int32 totalLen = 4;
    if (this.hasTotalLen) {
      size += CodedSizes.int32Size(4, this.totalLen);
    }

    // optional string bigImgPath = 5;
    if (this.hasBigImgPath) {
      String sv = this.bigImgPath;
      size += CodedSizes.stringSize(5, sv);
    }

    // optional string thumbImgPath = 6;
    if (this.hasThumbImgPath) {
      String sv = this.thumbImgPath;
      size += CodedSizes.stringSize(6, sv);
    }

    return 0 + size;
  }

  public final void writeTo(CodedWriter out)
    throws UnsupportedEncodingException {
    // required int32 id = 1;
    out.writeInt32(1, this.id);

    // optional int32 msgSvrId = 2;
    if (this.hasMsgSvrId) {
      out.writeInt32(2, this.msgSvrId);
    }

    // optional int32 offset = 3;
    if (this.hasOffset) {
      out.writeInt32(3, this.offset);
    }

    // optional int32 totalLen = 4;
    if (this.hasTotalLen) {
      out.writeInt32(4, this.totalLen);
    }

    // optional string bigImgPath = 5;
    if (this.hasBigImgPath) {
      out.writeString(5, this.bigImgPath);
    }

    // optional string thumbImgPath = 6;
    if (this.hasThumbImgPath) {
      out.writeString(6, this.thumbImgPath);
    }
  }


  /**
   * 从字节数组中获取数据并填充对象
   *
   * @param b 字节数组
   * @throws ParseException
   */
  public static ImageChunkInfo parseFrom(byte[] b)
    throws ParseException {
    CodedReader in = new CodedReader(b, extensionRegistry);

    int tag = in.readTag();

    ImageChunkInfoBuilder builder = new ImageChunkInfoBuilder();

    // Reading continues until readTag returns zero or less; tags outside 1 to 6 are passed to
    // skipField, so unknown data does not stop the parse.
    while (tag > 0) {
      switch (tag) {
        default:
          in.skipField();
          break;

        case 1:
          {
            int i = in.readInt32();

            // A field seen twice ends with the later value, since the builder setters simply
            // replace the earlier one.
            builder.setId(i);
            break;
          }

        case 2:
          {
            int i = in.readInt32();

            builder.setMsgSvrId(i);
            break;
          }

        case 3:
          {
            int i = in.readInt32();

            builder.setOffset(i);
            break;
          }

        case 4:
          {
            int i = in.readInt32();

            builder.setTotalLen(i);
            break;
          }

        case 5:
          {
            String sv = in.readString();

            builder.setBigImgPath(sv);
            break;
          }

        case 6:
          {
            String sv = in.readString();

            builder.setThumbImgPath(sv);
            break;
          }
      }

      tag = in.readTag();
    }

    // 在返回真正的对象之前要先对对象内部数据进行完整性检查
    return builder.build();
  }

  /**
   * Package-level route used by ImageChunkInfoBuilder.build. The byte argument is ignored, and
   * construction goes to the private constructor with its id check.
   */
  ImageChunkInfo(ImageChunkInfoBuilder builder, byte marker) {
    this(builder);
  }

}
