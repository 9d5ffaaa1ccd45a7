/*
 * Collects ImageChunkInfo field values with a has-flag per field; every flag starts false and its
 * setter turns it true. Each setter returns this, so calls can be chained. build hands the builder
 * to ImageChunkInfo, whose constructor reads the values back through the package-level static
 * accessors at the end of this class and throws InvalidBuildException when no id was set.
 */
package unnamed;

public final class ImageChunkInfoBuilder {
	
	/**
	 * 主消息序号
	 */
	private int id;
	/**
	 * 主消息序号 ( 默认未设定 )
	 */
	private boolean hasId = false;
	/**
	 * 对应的消息短编号
	 */
	private int msgSvrId;
	/**
	 * 对应的消息短编号 ( 默认未设定 )
	 */
	private boolean hasMsgSvrId = false; 
	/**
	 * 当前块在全文中的起始位置
	 */
	private int offset;
	/**
	 * 当前块在全文中的起始位置 ( 默认未设定 ) 
	 */
	private boolean hasOffset = false; 
	/**
	 * 分块总长度
	 */
	private int totalLen;
	/**
	 * 分块总长度( 默认未设定 ) 
	 */
	private boolean hasTotalLen = false; 
	/**
	 * 大图文件路径 ( 包含文件名 )
	 */
	private String bigImgPath;
	/**
	 * 大图文件路径 ( 默认未设定 ) 
	 */
	private boolean hasBigImgPath = false; 
	/**
	 * 缩略图文件路径 ( 包含文件名 )
	 */
	private String thumbImgPath;
	/**
	 * 缩略图文件路径 ( 包含文件名 ) ( 默认未设定 ) 
	 */
	private boolean hasThumbImgPath = false; 
	
	/**
	 * 主消息序号 
	 */
	public final ImageChunkInfoBuilder setId(int id) {
		// Calling a setter again replaces the value and leaves the flag true; the builder offers
		// no way to clear a flag once set.
		this.id = id;
		this.hasId = true;
		return this;
	}
	/**
	 * 对应的消息短编号
	 */
	public final ImageChunkInfoBuilder setMsgSvrId(int msgSvrId) {
		this.msgSvrId = msgSvrId;
		this.hasMsgSvrId = true;
		return this;
	}
	/**
	 * 当前块在全文中的起始位置
	 */
	public final ImageChunkInfoBuilder setOffset(int offset) {
		this.offset = offset;
		this.hasOffset = true;
		return this;
	}
	/**
	 * 分块总长度
	 */
	public final ImageChunkInfoBuilder setTotalLen(int totalLen) {
		this.totalLen = totalLen;
		this.hasTotalLen = true;
		return this;
	}
	/**
	 * 大图文件路径 ( 包含文件名 )
	 */
	public final ImageChunkInfoBuilder setBigImgPath(String bigImgPath) {
		// A null argument still sets hasBigImgPath, so the built message treats the path as
		// present.
		this.bigImgPath = bigImgPath;
		this.hasBigImgPath = true;
		return this;
	}
	/**
	 * 缩略图文件路径 ( 包含文件名 )
	 */
	public final ImageChunkInfoBuilder setThumbImgPath(String thumbImgPath) {
		this.thumbImgPath = thumbImgPath;
		this.hasThumbImgPath = true;
		return this;
	}
	/**
	 * 构造消息的方法
	 */
	public final ImageChunkInfo build() {
		// Each call builds a new message from the current values, so one builder can produce
		// several messages. Setter calls made afterwards do not change messages already built.
		return new ImageChunkInfo(this, (byte) 0);
	}
	
	// 获取字段的值 ( 供消息对象构造方法内部使用 )
	
	/**
	 * 主消息ID是否被设定
	 */
	static boolean hasId( ImageChunkInfoBuilder builder ){
		// These accessors are static and take the builder as an argument. Being package-private,
		// they let same-package code such as the ImageChunkInfo constructor read builder state
		// that has no public getters.
		return builder.hasId;
	}
	/**
	 * 主消息ID
	 */
	static int getId( ImageChunkInfoBuilder builder ){
		return builder.id;
	}
	/**
	 * 对应的消息短编号
	 */
	static int getMsgSvrId( ImageChunkInfoBuilder builder ){
		return builder.msgSvrId;
	}
	/**
	 * 对应的消息短编号 是否设定
	 */
	static boolean hasMsgSvrId( ImageChunkInfoBuilder builder ){
	   return builder.hasMsgSvrId ;
	}
	/**
	 * 当前块在全文中的起始位置
	 */
	static int getOffset( ImageChunkInfoBuilder builder ){
	    return builder.offset ;
	}
	/**
	 * 当前块在全文中的起始位置是否设定
	 */
	static boolean hasOffset( ImageChunkInfoBuilder builder ){
	    return builder.hasOffset ;
	}
	/**
	 * 分块总长度
	 */
	static int getTotalLen( ImageChunkInfoBuilder builder ){
	    return builder.totalLen ;
	}
	/**
	 * 分块总长度 是否设定
	 */
	static boolean hasTotalLen( ImageChunkInfoBuilder builder ){
	    return builder.hasTotalLen ;
	}
	/**
	 * 大图文件路径 ( 包含文件名 )
	 */
	static String getBigImgPath( ImageChunkInfoBuilder builder ){
	    return builder.bigImgPath ;
	}
	/**
	 * 大图文件路径是否被设定
	 */
	static boolean hasBigImgPath( ImageChunkInfoBuilder builder ){
	    return builder.hasBigImgPath ;
	}
	/**
	 * 缩略图文件路径 ( 包含文件名 )
	 */
	static String getThumbImgPath( ImageChunkInfoBuilder builder ){
	    return builder.thumbImgPath ;
	}
	/**
	 * 缩略图文件路径 ( 包含文件名 ) 是否被设定
	 */
	static boolean hasThumbImgPath( ImageChunkInfoBuilder builder ){
	    return builder.hasThumbImgPath ;
	}
	
}
