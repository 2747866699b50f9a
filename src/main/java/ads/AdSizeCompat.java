/*
 * Wraps an AdSize and forwards width, height, equality, hashing and text form to it, so two
 * wrappers are equal exactly when their wrapped AdSize objects are. The shared constants go
 * through the private constructor, which keeps only width and height.
 */
package ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdSizeCompat {
    @RecentlyNonNull
    public static final AdSizeCompat FLUID = new AdSizeCompat(-3, -4, "fluid");
    @RecentlyNonNull
    public static final AdSizeCompat BANNER = new AdSizeCompat(320, 50, "mb");

    private final AdSize adSize;

    /**
     * The given AdSize is kept as is, and every getter and equals call reads from it.
     */
    public AdSizeCompat(@RecentlyNonNull AdSize adSize) {
        this.adSize = adSize;
    }

    @RecentlyNonNull
    public static final AdSizeCompat MEDIUM_RECTANGLE = new AdSizeCompat(300, 250, "as");
    @RecentlyNonNull
    public static final AdSizeCompat FULL_BANNER = new AdSizeCompat(468, 60, "as");
    @RecentlyNonNull
    public static final AdSizeCompat LEADERBOARD = new AdSizeCompat(728, 90, "as");
    @RecentlyNonNull
    public static final AdSizeCompat WIDE_SKYSCRAPER = new AdSizeCompat(160, 600, "as");

    public int getHeight() {
        return adSize.getHeight();
    }

    public int getWidth() {
        return adSize.getWidth();
    }

    @Override
    public boolean equals(@RecentlyNonNull Object obj) {
        // instanceof is false for null, so a null argument returns false instead of throwing.
        if (!(obj instanceof AdSizeCompat)) {
            return false;
        }
        AdSizeCompat other = (AdSizeCompat) obj;
        return adSize.equals(other.adSize);
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return adSize.toString();
    }

    // The type code is not stored.
    private AdSizeCompat(int width, int height, String unusedSpec) {
        this(new AdSize(width, height));
    }
}
