package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 方便的xml数据访问工具.XPath.
 */
public final class XmlValues 
{
    //存储最终的属性键值对
	private Hashtable values = new Hashtable();
	/**
	 * 构造方法，解析XML的数据.
	 * 
     * @param xmlRes xml文本
	 */
	public XmlValues(final String xmlRes) {
		//解析XML获取根节点
		XmlParser parser = new XmlParser(xmlRes);
		// A failed parse leaves the table empty, so every getValue returns null.
		XmlNode root = parser.parse();
		if (root != null) {
            // Node and attribute names share one flat table. A later entry with the same key, such
            // as a child's, replaces the earlier one.
            loadNode(root);
        }
	}

	/**
	 * 获取键值对的作为键看的字符串.
     * 
	 * @param name 键值.
	 * @return 与键值对应的字符串.
	 */
	public final String getValue(final String name) {
		return (String) this.values.get(name);
	}

	/**
	 * The "scene" value as a number, or -1 when there is none. Integer.parseInt throws
	 * NumberFormatException if it is not numeric.
	 */
	public final int getScene() {
		String value = getValue("scene");
		return value == null ? -1 : Integer.parseInt(value);
	}

	/**
	 * 将节点名和节点值、属性名和属性值加入key-values的Hashtable当中,<br>
	 * 并递归处理所有子节点.
	 * 
	 * @param root 需要读取的根节点.
	 */
	private void loadNode(XmlNode root) {
		if (root == null || root.getName() == null) {
			return;
		}
		// 存入自己。
		store(root.getName(), root.getText());
		// 存入所有的属性。
		Hashtable attris = root.getAttributes();
		Enumeration enum1 = attris.keys();
		Object key;
		Object value;
		// 存入所有的属性和属性值的key-value
		while (enum1.hasMoreElements()) {
			key = enum1.nextElement();
			value = attris.get(key);
			store(key, value);
		}
		// 存入所有的子节点
		Vector children = root.getChildren();
		for (int i = 0; i < children.size(); i++) {
			XmlNode node = (XmlNode) children.elementAt(i);
			loadNode(node);
		}
	}

	/**
	 * 将键值对存入values当中.
	 * 
	 * @param name 键(或是属性名)
	 * @param value 值(或是属性值)
	 */
	private void store(Object name, Object value) {
		// Null values are skipped because Hashtable rejects them.
		if (value != null) {
			this.values.put(name, value);
		}
	}

	/**
	 * 将哈希表的数据转成字符串.
	 * 
	 * @return 经过哈希表转成的字符串.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		Object key = null;
		Object value = null;
		// Entries come out in hashtable order, not document order.
		Enumeration enums = values.keys();
		while (enums.hasMoreElements()) {
			key = enums.nextElement();
			value = values.get(key);
			sb.append(key).append("=").append(value).append("\n");
		}
		return sb.toString();
	}
}
