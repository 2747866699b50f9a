package feature;

/**
 * The home feature entries BizFeatureBean has defaults for.
 */
public enum FeatureCode {
    STOCK_AC,
    HOT_STOCK,
    OPEN_AC,
    DEPOSIT
}
