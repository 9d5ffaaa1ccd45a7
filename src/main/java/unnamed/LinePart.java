package unnamed;

/**
 * One part of a RichText line: text (type 0) or an image tag (type 1, value = the tag's index).
 */
final class LinePart {
    private int type;
    private String text;
    private int value;

    /** The RichText the part belongs to. */
    LinePart(RichText owner) {
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }
}
