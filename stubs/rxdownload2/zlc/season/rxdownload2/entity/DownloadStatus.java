/*
 * Stand-in for RxDownload2's progress value (zlc.season.rxdownload2.entity.DownloadStatus), which
 * no registry serves: the called members under the names the app calls (a: bytes downloaded so
 * far, b: the percent text, c: total bytes, 0 when the server gives no length).
 */
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long a() {
        return downloadSize;
    }

    public String b() {
        return totalSize <= 0 ? "0.00%" : String.format(Locale.US, "%.2f%%", downloadSize * 100.0 / totalSize);
    }

    public long c() {
        return totalSize;
    }
}
