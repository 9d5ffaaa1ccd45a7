/*
 * Static checks that fail by writing into a null array, so a false condition, a null reference or
 * a zero value throws at once.
 */
package unnamed;

// A failed assertion deliberately throws a NullPointerException
public final class Asserts 
{
  private static final int[] nullArray = null;
  public static void assertTrue(boolean value)
  {
    if(value == false) nullArray[0] = 1;
  }
  public static void assertNotNull(Object value)
  {
    if(value == null) nullArray[0] = 1;
  }
  public static void assertNonZero(int value)
  {
    if(value == 0) nullArray[0] = 1;
  }
}
