/*
 * Wraps a string so it can serve as a key: equality compares the held strings, treating two nulls
 * as equal, and the hash is the string's hash.
 */
package unnamed;

public final class StringKey {
    
    private final String value;
    
    public StringKey(String key) {
        
        value = key;
    }

    public final String toString() {
        
        return value;
    }
    
    public final int hashCode() {
        
        // Hashing a key built from null throws NullPointerException, even though equals accepts a
        // null value.
        return value.hashCode();
    }
    
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        final StringKey other = (StringKey)obj;
        
        if (value == null) {
            
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            
            return false;
        }

        return true;
    }
}
