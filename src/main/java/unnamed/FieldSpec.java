/*
 * Plain holder for an item's name, path, key, count, URL and MIME type plus an integer state, with
 * chained setters for all but the state.
 */
package unnamed;

public final class FieldSpec {
	private String name;
	private String path;
	private String key;
	private int count;
	private String url;
	private String mimeType;
	private int state;

	/**
	 * state starts at -1, so an instance that never went through setState reads -1 rather than 0.
	 */
	public FieldSpec() {
		this.state = -1;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Unlike the other setters, setState returns nothing and cannot be chained.
	 */
	public final void setState(int state) {
		this.state = state;
	}

	public final String getName() {
		return this.name;
	}

	public final FieldSpec setName(String name) {
		this.name = name;
		return this;
	}

	public final String getPath() {
		return this.path;
	}

	public final FieldSpec setPath(String path) {
		this.path = path;
		return this;
	}

	public final String getMimeType() {
		return this.mimeType;
	}

	public final FieldSpec setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}

	public final String getUrl() {
		return this.url;
	}

	public final FieldSpec setUrl(String url) {
		this.url = url;
		return this;
	}

	public final String getKey() {
		return this.key;
	}

	public final FieldSpec setKey(String key) {
		this.key = key;
		return this;
	}

	public final int getCount() {
		return this.count;
	}

	public final FieldSpec setCount(int count) {
		this.count = count;
		return this;
	}
}
