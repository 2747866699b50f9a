/*
 * Stand-in for sunfusheng's GlideImageView progress listener (minified name e_2, as ImagePagerAdapter
 * calls it): a(isComplete, percentage, bytesRead, totalBytes) reports a load's progress.
 */
package com.sunfusheng.progress;

public interface e_2 {
    void a(boolean isComplete, int percentage, long bytesRead, long totalBytes);
}
