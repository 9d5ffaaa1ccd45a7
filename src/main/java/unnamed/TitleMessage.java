/*
 * Wraps one optional string, field 1, in the tagged binary form. getSerializedSize and writeTo
 * both check hasText, so an unset text gives size 0 and writes no bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final public class TitleMessage extends AbstractMessage
{
    private String text;
    private boolean hasText;

    public final TitleMessage setText(final String value) {
        this.text = value;
        this.hasText = true;
        return this;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final int getSerializedSize() {
        return 0 + (this.hasText ? CodedSizes.stringSize(1, this.text) : 0);
    }

    public final void writeTo(final CodedWriter output) throws UnsupportedEncodingException {
        if (this.hasText) {
            output.writeString(1, this.text);
        }
    }
}
