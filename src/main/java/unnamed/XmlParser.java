/*
 * Builds an XmlNode tree from a string in one forward scan. The shared pos field tracks the scan
 * position, and current tracks the innermost open node. parse skips an optional <?...?> prologue
 * and then dispatches on each '<' to a comment, a closing tag or an opening tag. A closing tag
 * moves current to its parent. An opening tag becomes root or a child of current, then reads
 * attributes or self-closes. Any other run becomes text of current. The helper readers all advance
 * pos, and parse relies on where each one stops. A malformed comment or a mismatched closing tag
 * returns null; otherwise the result is root.
 */
package unnamed;

/**
 * XML文件解析器
 */
public final class XmlParser {

	//XML文件的根节点
	private XmlNode root = null;
	//扫描的当前位置对应的节点引用.
	private XmlNode current = null;
	//解析XML文件时的当前位置.
	private int pos = 0;
	//XML文件内容的字符串
	private String text = "";
	//整个文件的长度
	private int length = 0;

	public XmlParser(String xml) {
		text = xml;
		length = xml.length();
	}

	/**
	 * 解析XML文件
	 * 
	 * @return 解析完成的XML文件节点树.<br>
	 * 否则ErrorLog，返回null(譬如XML格式问题)，
	 */
	public final XmlNode parse() {
		skipWhitespace();
		// 检查XML文件的开头，去掉其中的配置信息<?....?>.
		if ((text.charAt(pos) == '<') && (text.charAt(pos + 1) == '?')) {
			String key = "version";
			int start = text.indexOf(key);
			if (start > 0) {
				char v = '\"';
				boolean b = false;
				StringBuffer sb = new StringBuffer();
				// The value sits between the first two double quotes after the key, searched from
				// the start of the text. For example, version="1.0" yields "1.0". Version and
				// encoding are kept only in locals.
				int index = start + key.length() + 1;
				while (index < length) {
					char temp = text.charAt(index);
					if (temp == v) {
						if (b)
							break;
						else
							b = !b;
					} else if (b) {
						sb.append(temp);
					}
					index++;
				}
				String version = sb.toString();
			}
			key = "encoding";
			start = text.indexOf(key);
			if (start > 0) {
				char v = '\"';
				boolean b = false;
				StringBuffer sb = new StringBuffer();
				int index = start + key.length() + 1;
				while (index < length) {
					char temp = text.charAt(index);
					if (temp == v) {
						if (b)
							break;
						else
							b = !b;
					} else if (b) {
						sb.append(temp);
					}
					index++;
				}
				String encoding = sb.toString();
			}
			// pos jumps past the first "?>" in the text.
			pos = text.indexOf("?>") + 2;
		}
        // 逐个解析文件的每一个字符.
		while (pos < length) {
			skipWhitespace();
			if (pos >= length) {
				break;
			}
			char c = nextChar();
			if (c == '<') {
				if (peekIs('!')) {
                    // 略过注释
					nextChar();
					c = nextChar();
					if (c == '-') {
						c = nextChar();
						if (c == '-') {
							// The comment is stored on the innermost open node, and a comment
							// before the root is dropped.
							String comment = readComment();
							if (current != null) {
								current.setComment(comment);
                            }
						} else {
							Logger.error("XMLParser",
									new StringBuffer("syntax error at ").append(pos).toString());
							return null;
						}
						continue;
					}
				} else if (peekIs('/')) 
                { // 当前节点已经结束了。换成他的父节点。
					// 开头的'/'会被readName当作分隔符跳过
					String closename = readName();
                    // 如果关闭名字和开调名字不一样则返回错误
					if (current.getName().toLowerCase().trim().equals(
							closename.toLowerCase().trim())) {
						current = current.getParent();
					} else {
						Logger.error(closename,
								new StringBuffer(
										"expect the close tag is:")
										.append(current.getName())
										.append(", not ").append(closename)
										.toString());
						return null;
					}
				} else {
					// 读取节点名字
					String name = readName();
					XmlNode tmp = new XmlNode(name);
					// 初始化父子关系。
					if (root == null) {
						root = tmp;
						current = root;
					} else {
						current.addChild(tmp);
						current = tmp;
					}
					// 获得节点的属性。
					c = text.charAt(pos - 1);
					if (c == ' ') {
						readAttributes();
					} else if (c == '/' && pos < length && text.charAt(pos) == '>') {
						pos++;
						current = current.getParent();
					} else if (c != '>') {
						Logger.error(
								"XMLParser",
								new StringBuffer().append(current.getName())
										.append(" isnot closed.").toString());
					}
				}
			} else {
				// Text is any run that does not begin with '<'. It is stored on the innermost open
				// node, if there is one.
				String str = readText();
				// Text found before any node is open is discarded.
				if (current != null) {
					current.setText(str);
				}
			}
		}
		return root;
	}

	/**
	 * 获取下一个可用的字符,并把指针向后移动
	 * 
	 * @return 获取下的下一个可用的字符.
	 */
	private char nextChar() {
		// Callers must keep pos below length, or charAt throws.
		char tmp = text.charAt(pos);
		pos++;
		return tmp;
	}

	/**
	 * 判断在当前位置的下一个不是空白的字符是不是match.
	 * 
	 * @param match
	 *            判断的目标字符.
	 * @return 当前位置的下一个不是空白的字符是否是match.
	 */
	private boolean peekIs(char match) {
		char c;
		// Only spaces are skipped. Reaching the end of the text returns false.
		for (int i = pos; i < length; i++) {
			c = text.charAt(i);
			if (c != ' ') {
				return c == match;
			}
		}
		return false;
	}

	/**
	 * 解析XML的注释.<br>
	 * 如果解析失败则返回Null.
	 * 
	 * @return 返回读取到的注释,如果解析失败则返回Null.
	 */
	private String readComment() {
		skipWhitespace();
		StringBuffer buff = new StringBuffer();
		char c;
		// Reads up to "-->". A lone '-' is dropped, so "a-b-->" returns "ab". If the end is never
		// found, the result is null.
		while (pos < length - 2) {
			c = nextChar();
			if (c == '-') {
				if (text.charAt(pos) == '-' && text.charAt(pos + 1) == '>') {
					pos += 2;
					return buff.toString();
				}
			} else {
				buff.append(c);
			}
		}
		return null;
	}

	/**
	 * 读取XML中的的节点名字，名字以非空格开头一直到空格或者></为止.
	 * 
	 * @return 当前位置的节点的名字.<br>
	 *         或者意外退出while循环
	 */
	private String readName() {
		skipWhitespace();
		// Names are capped at 120 characters. Unused slots hold '\0', which trim removes because
		// it is below ' '.
		char[] nameseek = new char[120];
		char tmp;
		int index = 0;
		while (index < 120) {
			tmp = nextChar();
			if (tmp == ' ' || tmp == '>' || tmp == '/') {
				if (index > 0) {
					return new String(nameseek).trim();
				}
			} else {
				nameseek[index] = tmp;
				index++;
				if (index > 120) {
					Logger.error("XMLParser",
							"The Length of Node Name should not be more than 120.");
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 读取当前XML标签的属性对列表.
	 * 例如: <note x="100" y="200">这里是中文</note>.
	 * 那么读取到的属性对列表应当为.<br>
	 * x=100<br>
	 * y=200<br>
	 */
	private void readAttributes() {
		skipWhitespace();
		StringBuffer key = new StringBuffer();
		StringBuffer value = new StringBuffer();
		char c;
		char tmp;
		while (pos < length) {
			tmp = nextChar();
			// Key characters collect until '='. Only a double-quoted value is stored, and both
			// buffers are then cleared. For example, x="100" y="200" stores x=100 and y=200.
			if (tmp == '=') {
				skipWhitespace();
				c = nextChar();
				if (c == '\"') {
					while (pos < length) {
						tmp = nextChar();
						if (tmp == '\"') {
							current.setAttribute(key.toString(), value.toString());
							skipWhitespace();
							value.delete(0, value.length());
							key.delete(0, key.length());
							break;
						}
						value.append(tmp);
					}
				}
			} else if (tmp == '/') { // 节点直接结束了，那么把当前引用放在他的parent中
				skipWhitespace();
				c = nextChar();
				if (c != '>') {
					Logger.error("XMLParser", "Tag should end with >");
				} else {
					current = current.getParent();
					break;
				}
			} else if (tmp == '>') {
				break;
			} else {
				key.append(tmp);
			}
		}
	}

	/**
	 * 将当前位置的字符串中的空白字符去掉,同时指针向后移.<br>
	 * 返回的是去掉的字符数。
	 * 
	 * @return 返回的是去掉的字符数。
	 */
	private int skipWhitespace() {
		int count = 0;
		if (pos >= text.length()) {
			return count;
		}
		char temp;
		while (pos < text.length()) {
			temp = text.charAt(pos);
			// Newlines are not skipped here, so in parse a newline starts a text run, which
			// readText then trims.
			if (temp == ' ' || temp == '\t' || temp == '\r') {
				pos++;
				count++;
			} else {
				return count;
			}
		}
		return count;
	}

    /**
     * 以当前位置的前一个位置开始
     */
	private String readText() 
    {
		StringBuffer text1 = new StringBuffer();
		// parse has already consumed the first character, so reading starts at pos - 1. The scan
		// stops before '<' and leaves it for parse. If no '<' follows, the result is null.
		text1.append(text.charAt(pos - 1));
		char temp;
		while (pos < text.length()) {
			if (text.charAt(pos) == '<') {
				return text1.toString().trim();
			}
			temp = nextChar();
			text1.append(temp);
		}
		return null;
	}
}
