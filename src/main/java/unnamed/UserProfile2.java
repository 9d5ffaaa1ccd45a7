/*
 * Represents a profile with two always-present ints (tags 1, 5) and optional ints and strings at
 * tags 2 to 21, each optional one tracked by a has-flag; tags 16 and 19 are not handled.
 * mergeField decodes one tag into an instance, parseFrom loops it over a byte array and skips
 * unknown tags, and ProfileList uses the same mergeField for its nested entries. measureSize and
 * serializeTo visit fields in tag order under the same flags, so the size predicted for a nesting
 * header matches the bytes written. field5 also drives levelParity and the ordering in compareTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UserProfile2 extends AbstractMessage implements ComparableItem {
    private int field1;
    private String field2;
    /**
     * Each hasFieldN flag turns true only when its tag is decoded and is never cleared. While
     * false, that field is skipped by both measureSize and serializeTo.
     */
    private boolean hasField2;
    private String field3;
    private boolean hasField3;
    private String field4;
    private boolean hasField4;
    /**
     * Unlike the optional ints, field5 has no presence flag and is always measured and written,
     * even when zero. Besides mergeField, setField5 and setLevel write it directly.
     */
    private int field5;
    private String field6;
    private boolean hasField6;
    private int field7;
    private boolean hasField7;
    private String field8;
    private boolean hasField8;
    private String field9;
    private boolean hasField9;
    private String field10;
    private boolean hasField10;
    private int field11;
    private boolean hasField11;
    private String field12;
    private boolean hasField12;
    private int field13;
    private boolean hasField13;
    private int field14;
    private boolean hasField14;
    private String field15;
    private boolean hasField15;
    private String field17;
    private boolean hasField17;
    private String field18;
    private boolean hasField18;
    private String field20;
    private boolean hasField20;
    private String field21;
    private boolean hasField21;

    public final int getField1() {
        return this.field1;
    }

    public final String getField2() {
        return this.field2;
    }

    public final String getField3() {
        return this.field3;
    }

    public final String getField4() {
        return this.field4;
    }

    public final int getField5() {
        return this.field5;
    }

    public final String getField6() {
        return this.field6;
    }

    public final int getField7() {
        return this.field7;
    }

    @Override
    public final int measureSize() {
        int size = 0;
        // Tags 1 and 5 are counted without a flag check to mirror serializeTo, which writes them
        // the same way. Any change to the conditions in one method must be copied to the other.
        size += CodedSizes.int32Size(1, this.field1);
        if(this.hasField2) {
            size += CodedSizes.stringSize(2, this.field2);
        }

        if(this.hasField3) {
            size += CodedSizes.stringSize(3, this.field3);
        }

        if(this.hasField4) {
            size += CodedSizes.stringSize(4, this.field4);
        }

        size += CodedSizes.int32Size(5, this.field5);
        if(this.hasField6) {
            size += CodedSizes.stringSize(6, this.field6);
        }

        if(this.hasField7) {
            size += CodedSizes.int32Size(7, this.field7);
        }

        if(this.hasField8) {
            size += CodedSizes.stringSize(8, this.field8);
        }

        if(this.hasField9) {
            size += CodedSizes.stringSize(9, this.field9);
        }

        if(this.hasField10) {
            size += CodedSizes.stringSize(10, this.field10);
        }

        if(this.hasField11) {
            size += CodedSizes.int32Size(11, this.field11);
        }

        if(this.hasField12) {
            size += CodedSizes.stringSize(12, this.field12);
        }

        if(this.hasField13) {
            size += CodedSizes.int32Size(13, this.field13);
        }

        if(this.hasField14) {
            size += CodedSizes.int32Size(14, this.field14);
        }

        if(this.hasField15) {
            size += CodedSizes.stringSize(15, this.field15);
        }

        // Tags 16 and 19 are skipped, so the fields after 15 are 17, 18, 20 and 21. mergeField
        // likewise returns false for 16 and 19.
        if(this.hasField17) {
            size += CodedSizes.stringSize(17, this.field17);
        }

        if(this.hasField18) {
            size += CodedSizes.stringSize(18, this.field18);
        }

        if(this.hasField20) {
            size += CodedSizes.stringSize(20, this.field20);
        }

        if(this.hasField21) {
            size += CodedSizes.stringSize(21, this.field21);
        }

        return size;
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        // Fields are written in ascending tag order, the same order measureSize visits them.
        out.writeInt(1, this.field1);
        if(this.hasField2) {
            out.writeString(2, this.field2);
        }

        if(this.hasField3) {
            out.writeString(3, this.field3);
        }

        if(this.hasField4) {
            out.writeString(4, this.field4);
        }

        out.writeInt(5, this.field5);
        if(this.hasField6) {
            out.writeString(6, this.field6);
        }

        if(this.hasField7) {
            out.writeInt(7, this.field7);
        }

        if(this.hasField8) {
            out.writeString(8, this.field8);
        }

        if(this.hasField9) {
            out.writeString(9, this.field9);
        }

        if(this.hasField10) {
            out.writeString(10, this.field10);
        }

        if(this.hasField11) {
            out.writeInt(11, this.field11);
        }

        if(this.hasField12) {
            out.writeString(12, this.field12);
        }

        if(this.hasField13) {
            out.writeInt(13, this.field13);
        }

        if(this.hasField14) {
            out.writeInt(14, this.field14);
        }

        if(this.hasField15) {
            out.writeString(15, this.field15);
        }

        if(this.hasField17) {
            out.writeString(17, this.field17);
        }

        if(this.hasField18) {
            out.writeString(18, this.field18);
        }

        if(this.hasField20) {
            out.writeString(20, this.field20);
        }

        if(this.hasField21) {
            out.writeString(21, this.field21);
        }

    }

    public static UserProfile2 parseFrom(byte[] content) throws ParseException {
        CodedReader input = new CodedReader(content, readerConfig);

        int tag = input.readTag();
        UserProfile2 profile = new UserProfile2();
        // Stops on a tag of 0 or below. Tags that mergeField rejects, such as 16 or 19, go to
        // skipField, so parsing continues with the next field.
        for(; tag > 0; tag = input.readTag()) {
            if(!mergeField(input, profile, tag)) {
                input.skipField();
            }
        }

        return profile;
    }

    public final UserProfile2 setField5(int value) {
        this.field5 = value;
        return this;
    }

    /**
     * Computes (field5 + 3) % 2, which is 1 for an even field5 and 0 for an odd one when field5 is
     * at least -3. For example, 2 gives 5 % 2 = 1 and 1 gives 4 % 2 = 0. Java's % keeps the sign
     * of the left operand, so an even field5 below -3, such as -4, gives -1.
     */
    public final short levelParity() {
        return (short)((this.field5 + 3) % 2);
    }

    /**
     * Orders profiles by field5 as 1 before 0 before 2. For instance, this=1 with other=0 returns
     * -1, and this=2 with other=1 returns 1. Equal levels, or a level outside 0 to 2 on either
     * side, return 0. The argument is cast to UserProfile2, so any other type throws
     * ClassCastException.
     */
    public final int compareTo(Object other) {
        switch(((UserProfile2)other).field5) {
            case 0:
                if(this.field5 == 2) {
                    return 1;
                }
                if(this.field5 == 1) {
                    return -1;
                }
                break;
            case 1:
                if(this.field5 == 0 || this.field5 == 2) {
                    return 1;
                }
                break;
            case 2:
                if(this.field5 == 0 || this.field5 == 1) {
                    return -1;
                }
                break;
            default:
                return 0;
        }

        return 0;
    }

    /**
     * Each known tag reads exactly one value from input and sets the matching flag where there is
     * one; a repeated tag overwrites the earlier value. Unknown tags, including 16 and 19, return
     * false without touching input. The caller then skips them, or, in ProfileList's nested loop,
     * stops reading that entry.
     */
    public static boolean mergeField(CodedReader input, UserProfile2 message, int tag) throws ParseException {
        boolean flag = true;
        switch(tag) {
            case 1:
                message.field1 = input.readInt();
                break;
            case 2:
                message.field2 = input.readString();
                message.hasField2 = true;
                break;
            case 3:
                message.field3 = input.readString();
                message.hasField3 = true;
                break;
            case 4:
                message.field4 = input.readString();
                message.hasField4 = true;
                break;
            case 5:
                message.field5 = input.readInt();
                break;
            case 6:
                message.field6 = input.readString();
                message.hasField6 = true;
                break;
            case 7:
                message.field7 = input.readInt();
                message.hasField7 = true;
                break;
            case 8:
                message.field8 = input.readString();
                message.hasField8 = true;
                break;
            case 9:
                message.field9 = input.readString();
                message.hasField9 = true;
                break;
            case 10:
                message.field10 = input.readString();
                message.hasField10 = true;
                break;
            case 11:
                message.field11 = input.readInt();
                message.hasField11 = true;
                break;
            case 12:
                message.field12 = input.readString();
                message.hasField12 = true;
                break;
            case 13:
                message.field13 = input.readInt();
                message.hasField13 = true;
                break;
            case 14:
                message.field14 = input.readInt();
                message.hasField14 = true;
                break;
            case 15:
                message.field15 = input.readString();
                message.hasField15 = true;
                break;
            case 17:
                message.field17 = input.readString();
                message.hasField17 = true;
                break;
            case 18:
                message.field18 = input.readString();
                message.hasField18 = true;
                break;
            case 20:
                message.field20 = input.readString();
                message.hasField20 = true;
                break;
            case 21:
                message.field21 = input.readString();
                message.hasField21 = true;
                break;
            default:
                flag = false;
        }

        return flag;
    }

    /**
     * getLevel and setLevel expose field5, the value that levelParity and compareTo read.
     */
    public final int getLevel() {
        return field5;
    }

    public final UserProfile2 setLevel(int value) {
        return setField5(value);
    }

    public final int getKind() {
        return field1;
    }

    public final String getTitle() {
        return field2;
    }

    public final String getNote() {
        return field3;
    }

    public final String getTag() {
        return field4;
    }

    public final String getLabel() {
        return field6;
    }

    public final int getRank() {
        return field7;
    }
}
