/*
 * Holds one broker search result: an id, a display name, the list of codes grouped under it and a
 * description, all set in the constructor with no setters. Equality and hashing look only at id,
 * so items that share an id count as one in sets and maps.
 */
package broker;

import j$.util.Objects;

import java.util.List;

public class BrokerItem {
    private int id;
    private String name;
    private List<Integer> codes;
    private String description;

    public BrokerItem(int id, String name, List<Integer> codes, String description) {
        this.id = id;
        this.name = name;
        this.codes = codes;
        this.description = description;
    }

    public List<Integer> getCodes() {
        // Returns the stored list itself, so a caller's changes show up in this item.
        return this.codes;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrokerItem)) {
            return false;
        }
        return Integer.valueOf(this.id).equals(Integer.valueOf(((BrokerItem) obj).id));
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.id));
    }
}
