/*
 * Holds a profile record of optional string and int fields plus one embedded SettingEntry, and
 * converts it to and from a tagged binary form. Each setter stores a value and raises that field's
 * presence flag. getSerializedSize and writeTo both visit only flagged fields, using the same
 * field numbers, so the computed size covers exactly the fields written. parseFrom rebuilds an
 * instance by reading tags, dispatching on the field number and skipping unknown ones. compareTo
 * orders messages by level, and valueBytes and keyBytes give the encoded message and a key derived
 * from the summary.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final public class ProfileMessage extends AbstractMessage implements ComparableItem, ValueSource, KeySource
{
    /**
     * Every value field is paired with a has-flag, and only flagged fields are counted and
     * written. An int set to 0 through its setter is still written, while a field never set is
     * left out.
     */
    private String title;
    private boolean hasTitle;
    private String author;
    private boolean hasAuthor;
    private String summary;
    private boolean hasSummary;
    private int priority;
    private boolean hasPriority;

    private String location;
    private boolean hasLocation;

    private String region;
    private boolean hasRegion;
    private String source;
    private boolean hasSource;
    private int rating;
    private boolean hasRating;

    private String description;
    private boolean hasDescription;
    private SettingEntry attachment;
    private boolean hasAttachment;
    /**
     * parseFrom fills startHour, endHour and notes by assigning the field and its flag directly,
     * not through a setter.
     */
    private int startHour;
    private boolean hasStartHour;
    private int endHour;
    private boolean hasEndHour;
    private String notes;
    private boolean hasNotes;
    private String owner;

    private boolean hasOwner;
    private String group;
    private boolean hasGroup;
    private String tag;
    private boolean hasTag;
    private String category;
    private boolean hasCategory;

    private String link;
    private boolean hasLink;

    private int level;
    private boolean hasLevel;
    private String footer;
    private boolean hasFooter;

    /**
     * Setters return this so calls can be chained, as in new
     * ProfileMessage().setTitle(a).setLevel(2). Each one marks its field present whatever value it
     * is given.
     */
    public final ProfileMessage setTitle(final String value) {
        this.title = value;
        this.hasTitle = true;
        return this;
    }

    public final ProfileMessage setAuthor(final String value) {
        this.author = value;
        this.hasAuthor = true;
        return this;
    }

    public final ProfileMessage setSummary(final String value) {
        this.summary = value;
        this.hasSummary = true;
        return this;
    }

    public final ProfileMessage setPriority(final int value) {
        this.priority = value;
        this.hasPriority = true;
        return this;
    }

    public final ProfileMessage setLocation(final String value) {
        this.location = value;
        this.hasLocation = true;
        return this;
    }

    public final ProfileMessage setRegion(final String value) {
        this.region = value;
        this.hasRegion = true;
        return this;
    }

    public final ProfileMessage setSource(final String value) {
        this.source = value;
        this.hasSource = true;
        return this;
    }

    public final ProfileMessage setRating(final int value) {
        this.rating = value;
        this.hasRating = true;
        return this;
    }

    public final ProfileMessage setDescription(final String value) {
        this.description = value;
        this.hasDescription = true;
        return this;
    }

    public final ProfileMessage setOwner(final String value) {
        this.owner = value;
        this.hasOwner = true;
        return this;
    }


    public final ProfileMessage setGroup(final String value) {
        this.group = value;
        this.hasGroup = true;
        return this;
    }


    public final ProfileMessage setTag(final String value) {
        this.tag = value;
        this.hasTag = true;
        return this;
    }

    public final ProfileMessage setCategory(final String value) {
        this.category = value;
        this.hasCategory = true;
        return this;
    }

    public final ProfileMessage setLink(final String value) {
        this.link = value;
        this.hasLink = true;
        return this;
    }

    /**
     * Unlike the other setters, the flag follows the argument. Passing null clears hasAttachment,
     * so getSerializedSize and writeTo skip field 10 instead of calling into null.
     */
    public final ProfileMessage setAttachment(final SettingEntry value) {
        this.attachment = value;
        this.hasAttachment = value != null;
        return this;
    }

    public final ProfileMessage setLevel(final int value) {
        this.level = value;
        this.hasLevel = true;
        return this;
    }

    public final ProfileMessage setFooter(final String value) {
        this.footer = value;
        this.hasFooter = true;
        return this;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getFooter() {
        return this.footer;
    }

    public final int getSerializedSize() {
        // Adds the encoded sizes of the flagged fields, each under the same field number writeTo
        // uses. With only title and level set, for example, the result is stringSize(1, title) +
        // int32Size(22, level).
        final int fieldsSize = (this.hasTitle ? CodedSizes.stringSize(1, this.title) : 0) + (this.hasAuthor ? CodedSizes.stringSize(2, this.author) : 0) + (this.hasSummary ? CodedSizes.stringSize(3, this.summary) : 0) + (this.hasPriority ? CodedSizes.int32Size(4, this.priority) : 0) + (this.hasLocation ? CodedSizes.stringSize(5, this.location) : 0) + (this.hasRegion ? CodedSizes.stringSize(6, this.region) : 0) + (this.hasSource ? CodedSizes.stringSize(7, this.source) : 0) + (this.hasRating ? CodedSizes.int32Size(8, this.rating) : 0) + (this.hasDescription ? CodedSizes.stringSize(9, this.description) : 0) + (this.hasStartHour ? CodedSizes.int32Size(11, this.startHour) : 0) + (this.hasEndHour ? CodedSizes.int32Size(12, this.endHour) : 0) + (this.hasNotes ? CodedSizes.stringSize(13, this.notes) : 0) + (this.hasOwner ? CodedSizes.stringSize(14, this.owner) : 0) + (this.hasGroup ? CodedSizes.stringSize(15, this.group) : 0) + (this.hasTag ? CodedSizes.stringSize(16, this.tag) : 0) + (this.hasCategory ? CodedSizes.stringSize(20, this.category) : 0) + (this.hasLink ? CodedSizes.stringSize(21, this.link) : 0) + (this.hasLevel ? CodedSizes.int32Size(22, this.level) : 0) + (this.hasFooter ? CodedSizes.stringSize(23, this.footer) : 0);


        // The attachment is sized as an embedded message: its own getSerializedSize goes into
        // messageSize under field 10. This mirrors writeTo, which writes a header carrying that
        // size and then the entry's bytes.
        return fieldsSize + (this.hasAttachment ? CodedSizes.messageSize(10, this.attachment.getSerializedSize()) : 0);
    }

    /**
     * Writes the flagged fields in ascending field number, and an unset field writes nothing. The
     * fields and numbers match those summed in getSerializedSize.
     */
    public final void writeTo(final CodedWriter output) throws UnsupportedEncodingException {
        if (this.hasTitle) {
            output.writeString(1, this.title);
        }
        if (this.hasAuthor) {
            output.writeString(2, this.author);
        }
        if (this.hasSummary) {
            output.writeString(3, this.summary);
        }
        if (this.hasPriority) {
            output.writeInt(4, this.priority);
        }
        if (this.hasLocation) {
            output.writeString(5, this.location);
        }
        if (this.hasRegion) {
            output.writeString(6, this.region);
        }
        if (this.hasSource) {
            output.writeString(7, this.source);
        }
        if (this.hasRating) {
            output.writeInt(8, this.rating);
        }
        if (this.hasDescription) {
            output.writeString(9, this.description);
        }
        if (this.hasAttachment) {
            // The entry's size is computed before anything is written, so the header for field 10
            // can carry its length ahead of the nested bytes.
            final int serializedSize = this.attachment.getSerializedSize();
            output.writeMessageHeader(10, serializedSize);
            this.attachment.writeTo(output);
        }
        if (this.hasStartHour) {
            output.writeInt(11, this.startHour);
        }
        if (this.hasEndHour) {
            output.writeInt(12, this.endHour);
        }
        if (this.hasNotes) {
            output.writeString(13, this.notes);
        }
        if (this.hasOwner) {
            output.writeString(14, this.owner);
        }
        if (this.hasGroup) {
            output.writeString(15, this.group);
        }
        if (this.hasTag) {
            output.writeString(16, this.tag);
        }
        if (this.hasCategory) {
            output.writeString(20, this.category);
        }
        if (this.hasLink) {
            output.writeString(21, this.link);
        }
        if (this.hasLevel) {
            output.writeInt(22, this.level);
        }
        if (this.hasFooter) {
            output.writeString(23, this.footer);
        }
    }

    /**
     * Each loop pass handles one tag and then reads the next, stopping once readTag returns a
     * value that is not positive. If a field appears twice, the later value is kept, because each
     * case overwrites the earlier one.
     */
    public static ProfileMessage parseFrom(final byte[] buffer) throws ParseException
    {
        // The same registry is passed to this reader and to each nested reader created for
        // attachment entries.
        final CodedReader input = new CodedReader(buffer, registry);
        int tag = input.readTag();

        final ProfileMessage message = new ProfileMessage();
        while (tag > 0) {
            // b stays true when the tag matches a case. The default case clears it, so skipField
            // is called for the unknown field before the next tag is read.
            boolean b = true;
            switch (tag) {

                case 1:
                    message.setTitle(input.readString());
                    break;

                case 2:
                    message.setAuthor(input.readString());
                    break;

                case 3:
                    message.setSummary(input.readString());
                    break;

                case 4:
                    message.setPriority(input.readInt());
                    break;

                case 5:
                    message.setLocation(input.readString());
                    break;

                case 6:
                    message.setRegion(input.readString());
                    break;

                case 7:
                    message.setSource(input.readString());
                    break;

                case 8:
                    message.setRating(input.readInt());
                    break;

                case 9:
                    message.setDescription(input.readString());
                    break;

                case 10:
                    // Each byte array from readBytesList(10) is parsed into a fresh SettingEntry
                    // with its own reader, until mergeField returns false. Every pass overwrites
                    // attachment, so the last entry in the list wins, and an empty list leaves
                    // hasAttachment as it was.
                    final LinkedList attachmentItems = input.readBytesList(10);
                    for (int i = 0; i < attachmentItems.size(); ++i) {
                        final byte[] entryBytes = (byte[]) attachmentItems.get(i);
                        final SettingEntry entry = new SettingEntry();
                        final CodedReader entryInput = new CodedReader(entryBytes, registry);
                        // reads fields until the embedded message ends
                        for (boolean more = true; more; more = SettingEntry.mergeField(entryInput, entry, entryInput.readTag())) {
                        }
                        message.attachment = entry;
                        message.hasAttachment = true;
                    }
                    break;

                case 11:
                    // Fields 11 to 13 are stored directly along with their flags, with the same
                    // effect a setter has.
                    message.startHour = input.readInt();
                    message.hasStartHour = true;
                    break;

                case 12:
                    message.endHour = input.readInt();
                    message.hasEndHour = true;
                    break;

                case 13:
                    message.notes = input.readString();
                    message.hasNotes = true;
                    break;

                case 14:
                    message.setOwner(input.readString());
                    break;

                case 15:
                    message.setGroup(input.readString());
                    break;

                case 16:
                    message.setTag(input.readString());
                    break;

                case 20:
                    message.setCategory(input.readString());
                    break;

                case 21:
                    message.setLink(input.readString());
                    break;

                case 22:
                    message.setLevel(input.readInt());
                    break;

                case 23:
                    message.setFooter(input.readString());
                    break;

                default:
                    b = false;
                    break;
            }

            if (!b) {
                input.skipField();
            }
            tag = input.readTag();
        }
        return message;
    }

    /**
     * Orders by level alone, ranking level 1 before level 0 before level 2. For example,
     * this.level 1 against other.level 0 gives -1, and 2 against 0 gives 1. Equal levels, or a
     * level outside 0 to 2 on either side, give 0. An argument that is not a ProfileMessage throws
     * ClassCastException at the cast.
     */
    public final int compareTo(final Object o) {
        final ProfileMessage other = (ProfileMessage) o;
        int result = 0;

        switch (other.level) {
            case 0:
                if (this.level == 2) {
                    result = 1;

                }
                else if (this.level == 1) {
                    result = -1;
                }
                break;

            case 1:
                if (this.level != 0 && this.level != 2) {
                    result = 0;
                }
                else {
                    result = 1;
                }
                break;

            case 2:
                if (this.level != 0 && this.level != 1) {
                    result = 0;
                }
                else {
                    result = -1;
                }
                break;
        }

        return result;
    }

    /**
     * Returns the bytes from toByteArray. If that throws, it prints the stack trace and returns
     * null, so callers must handle a null result.
     */
    public final byte[] valueBytes() {
        byte[] ret = null;
        try {
            ret = this.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The key is the summary's String.hashCode turned into bytes by DataBuffer.intBytes. Messages
     * with equal summaries therefore share a key, and different summaries can collide. If summary
     * is null, the call throws NullPointerException.
     */
    public final byte[] keyBytes() {
        return DataBuffer.intBytes(this.summary.hashCode());
    }
}
