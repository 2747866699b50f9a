/*
 * Holds the int that StringUtils2.parseIntOrZero returns for the given string, computed once in
 * the constructor.
 */
package app.bus;

import com.draledor.common.tools.StringUtils2;

public class ParsedInt {
    private int value;

    public ParsedInt(String rawValue) {
        this.value = StringUtils2.parseIntOrZero(rawValue);
    }

    public int getValue() {
        return value;
    }
}
