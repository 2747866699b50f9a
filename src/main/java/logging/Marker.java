package logging;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Markers are named objects used to enrich log statements.
 * <p>
 * Markers can contain references to other markers.
 */
public interface Marker extends Serializable {

    /**
     * Reserved names: "*" stands for any marker and "+" for any non-null marker.
     */
    String ANY_MARKER = "*";
    String ANY_NON_NULL_MARKER = "+";

    /**
     * Get the name of this Marker.
     *
     * @return name of marker
     */
    String getName();

    /**
     * Add a reference to another Marker.
     *
     * @param reference a reference to another marker
     */
    void add(Marker reference);

    /**
     * Remove a marker reference.
     *
     * @param reference the marker reference to remove
     */
    boolean remove(Marker reference);

    /**
     * Deprecated; hasReferences asks the same question.
     */
    @Deprecated
    boolean hasChildren();

    /**
     * Does this marker have any references?
     */
    boolean hasReferences();

    /**
     * Returns an Iterator over the references of this marker.
     */
    Iterator<Marker> iterator();

    /**
     * Does this marker contain a reference to the 'other' marker?
     *
     * @param other the marker to test for inclusion
     */
    boolean contains(Marker other);

    /**
     * Does this marker contain a reference with 'name'?
     *
     * @param name The name to check
     */
    boolean contains(String name);

    /**
     * Redeclared to make equality part of the contract. Implementations must keep equals and
     * hashCode consistent for markers held in hashed collections.
     */
    @Override
    public boolean equals(Object o);

    @Override
    public int hashCode();

}
