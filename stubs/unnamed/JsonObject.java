/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a parsed JSON value (an object is a Hashtable of JsonObject values; leaves are
 * String, Boolean or Long), with the field readers push messages use.
 */
package unnamed;

import java.util.Hashtable;

public final class JsonObject {
	private final Object value;

	public JsonObject(Object value) {
		this.value = value;
	}

	/** The field, or a JSON null value when absent. */
	public JsonObject get(String key) {
		Object v = value instanceof Hashtable ? ((Hashtable) value).get(key) : null;
		return v == null ? new JsonObject(null) : (JsonObject) v;
	}

	public JsonObject getRoot() {
		return this;
	}

	public boolean getAsBoolean() {
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
	}

	public String getAsString() {
		return value == null ? null : value.toString();
	}

	public long getLong(String key) throws ParseException {
		Object v = get(key).value;
		if (!(v instanceof Long)) {
			throw new ParseException(key);
		}
		return ((Long) v).longValue();
	}

	private boolean has(String key) {
		return value instanceof Hashtable && ((Hashtable) value).containsKey(key);
	}

	/** A required field: absent throws; a JSON null gives null. */
	public static String getString(String key, JsonObject json) throws ParseException {
		if (!json.has(key)) {
			throw new ParseException(key);
		}
		return json.get(key).getAsString();
	}

	public static String getOptionalString(String key, JsonObject json) {
		return json.get(key).getAsString();
	}

	/** The "extra" object {name, value, type}, or null when absent. */
	public static ExtraData parseExtra(JsonObject json) throws ParseException {
		if (!json.has("extra")) {
			return null;
		}
		JsonObject e = json.get("extra");
		ExtraData d = new ExtraData();
		d.name = getString("name", e);
		d.value = getOptionalString("value", e);
		d.type = getOptionalString("type", e);
		return d;
	}

	/** Versions above 1.0 carry title, subtitle, type, icon and silent. */
	public static boolean isExtendedVersion(int[] version) {
		return version != null && version.length > 1 && (version[0] > 1 || version[0] == 1 && version[1] > 0);
	}
}
