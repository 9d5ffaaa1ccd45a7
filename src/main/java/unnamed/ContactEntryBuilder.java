/*
 * Collects optional profile attributes through chained setters and hands itself to the UserProfile
 * constructor in build. Each value has a paired boolean that records whether its setter ran, so a
 * reader can tell an explicit 0 or null from a value never supplied. The package-level static getX
 * and hasX methods let classes in the same package, such as UserProfile, read those pairs back.
 * The builder applies no validation and no defaults of its own.
 */
package unnamed;

public final class ContactEntryBuilder {
	/**
	 * type stays 0 until setType runs, and typeSet is what tells a chosen 0 apart from an unset
	 * one.
	 */
	private int type;
	private boolean typeSet;
	/**
	 * String values start as null; passing null to a setter still raises its flag, so the flag
	 * means "setter called", not "value present".
	 */
	private String title;
	private boolean titleSet;
	private String subtitle;
	private boolean subtitleSet;
	private String iconUrl;
	private boolean iconUrlSet;
	private String linkUrl;
	private boolean linkUrlSet;
	/**
	 * Numeric values such as count, position, width and height have no range checks; negative or
	 * zero values are stored as given.
	 */
	private int count;
	private boolean countSet;
	private int position;
	private boolean positionSet;
	private int flags;
	private boolean flagsSet;
	private int level;
	private boolean levelSet;
	private String author;
	private boolean authorSet;
	private String summary;
	private boolean summarySet;
	private int priority;
	private boolean prioritySet;
	private int width;
	private boolean widthSet;
	private String description;
	private boolean descriptionSet;
	private String caption;
	private boolean captionSet;
	private String footer;
	private boolean footerSet;
	private String header;
	private boolean headerSet;
	private String label;
	private boolean labelSet;
	private String hint;
	private boolean hintSet;
	private int height;
	private boolean heightSet;
	private int duration;
	private boolean durationSet;
	private String extra;
	private boolean extraSet;
	private String tag;
	private boolean tagSet;
	private String source;
	private boolean sourceSet;
	private String route;
	private boolean routeSet;
	private String target;
	private boolean targetSet;
	private String color;
	private boolean colorSet;
	private String style;
	private boolean styleSet;
	private String note;
	private boolean noteSet;
	private int index;
	private boolean indexSet;

	/**
	 * Each setter stores the value, raises its flag and returns this. Calling a setter again
	 * overwrites the value and leaves the flag true.
	 */
	public final ContactEntryBuilder setType(int type) {
		this.type = type;
		this.typeSet = true;
		return this;
	}

	public final ContactEntryBuilder setTitle(String title) {
		this.title = title;
		this.titleSet = true;
		return this;
	}

	public final ContactEntryBuilder setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		this.subtitleSet = true;
		return this;
	}

	public final ContactEntryBuilder setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		this.iconUrlSet = true;
		return this;
	}

	public final ContactEntryBuilder setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
		this.linkUrlSet = true;
		return this;
	}

	/**
	 * Because each setter returns the builder, calls can be chained, as in
	 * setType(t).setTitle(s).setCount(n).build().
	 */
	public final ContactEntryBuilder setCount(int count) {
		this.count = count;
		this.countSet = true;
		return this;
	}

	public final ContactEntryBuilder setPosition(int position) {
		this.position = position;
		this.positionSet = true;
		return this;
	}

	public final ContactEntryBuilder setFlags(int flags) {
		this.flags = flags;
		this.flagsSet = true;
		return this;
	}

	public final ContactEntryBuilder setLevel(int level) {
		this.level = level;
		this.levelSet = true;
		return this;
	}

	public final ContactEntryBuilder setAuthor(String author) {
		this.author = author;
		this.authorSet = true;
		return this;
	}

	public final ContactEntryBuilder setSummary(String summary) {
		this.summary = summary;
		this.summarySet = true;
		return this;
	}

	public final ContactEntryBuilder setPriority(int priority) {
		this.priority = priority;
		this.prioritySet = true;
		return this;
	}

	public final ContactEntryBuilder setWidth(int width) {
		this.width = width;
		this.widthSet = true;
		return this;
	}

	public final ContactEntryBuilder setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
		return this;
	}

	public final ContactEntryBuilder setCaption(String caption) {
		this.caption = caption;
		this.captionSet = true;
		return this;
	}

	public final ContactEntryBuilder setFooter(String footer) {
		this.footer = footer;
		this.footerSet = true;
		return this;
	}

	public final ContactEntryBuilder setHeader(String header) {
		this.header = header;
		this.headerSet = true;
		return this;
	}

	public final ContactEntryBuilder setLabel(String label) {
		this.label = label;
		this.labelSet = true;
		return this;
	}

	public final ContactEntryBuilder setHint(String hint) {
		this.hint = hint;
		this.hintSet = true;
		return this;
	}

	public final ContactEntryBuilder setHeight(int height) {
		this.height = height;
		this.heightSet = true;
		return this;
	}

	public final ContactEntryBuilder setDuration(int duration) {
		this.duration = duration;
		this.durationSet = true;
		return this;
	}

	public final ContactEntryBuilder setExtra(String extra) {
		this.extra = extra;
		this.extraSet = true;
		return this;
	}

	public final ContactEntryBuilder setTag(String tag) {
		this.tag = tag;
		this.tagSet = true;
		return this;
	}

	public final ContactEntryBuilder setSource(String source) {
		this.source = source;
		this.sourceSet = true;
		return this;
	}

	public final ContactEntryBuilder setRoute(String route) {
		this.route = route;
		this.routeSet = true;
		return this;
	}

	public final ContactEntryBuilder setTarget(String target) {
		this.target = target;
		this.targetSet = true;
		return this;
	}

	public final ContactEntryBuilder setColor(String color) {
		this.color = color;
		this.colorSet = true;
		return this;
	}

	public final ContactEntryBuilder setStyle(String style) {
		this.style = style;
		this.styleSet = true;
		return this;
	}

	public final ContactEntryBuilder setNote(String note) {
		this.note = note;
		this.noteSet = true;
		return this;
	}

	public final ContactEntryBuilder setIndex(int index) {
		this.index = index;
		this.indexSet = true;
		return this;
	}

	/**
	 * Each call constructs a new UserProfile from the builder's current values and flags, so build
	 * can be called more than once.
	 */
	public final UserProfile build() {
		return new UserProfile(this, (byte) 0);
	}

	/**
	 * The accessors are static and package-private and take the builder explicitly, so callers
	 * need no instance methods to read its state.
	 */
	static boolean hasTitle(ContactEntryBuilder builder) {
		return builder.titleSet;
	}

	/**
	 * Getters return the stored value whatever its flag says: an unset int reads as 0 and an unset
	 * String as null. Callers need the matching hasX to tell an unset value from a set one.
	 */
	static int getType(ContactEntryBuilder builder) {
		return builder.type;
	}

	static boolean hasType(ContactEntryBuilder builder) {
		return builder.typeSet;
	}

	static String getTitle(ContactEntryBuilder builder) {
		return builder.title;
	}

	static String getSubtitle(ContactEntryBuilder builder) {
		return builder.subtitle;
	}

	static boolean hasSubtitle(ContactEntryBuilder builder) {
		return builder.subtitleSet;
	}

	static String getIconUrl(ContactEntryBuilder builder) {
		return builder.iconUrl;
	}

	static boolean hasIconUrl(ContactEntryBuilder builder) {
		return builder.iconUrlSet;
	}

	static String getLinkUrl(ContactEntryBuilder builder) {
		return builder.linkUrl;
	}

	static boolean hasLinkUrl(ContactEntryBuilder builder) {
		return builder.linkUrlSet;
	}

	static int getCount(ContactEntryBuilder builder) {
		return builder.count;
	}

	static boolean hasCount(ContactEntryBuilder builder) {
		return builder.countSet;
	}

	static int getPosition(ContactEntryBuilder builder) {
		return builder.position;
	}

	static boolean hasPosition(ContactEntryBuilder builder) {
		return builder.positionSet;
	}

	static int getFlags(ContactEntryBuilder builder) {
		return builder.flags;
	}

	static boolean hasFlags(ContactEntryBuilder builder) {
		return builder.flagsSet;
	}

	static int getLevel(ContactEntryBuilder builder) {
		return builder.level;
	}

	static boolean hasLevel(ContactEntryBuilder builder) {
		return builder.levelSet;
	}

	static String getAuthor(ContactEntryBuilder builder) {
		return builder.author;
	}

	static boolean hasAuthor(ContactEntryBuilder builder) {
		return builder.authorSet;
	}

	static String getSummary(ContactEntryBuilder builder) {
		return builder.summary;
	}

	static boolean hasSummary(ContactEntryBuilder builder) {
		return builder.summarySet;
	}

	static int getPriority(ContactEntryBuilder builder) {
		return builder.priority;
	}

	static boolean hasPriority(ContactEntryBuilder builder) {
		return builder.prioritySet;
	}

	static int getWidth(ContactEntryBuilder builder) {
		return builder.width;
	}

	static boolean hasWidth(ContactEntryBuilder builder) {
		return builder.widthSet;
	}

	static String getDescription(ContactEntryBuilder builder) {
		return builder.description;
	}

	static boolean hasDescription(ContactEntryBuilder builder) {
		return builder.descriptionSet;
	}

	static String getCaption(ContactEntryBuilder builder) {
		return builder.caption;
	}

	static boolean hasCaption(ContactEntryBuilder builder) {
		return builder.captionSet;
	}

	static String getFooter(ContactEntryBuilder builder) {
		return builder.footer;
	}

	static boolean hasFooter(ContactEntryBuilder builder) {
		return builder.footerSet;
	}

	static String getHeader(ContactEntryBuilder builder) {
		return builder.header;
	}

	static boolean hasHeader(ContactEntryBuilder builder) {
		return builder.headerSet;
	}

	static String getLabel(ContactEntryBuilder builder) {
		return builder.label;
	}

	static boolean hasLabel(ContactEntryBuilder builder) {
		return builder.labelSet;
	}

	static String getHint(ContactEntryBuilder builder) {
		return builder.hint;
	}

	static boolean hasHint(ContactEntryBuilder builder) {
		return builder.hintSet;
	}

	static int getHeight(ContactEntryBuilder builder) {
		return builder.height;
	}

	static boolean hasHeight(ContactEntryBuilder builder) {
		return builder.heightSet;
	}

	static int getDuration(ContactEntryBuilder builder) {
		return builder.duration;
	}

	static boolean hasDuration(ContactEntryBuilder builder) {
		return builder.durationSet;
	}

	static String getExtra(ContactEntryBuilder builder) {
		return builder.extra;
	}

	static boolean hasExtra(ContactEntryBuilder builder) {
		return builder.extraSet;
	}

	static String getTag(ContactEntryBuilder builder) {
		return builder.tag;
	}

	static boolean hasTag(ContactEntryBuilder builder) {
		return builder.tagSet;
	}

	static String getSource(ContactEntryBuilder builder) {
		return builder.source;
	}

	static boolean hasSource(ContactEntryBuilder builder) {
		return builder.sourceSet;
	}

	static String getRoute(ContactEntryBuilder builder) {
		return builder.route;
	}

	static boolean hasRoute(ContactEntryBuilder builder) {
		return builder.routeSet;
	}

	static String getTarget(ContactEntryBuilder builder) {
		return builder.target;
	}

	static boolean hasTarget(ContactEntryBuilder builder) {
		return builder.targetSet;
	}

	static String getColor(ContactEntryBuilder builder) {
		return builder.color;
	}

	static boolean hasColor(ContactEntryBuilder builder) {
		return builder.colorSet;
	}

	static String getStyle(ContactEntryBuilder builder) {
		return builder.style;
	}

	static boolean hasStyle(ContactEntryBuilder builder) {
		return builder.styleSet;
	}

	static String getNote(ContactEntryBuilder builder) {
		return builder.note;
	}

	static boolean hasNote(ContactEntryBuilder builder) {
		return builder.noteSet;
	}

	static int getIndex(ContactEntryBuilder builder) {
		return builder.index;
	}

	/**
	 * Each hasX mirrors one setX, so it is true only after that setter has run at least once on
	 * this builder.
	 */
	static boolean hasIndex(ContactEntryBuilder builder) {
		return builder.indexSet;
	}
}
