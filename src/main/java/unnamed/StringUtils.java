/*
 * Static string helpers with no mutable state: placeholder formatting, splitting, key and session
 * extraction, zero-padded hex and digit checks. Both hex helpers pad through the shared ZEROS
 * table to exactly eight characters.
 */
package unnamed;

import java.util.Vector;

/** String helpers. */
public final class StringUtils {
  /**
   * Index k holds k zeros, and the hex helpers take entry 8 minus the digit count.
   */
  private static final String[] ZEROS =
      {
          "",
          "0",
          "00",
          "000",
          "0000",
          "00000",
          "000000",
          "0000000",
          "00000000"
      };

  /**
   * The text between braces must parse as a decimal index into values; non-numeric text,
   * out-of-range indexes and null elements all give "?".
   */
  private static final String formatArg(String arg, final Object[] values) {
    try {
      final int n = Integer.parseInt(arg);
      if (values == null || n < 0 || n >= values.length || values[n] == null) {
        return "?";
      }
      return values[n].toString();
    }
    catch (final NumberFormatException e) {
      return "?";
    }
  }

  /** Format value replaces {0} {1} ... with values. */
  public static final String format(final String pattern, final Object[] values) {
    // A null pattern or null values gives null, even when the pattern has no placeholders.
    if (pattern == null || values == null) {
      return null;
    }
    final StringBuffer result = new StringBuffer();
    final int strLen = pattern.length();
    int start = 0;
    int nested = 0;
    int argStart = -1;
    // Only outermost braces mark a placeholder, since a depth counter tracks '{' and '}' and inner
    // braces stay in the argument text. So "{{0}}" gives "?", while format("a{0}b{x}", {"Z"})
    // gives "aZb?".
    for (int i = 0; i < strLen; i++) {
      if (pattern.charAt(i) == '{') {
        ++nested;
        if (nested == 1) {
          argStart = i;
          result.append(pattern.substring(start, i));
          start = i;
        }
      }

      if (pattern.charAt(i) == '}') {
        if (nested == 1) {
          result.append(formatArg(pattern.substring(argStart + 1, i), values));
          argStart = -1;
          start = i + 1;
        }
        --nested;
      }
    }
    // An unclosed '{' makes the rest of the pattern an argument, e.g. "n={1" with two values gives
    // "n=" followed by values[1].
    if (nested > 0) {
      result.append(formatArg(pattern.substring(argStart + 1), values));
    }
    else {
      result.append(pattern.substring(start));
    }
    return result.toString();
  }

  /** True when string is null or zero length. */
  public static final boolean isEmpty(final String text) {
    return (text == null) || (text.length() == 0);
  }

  /** Splits text into parts separated by delimiter; an empty trailing part is dropped. */
  public static final String[] split(String string, final String delim) {
    if (string == null) {
      return null;
    }
    final Vector v = new Vector();
    for (;;) {
      // Empty inner parts are kept and a trailing empty part is dropped: split("a,,b,", ",") gives
      // {"a", "", "b"}.
      final int index = string.indexOf(delim);
      if (index == -1) {
        break;
      }
      final String component = string.substring(0, index);
      v.addElement(component);
      string = string.substring(index + 1, string.length());
    }
    if ((string != null) && !string.equals("")) {
      v.addElement(string);
    }
    final String[] split = new String[v.size()];
    v.copyInto(split);
    v.removeAllElements();
    return split;
  }

  /** Key part of "key|session" (all of it when there is no '|'). */
  public static String extractKey(final String answer) {
    // Splits at the first '|', so "k|s|t" has key "k" and session "s|t".
    final int bar = answer.indexOf('|');
    return bar < 0 ? answer : answer.substring(0, bar);
  }

  /** Session part of "key|session" ("" when there is no '|'). */
  public static String extractSession(final String answer) {
    final int bar = answer.indexOf('|');
    return bar < 0 ? "" : answer.substring(bar + 1);
  }

  /** Converts string hash code to fixed-width hex string. */
  public static String hashToHex(String s) {
    // Pads to eight hex digits, e.g. a hash of 0xabc gives "00000abc"; negative hashes already
    // have eight digits.
    String h = Integer.toHexString(s.hashCode());
    if (h.length() < 8) {
      h = ZEROS[8 - h.length()] + h;
    }
    return h;
  }

  /** Converts int value to fixed-width hex string. */
  public static String toHex(final int value) {
    // Same padding as hashToHex, e.g. 255 gives "000000ff" and -1 gives "ffffffff".
    String h = Integer.toHexString(value);
    if (h.length() < 8) {
      h = ZEROS[8 - h.length()] + h;
    }
    return h;
  }

  /** True when string contains only decimal digits. */
  public static boolean isNumeric(String s) {
    // Null and empty strings are not numeric, and signs or decimal points fail, so "-1" gives
    // false.
    if (isEmpty(s)) {
      return false;
    }

    for (int i = 0; i < s.length(); i++) {
      final char ch = s.charAt(i);
      if (ch < '0' || ch > '9') {
        return false;
      }
    }
    return true;
  }
}
