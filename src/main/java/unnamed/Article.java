/*
 * Holds an article message and encodes it. The title, subtitle, author, summary and link are
 * optional text fields, each tracked by a has-flag, while the header, count and item list are
 * always encoded. Setters return the object so calls can be chained after create().
 * getSerializedSize and writeTo must visit the same fields with the same tag numbers, so the
 * computed length matches the bytes written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Article extends AbstractMessage implements Marker {
    private Endpoint header;
    private String title;
    private boolean hasTitle;
    private String subtitle;
    private boolean hasSubtitle;
    private String author;
    private boolean hasAuthor;
    private String summary;
    private boolean hasSummary;
    private String link;
    private boolean hasLink;
    private int count;
    /**
     * Starts as an empty list, so field 8 is encoded even if setItems is never called; setItems
     * stores the given list itself in place of this one.
     */
    private LinkedList items = new LinkedList();

    public static Article create(){
        return new Article();
    }

        /**
         * Returns the object typed as Marker, so a chain continuing after this call sees only
         * Marker's methods.
         */
        public final Marker setHeader(Endpoint endpoint){
            this.header = endpoint;
            return this;
        }

    public final Article setTitle(String title){
        this.title = title;
        this.hasTitle = true;

        return this;
    }
    public final Article setSubtitle(String subtitle){
        this.subtitle = subtitle;
        this.hasSubtitle = true;

        return this;
    }

    public final Article setAuthor(String author){
        this.author = author;
        this.hasAuthor = true;

        return this;
    }

    public final Article setSummary(String summary){
        this.summary = summary;
        this.hasSummary = true;

        return this;
    }

    public final Article setLink(String link){
        this.link = link;
        this.hasLink = true;

        return this;
    }

    /**
     * No has-flag here: count is encoded as field 7 even when left at its default of 0.
     */
    public final Article setCount(int count){
        this.count = count;
        return this;
    }

    public final Article setItems(LinkedList items){
        this.items = items;
        return this;
    }

    /**
     * Sums the encoded length of each field: tags 2 to 6 only when flagged, then field 7, the
     * header as nested field 1 and the list as field 8. The header must be set before this is
     * called, because its size is always taken.
     */
    public final int getSerializedSize(){
        int size = 0;

        if (hasTitle) {
            String title = this.title;
            int tagn = 2;

            size += CodedSizes.stringSize(tagn, title);
        }
        if (hasSubtitle) {
            String subtitle = this.subtitle;
            int tagn = 3;

            size += CodedSizes.stringSize(tagn, subtitle);
        }
        if(hasAuthor){
            String author = this.author;
            int tagn = 4;

            size += CodedSizes.stringSize(tagn, author);
        }

        if(hasSummary){
            String summary = this.summary;
            int tagn = 5;

            size += CodedSizes.stringSize(tagn, summary);
        }

        if(hasLink){
            String link = this.link;

            size += CodedSizes.stringSize(6, link);
        }

        size += CodedSizes.int32Size(7, count);

        Article cp = this;
        size += //header
                    CodedSizes.messageSize(1, cp.header.computeSerializedSize())
                    //list
                    + CodedSizes.listSize(8, 8, cp.items);

        return size;
    }

    /**
     * Writes fields in tag order 1 to 8; the header's length prefix comes from
     * computeSerializedSize before its body, so that size must match what header.writeTo emits.
     */
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException{
        //Start: header
        writer.writeMessageHeader(1, header.computeSerializedSize());
        header.writeTo(writer);
        //Done: header

        if(hasTitle){
            writer.writeString(2, title);
        }

        if(hasSubtitle){
            writer.writeString(3, subtitle);
        }

        if(hasAuthor){
            writer.writeString(4, author);
        }

        if(hasSummary){
            writer.writeString(5, summary);
        }

        if(hasLink){
            writer.writeString(6, link);
        }

        writer.writeInt32(7, count);

        // Takes the same 8, 8 arguments as listSize in getSerializedSize; change both together or
        // the size stops matching the output.
        writer.writeRepeated(8, 8, items);
    }
}
