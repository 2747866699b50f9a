package routing;

/**
 * App settings the providers hub hands to the shared modules.
 */
public interface HubConfig {
    boolean isVariant();

    String getFileProviderAuthority();

    String getLanguageCode();

    /**
     * The hub's config (ProvidersHub.getConfig) stores no cart token, so there is none to give.
     */
    default String getCartToken() {
        return "";
    }
}
