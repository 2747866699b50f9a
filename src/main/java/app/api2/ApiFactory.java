/*
 * Builds Retrofit-style API services from an ApiClient and caches them, one per interface class,
 * or one per class and tag. resolveClient picks the client in this order: a non-empty tag used as
 * the address, then the class's BizLine annotation, then the default client. Each new cache key is
 * also recorded in pendingKeys under the client's base URL. The listener set on the client removes
 * every key for a base URL when it fires, so the next create call for those classes builds a fresh
 * service. Both maps are static and shared by every caller.
 */
package app.api2;

import android.text.TextUtils;

import com.dordevo.app.domain.BaseUrls;
import com.dordevo.app.domain.DomainManager;
import com.draledor.network.ApiClient;
import com.draledor.stock.config.biz.BizLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiFactory {
    /**
     * Maps the class name, or "name#tag", to the built service. Entries leave only through the
     * client listener set in resolveClient.
     */
    private static final Map<String, Object> serviceCache = new HashMap<>();
    /**
     * Maps a base URL to the cache keys whose services were built from a client with that base
     * URL.
     */
    private static final Map<String, List<String>> pendingKeys = new HashMap<>();
    /**
     * On a miss, the client is resolved with an empty tag, so only the BizLine annotation or the
     * default client decides the address.
     */
    public static <T> T create(Class<T> apiClazz) {
        String channelFactoryKey = apiClazz.getName();
        Object cachedService = serviceCache.get(channelFactoryKey);
        if (cachedService == null) {
            //请求通道
            ApiClient apiClient = resolveClient(apiClazz, "");
            cachedService = apiClient.create(apiClazz);
            serviceCache.put(channelFactoryKey, cachedService);
            // Recording the key under the client's base URL lets the listener evict this entry
            // when that base URL is reported.
            trackService(apiClient.getBaseUrl(), channelFactoryKey);
        }
        // The unchecked cast holds because every entry under this key was built by apiClazz's own
        // create call.
        return (T) cachedService;
    }

    /**
     * Same result as create, including the shared cache entry.
     */
    public static <T> T getApi(Class<T> apiClazz) {
        return create(apiClazz);
    }

    public static <T> T createWithBizTag(Class<T> apiClazz, String tag) {
        // The key includes a non-empty tag, so each tag address gets its own cached instance.
        String channelFactoryKey = TextUtils.isEmpty(tag) ? apiClazz.getName() : apiClazz.getName() + "#" + tag;
        Object cachedService = serviceCache.get(channelFactoryKey);
        if (cachedService == null) {
            //请求通道
            ApiClient apiClient = resolveClient(apiClazz, tag);
            cachedService = apiClient.create(apiClazz);
            serviceCache.put(channelFactoryKey, cachedService);
            trackService(apiClient.getBaseUrl(), channelFactoryKey);
        }
        return (T) cachedService;
    }
    /**
     * A tag wins over the annotation, and the annotation is read only when the tag is empty. Any
     * path that leaves the client null ends in the default client.
     */
    private static <T> ApiClient resolveClient(Class<T> apiClazz, String tag) {
        ApiClient apiClient = null;
        //允许外部指定请求地址
        if (!TextUtils.isEmpty(tag)) {
            apiClient = ApiClient.forUrl(tag);
        } else {
            BizLine bizLine = apiClazz.getAnnotation(BizLine.class);
            if (bizLine != null) {
                String url = bizLine.biz();
                //业务标记域名优先
                if (TextUtils.isEmpty(url)) {
                    switch (bizLine.value()) {
                        case 1:
                            apiClient = ApiClient.getDefaultClient();
                            break;
                        case 2:
                            apiClient = ApiClient.getSecondaryClient();
                            break;
                        case 3:
                            apiClient = ApiClient.getQuaternaryClient();
                            break;
                        case 4:
                            apiClient = ApiClient.getQuinaryClient();
                            break;
                        case 5:
                            apiClient = ApiClient.getSenaryClient();
                            break;
                        case 6:
                            apiClient = ApiClient.forUrl(BaseUrls.INSTANCE.getMsg());
                            break;
                        default:
                            break;
                    }
                    // Type 2 replaces whatever value chose with the tertiary client, even for
                    // value 6.
                    if (bizLine.type() == 2) {
                        apiClient = ApiClient.getTertiaryClient();
                    }
                } else {
                    //BizLine指定了业务线生效，优先使用biz指定业务域名
                    DomainManager domainManager = DomainManager.INSTANCE;
                    // Type 2 joins biz with the finance domain, any other type with the platform
                    // domain, through BaseUrls.getBaseUrl.
                    String domain = (bizLine.type() == 2) ? domainManager.getFinanceDomain() : domainManager.getPlatformDomain();
                    apiClient = ApiClient.forUrl(BaseUrls.INSTANCE.getBaseUrl(url, domain));
                }
                // Only priority 1 or 10 gives a timeout, equal to the priority. Any other priority
                // leaves 0 and keeps the chosen client. For example, priority 10 gives timeout 10
                // and a new client for the same base URL.
                int priority = bizLine.priority();
                int timeout = 0;
                switch (priority) {
                    case 1:
                        timeout = 1;
                        break;
                    case 10:
                        timeout = 10;
                        break;
                }
                if (apiClient != null && timeout > 0) {
                    // 更换client
                    apiClient = ApiClient.forUrlAndTimeout(apiClient.getBaseUrl(), timeout);
                    apiClient.setTimeout(timeout);
                }
            }
        }
        if (apiClient == null) {
            apiClient = ApiClient.getDefaultClient();
        }
        // The listener ignores the url argument. It drops the whole key list for baseUrl from
        // pendingKeys, then removes each key from the cache.
        apiClient.setListener((url, baseUrl) -> {
            List<String> removeKeys = pendingKeys.remove(baseUrl);
            if (removeKeys != null) {
                for (String key : removeKeys) {
                    serviceCache.remove(key);
                }
            }
        });
        return apiClient;
    }

    /**
     * Creates the list for a base URL on first use. The same key can be added again after its list
     * was removed and the service rebuilt.
     */
    private static void trackService(String baseUrl, String key) {
        List<String> keys = pendingKeys.get(baseUrl);
        if (keys == null) {
            keys = new CopyOnWriteArrayList<>();
            pendingKeys.put(baseUrl, keys);
        }
        keys.add(key);
    }
}
