/*
 * Holds book details: a nested header under tag 1 and thirteen optional fields under tags 2 to 14,
 * each optional one paired with a has-flag. computeSize and writeTo consult the same flags, so
 * they count and emit exactly the fields that are set, and writeTo emits them in ascending tag
 * order. parseField decodes one tag into a given instance and reports whether the tag was known,
 * so a caller can loop over a nested block until it returns false.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class BookMessage extends AbstractMessage
{
  public final
  Descriptor getSummary() {
    return this.summary;
  }

  @Override
  public final
  int computeSize()
  {
    // Each optional term adds 0 when its flag is false; for example, with only title and header
    // set, the result is stringSize(2, title) plus messageSize(1, header size). The header term
    // comes last, but the order of the additions does not change the total.
    int localSize = 0;
    int maxSize = 0;

    // optional string title = 2;
    maxSize += this.hasTitle ?  CodedSizes.stringSize(2, this.title) : 0;

    // optional string author = 3;
    maxSize += this.hasAuthor ? CodedSizes.stringSize(3, this.author) : 0;

    // optional string url = 4;
    maxSize += this.hasUrl ? CodedSizes.stringSize(4, this.url) : 0;

    // optional int32 year = 5;
    maxSize += this.hasYear ? CodedSizes.int32Size(5, this.year) : 0;

    // optional int32 pages = 6;
    maxSize += this.hasPages ? CodedSizes.int32Size(6, this.pages) : 0;

    // optional int32 rating = 7;
    maxSize += this.hasRating ? CodedSizes.int32Size(7, this.rating) : 0;

    // optional string isbn = 8;
    maxSize += this.hasIsbn ? CodedSizes.stringSize(8, this.isbn) : 0;

    // optional string publisher = 9;
    maxSize += this.hasPublisher ?  CodedSizes.stringSize(9, this.publisher) : 0;

    // optional string language = 10;
    maxSize += this.hasLanguage ?  CodedSizes.stringSize(10, this.language) : 0;

    // optional int32 edition = 11;
    maxSize += this.hasEdition ? CodedSizes.int32Size(11, this.edition) : 0;

    // optional .unnamed.Address cover = 12;
    maxSize += this.hasCover ? CodedSizes.messageSize(12, this.cover.computeSerializedSize()) : 0;

    // optional .unnamed.Descriptor summary = 13;
    maxSize += this.hasSummary ? CodedSizes.messageSize(13, this.summary.computeSerializedSize()) : 0;

    // optional int32 weight = 14;
    maxSize += this.hasWeight ? CodedSizes.int32Size(14, this.weight) : 0;

    // .unnamed.Sample header = 1;
    maxSize += CodedSizes.messageSize(1, this.header.computeSerializedSize());

    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // .unnamed.Sample header = 1;
    output.writeMessageSize(1, header.computeSerializedSize());
    // The header goes out unconditionally and first, as its size prefix followed by its body; its
    // size is computed again here rather than reused from computeSize.
    header.writeTo(output);

    // optional string title = 2;
    if( this.hasTitle) {
      output.writeString(2, title);
    }

    // optional string author = 3;
    if( this.hasAuthor) {
      output.writeString(3, author);
    }

    // optional string url = 4;
    if( this.hasUrl) {
      output.writeString(4, url);
    }

    // optional int32 year = 5;
    if( this.hasYear) {
      output.writeInt32(5, year);
    }

    // optional int32 pages = 6;
    if( this.hasPages) {
      output.writeInt32(6, pages);
    }

    // optional int32 rating = 7;
    if( this.hasRating) {
      output.writeInt32(7, rating);
    }

    // optional string isbn = 8;
    if( this.hasIsbn) {
      output.writeString(8, isbn);
    }

    // optional string publisher = 9;
    if( this.hasPublisher) {
      output.writeString(9, publisher);
    }

    // optional string language = 10;
    if( this.hasLanguage) {
      output.writeString(10, language);
    }

    // optional int32 edition = 11;
    if( this.hasEdition) {
      output.writeInt32(11, edition);
    }

    // optional .unnamed.Address cover = 12;
    if( this.hasCover ) {
      // The nested size is written before the body so that the reader can bound the nested block.
      output.writeMessageSize(12, cover.computeSerializedSize());
      cover.writeTo(output);
    }

    // optional .unnamed.Descriptor summary = 13;
    if( this.hasSummary ) {
      output.writeMessageSize(13, summary.computeSerializedSize());
      summary.writeTo(output);
    }

    // optional int32 weight = 14;
    if( this.hasWeight) {
      output.writeInt32(14, weight);
    }
  }

  public static boolean parseField(CodedReader input, BookMessage entries, int tag) throws ParseException
  {
    // success stays true for every tag from 1 to 14; only the default branch clears it.
    boolean success = true;
    switch (tag) {
      // An unknown tag is not skipped here: returning false leaves its payload unread and ends the
      // caller's loop.
      default:
        success = false;
        break;
    case 1:
      // readRepeatedBytes collects the tag-1 payloads as byte arrays. Each one is parsed into a
      // fresh Sample and replaces the previous one, so the final block wins.
      LinkedList data = input.readRepeatedBytes(1);
      for (int i = 0; i < data.size(); i++) {
        byte[] block = (byte[])data.get(i);
        Sample collection2 = new Sample();

        // read nested fields until the parser reports no further known field
        CodedReader cursor = new CodedReader(block, registry);
        // The loop body is empty: parseField stores each field, and its false result is the only
        // exit.
        for (boolean more = true; more; more = Sample.parseField(cursor, collection2, cursor.readTag())) {
        }
        entries.header = collection2;
      }
      break;
    case 2:
      entries.title = input.readString();
      entries.hasTitle = true;
      break;
    case 3:
      entries.author = input.readString();
      entries.hasAuthor = true;
      break;
    case 4:
      entries.url = input.readString();
      entries.hasUrl = true;
      break;
    case 5:
      entries.year = input.readInt32();
      entries.hasYear = true;
      break;
    case 6:
      entries.pages = input.readInt32();
      entries.hasPages = true;
      break;
    case 7:
      entries.rating = input.readInt32();
      entries.hasRating = true;
      break;
    case 8:
      entries.isbn = input.readString();
      entries.hasIsbn = true;
      break;
    case 9:
      entries.publisher = input.readString();
      entries.hasPublisher = true;
      break;
    case 10:
      entries.language = input.readString();
      entries.hasLanguage = true;
      break;
    case 11:
      entries.edition = input.readInt32();
      entries.hasEdition = true;
      break;
    case 12:
      // data is declared in case 1 and reused here, since it is in scope across the switch; each
      // tag-12 block becomes a StringValue stored in cover.
      data = input.readRepeatedBytes(12);
      for (int i = 0; i < data.size(); i++) {
        byte[] block = (byte[])data.get(i);
        StringValue collection2 = new StringValue();

        CodedReader cursor = new CodedReader(block, registry);
        for (boolean more = true; more; more = StringValue.parseField(cursor, collection2, cursor.readTag())) {
        }
        entries.cover = collection2;
        // hasCover is raised only inside the loop, so if the list comes back empty, cover stays
        // absent.
        entries.hasCover = true;
      }
      break;
    case 13:
      data = input.readRepeatedBytes(13);
      for (int i = 0; i < data.size(); i++) {
        byte[] block = (byte[])data.get(i);
        Descriptor collection2 = new Descriptor();

        CodedReader cursor = new CodedReader(block, registry);
        for (boolean more = true; more; more = Descriptor.parseField(cursor, collection2, cursor.readTag())) {
        }
        entries.summary = collection2;
        entries.hasSummary = true;
      }
      break;
    case 14:
      entries.weight = input.readInt32();
      entries.hasWeight = true;
      break;
    }
    return success;
  }

  /**
   * header has no presence flag; unlike the optional fields, it is always sized and written.
   */
  private Sample header;
  private String title;
  private boolean hasTitle;
  private String author;
  private boolean hasAuthor;
  private String url;
  private boolean hasUrl;
  private int year;
  private boolean hasYear;
  private int pages;
  private boolean hasPages;
  private int rating;
  private boolean hasRating;
  private String isbn;
  private boolean hasIsbn;
  private String publisher;
  private boolean hasPublisher;
  private String language;
  private boolean hasLanguage;
  private int edition;
  private boolean hasEdition;
  private StringValue cover;
  private boolean hasCover;
  private Descriptor summary;
  private boolean hasSummary;
  private int weight;
  private boolean hasWeight;
}
