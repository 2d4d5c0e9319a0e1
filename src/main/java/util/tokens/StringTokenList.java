/*
 * Wraps one non-null string as a token. contains reports whether that string equals any
 * comma-separated token of the argument after all spaces are removed. Equality, hashCode and
 * toString all follow the wrapped value.
 */
package util.tokens;

import java.util.regex.Pattern;

public final class StringTokenList implements TokenList {
    public static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");
    public final String value;

    public StringTokenList(String value) {
        // A null value is rejected here, so value is never null in later calls.
        if(value == null) {
            throw new IllegalArgumentException();
        } else {
            this.value = value;
        }
    }

    @Override
    public StringTokenList copy() {
        return new StringTokenList(this.value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean contains(String tokens) {
        // Only the space character is removed, including spaces inside a token. For value "b",
        // contains("a, b") becomes "a,b", splits into "a" and "b", and returns true; "x y" would
        // match value "xy", and tabs are kept.
        tokens = SPACE_PATTERN.matcher(tokens).replaceAll("");
        String[] parts = COMMA_PATTERN.split(tokens);
        int length = parts.length;

        for(int i = 0; i < length; ++i) {
            String token = parts[i];
            if(this.value.equals(token)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj != null && StringTokenList.class == obj.getClass()) {
            StringTokenList other = (StringTokenList)obj;
            return this.value.equals(other.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value;
    }
}
