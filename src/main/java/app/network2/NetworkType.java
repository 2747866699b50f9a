/*
 * Connectivity states; NetworkManager treats NETWORK_NONE as offline and both others as online.
 */
package app.network2;

/**
 * 网络类型
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_NONE
}
