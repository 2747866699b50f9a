package tracking;

/**
 * Marker type that account DTOs (Flags, CurrencyBreakdownDto) declare as their supertype; they use no members of it.
 */
public interface ActivityTracker {
}
