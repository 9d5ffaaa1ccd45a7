package unnamed;

import java.util.Vector;

/**
 * Static class for parsing text for ASCII URI link
 * 
 */
public final class LinkParser {
	
	/**
	 * These are matched against the lowercased text, so they must stay lowercase.
	 */
	private static final String[] LINK_PREFIXES = {
        "http://", "https://", "www."
	};
    
    /**
     * A link goes on through these characters, ASCII lowercase letters and digits. Any other
     * character, a space included, ends it.
     */
    private static char[] DELIMITERS = {
        '.', ':', '/', '_', '?', '#', '&', '='
    };

    private static final String[] ANCHOR_TAGS = {
        "<a href=\"", "\">", "</a>"
    };

    /** Returns the new String after replacing the substrings */
    public static String replace (String original, String substring, String replacement) {
        int idx = 0;
        // All occurrences are replaced; for example, replace("a--b--c", "--", " ") gives "a b c".
        while (substring.length() > 0 && idx + substring.length() <= original.length()) {
            idx = original.indexOf(substring, idx);
            if (idx == -1) {
                break;
            }
            // Make the replacement
            original =
                original.substring(0, idx)
                + replacement
                + original.substring(idx + substring.length(), original.length());
            idx += replacement.length();
        }
        return original;
    }
    
	/**
	 * Splits the text into segments which contain the string and an
	 * indication whether this is a link or not (i.e. a regular text).
	 * 
	 * @param str
	 *            - The string to process
	 * @return Vector of TextSegment - null is returned for an empty string,
	 *         otherwise the segments with type 1 (link) and 0 (regular text).
	 */
	public static Vector parseLinks (String str) {
        
		// Process only if there is a valid string
		if (StringUtils.isEmpty(str)) {
			// Callers get null, not an empty Vector, and must check for it.
			return null;
		}
        
		// Convert the string to lowercase - this is used in
		// order to find the string and not worry about letter
		// case.
		String lstr = str.toLowerCase();
        
		Vector segs = new Vector();
        
        boolean inLink = false;
        int startIndex = 0;
        LinkMatch match = new LinkMatch();
        int length = lstr.length();
        
        for (int i = 0 ; i < length ; i++) {
            
            // Inside a link: the link ends at the first character
            // that cannot be part of it
            if (inLink) {
                char nch = lstr.charAt(i);
                if (!isDelimiter(nch)) {
                    // Add the link
                    addSegment(segs, str, startIndex, i, 1);
                    inLink = false;
                    startIndex = i;
                }
            }
            else {
                // Find next link within the string
                if (findLink(match, lstr, length, i)) {
                    // Add previous text if any lies between startIndex (0 or the end of the
                    // previous link) and the match
                    if (match.start > startIndex) {
                        // Text before a link runs from startIndex, which is 0 or the end of the
                        // previous link.
                        addSegment(segs, str, startIndex, match.start, 0);
                    }
                    inLink = true;
                    startIndex = match.start;
                    // Skip over the prefix; the loop increment lands on the first character after
                    // it.
                    i = match.start + match.length - 1;
                }
                // No matches for links anywhere, add the rest as text
                else {
                    // The rest of the string from startIndex is added as text after the loop.
                    break;
                }
            }
        }

        // Add the remainder
        addSegment(segs, str, startIndex, length, inLink
                    ? 1
                    : 0);
        return segs;
	}

    /**
     * Uppercase input still counts, because parseLinks lowercases the text first.
     */
    private static boolean isDelimiter (char ch) {
        for (int i = 0, l = DELIMITERS.length ; i < l ; i++) {
            if (ch == DELIMITERS[i]) {
                return true;
            }
        }
        if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')) {
            return true;
        }
        return false;
    }

    private static void addSegment (Vector segs, String text, int startIndex, int currentIndex, int type) {
        TextSegment segment = new TextSegment();
        segment.text = text.substring(startIndex, currentIndex);
        segment.type = type;
        segs.addElement(segment);
    }
    
    /**
     * Finds the earliest occurrence of any prefix at or after startIndex. With no match it sets
     * match.start to -1 and returns false.
     */
    public static boolean findLink (LinkMatch match, String text, int length, int startIndex) {
        int nextPos = -1;
        int nextLength = 0;
        int prefixCount = LINK_PREFIXES.length;

        for (int prefix = 0 ; prefix < prefixCount ; prefix++) {
            String pref = LINK_PREFIXES[prefix];
            int pl = pref.length();
            int pos = text.indexOf(pref, startIndex);
            if (pos >= 0 && (startIndex + pl) < length) {
                if (nextPos == -1) {
                    nextPos = pos;
                    nextLength = pl;
                }
                else if (pos < nextPos) {
                    nextPos = pos;
                    nextLength = pl;
                }
            }
        }
        match.length = nextLength;
        match.start = nextPos;
        
        if (match.start < 0) {
            return false;
        }
        return true;
    }

    /** Removes anchor tags from the given text */
    public static String stripAnchorTags (String text) {
        // Every piece of a tag is replaced by a space, including stray "\"> " sequences outside
        // anchors. For example, <a href="u">t</a> becomes " u t ".
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        int length = ANCHOR_TAGS.length;
        for (int i = 0 ; i < length ; i++) {
            text = LinkParser.replace(text, ANCHOR_TAGS[i], " ");
        }
        return text;
    }
}
