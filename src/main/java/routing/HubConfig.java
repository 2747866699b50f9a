package routing;

/**
 * App settings the providers hub hands to the shared modules.
 */
public interface HubConfig {
    boolean isVariant();

    String getFileProviderAuthority();

    String getLanguageCode();
}
