/*
 * Holds a DataCharacter with the ScanRegion it came from and a hit count that starts at 0 and
 * rises by one on each incrementHits call.
 */
package app.scan;

import com.google.zxing.oned.rss.DataCharacter;

final class ScanCandidate extends DataCharacter {

    private final ScanRegion region;
    private int hits;

    int getHits() {
        return this.hits;
    }

    ScanRegion getRegion() {
        return this.region;
    }

    void incrementHits() {
        this.hits++;
    }

    ScanCandidate(int patternSize, int value, ScanRegion scanRegion) {
        super(patternSize, value);
        this.region = scanRegion;
    }
}
