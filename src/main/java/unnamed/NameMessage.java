/*
 * Carries one optional string name under tag 1; it is built through newBuilder and setName, and
 * setName also raises the presence flag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class NameMessage extends AbstractMessage
{
  public static NameMessage newBuilder() {
    return new NameMessage();
  }

  public final
  NameMessage setName(String name)
  {
    this.hasName = true;
    this.name = name;
    return this;
  }

  @Override
  public final
  int computeSize() {
    // With no name set, the size is 0 and writeTo emits nothing.
    int localSize = 0;
    int maxSize = 0;

    // optional string name = 1;
    maxSize += this.hasName ? CodedSizes.stringSize(1, this.name) : 0;

    localSize += maxSize;
    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // optional string name = 1;
    if( this.hasName) {
      output.writeString(1, this.name);
    }
  }

  private String name;
  private boolean hasName;
}
