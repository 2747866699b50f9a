/*
 * A map entry whose key and value are both Strings.
 */
package app.model6;

import java.util.AbstractMap;

public final class StringEntry extends AbstractMap.SimpleEntry<String, String> {

    public StringEntry(String key, String value) {
        super(key, value);
    }
}
