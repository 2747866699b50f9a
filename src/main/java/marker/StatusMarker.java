package marker;

/**
 * Marks a feed item made by the app itself (cards, tags, tasks) rather than a post from the server:
 * feed filters keep it without the id checks that posts go through.
 */
public interface StatusMarker {
}
