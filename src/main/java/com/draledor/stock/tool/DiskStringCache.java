/*
 * Stores string values as one file per key under a cache directory, with optional expiry and with
 * eviction of the least recently used files once size or count limits are passed. The factory
 * methods hand out one instance per absolute directory and process id. Each instance owns a
 * DiskLruLimiter that counts total bytes and files, scans existing files on a background thread at
 * creation, and maps each key to a file named by its hashCode. Writes go through put2, which
 * adjusts the counters and calls makeRoom. Reads touch the file to refresh its recency, then check
 * and strip the CacheEntryCodec header that putWithTimeout adds.
 */
package com.draledor.stock.tool;

import android.content.Context;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import j$.util.DesugarCollections;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 基于 {@link DiskLruLimiter} 的字符串缓存实现。
 *
 * <p>写入时进行 LRU 空间预留（{@code makeRoom}）；读取时检查过期标记。
 * 实例按文件路径和进程号缓存，同一路径只创建一个实例。
 */
@Instrumented
public class DiskStringCache {

    private DiskLruLimiter storage;
    /**
     * Keyed by absolute directory path plus '_' and the process id, so two processes sharing a
     * directory get separate instances and counters.
     */
    private static Map<String, DiskStringCache> instances = new HashMap<>();

    /**
     * Creates the directory if it is missing; failing to create it throws RuntimeException instead
     * of returning a cache that cannot write.
     */
    private DiskStringCache(File cacheDir, long maxSize, int maxPairs) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        storage = new DiskLruLimiter(cacheDir, maxSize, maxPairs);
    }

    public static DiskStringCache getDefault(Context context) {
        return getCacheByName(context, "ACache");
    }

    public static DiskStringCache getCacheByName(Context context, String dirName) {
        File cacheDir = new File(context.getCacheDir(), dirName);
        // Default limits are 50,000,000 bytes and Integer.MAX_VALUE files, so in practice only the
        // byte limit causes eviction.
        return getCacheInstance(cacheDir, 50_000_000, Integer.MAX_VALUE);
    }

    public static DiskStringCache getCacheForDir(File dir) {
        return getCacheInstance(dir, 50_000_000, Integer.MAX_VALUE);
    }

    public static DiskStringCache getCacheInstance(File dir, long maxSize, int maxPairs) {
        // getAbsoluteFile() stringifies to the same text as the getAbsolutePath() used in put, so
        // lookup and store use one key.
        String key = dir.getAbsoluteFile() + getProcessSuffix();
        DiskStringCache cache = instances.get(key);
        if (cache == null) {
            cache = new DiskStringCache(dir, maxSize, maxPairs);
            instances.put(dir.getAbsolutePath() + getProcessSuffix(), cache);
        }
        return cache;
    }

    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /** 读取缓存值，过期或不存在返回 {@code null}。 */
    public String getAsString(String key) {
        // touchFile also sets the file's last-modified time and map entry to now, so every read
        // counts as recent use for LRU eviction.
        File file = storage.touchFile(key);
        if (!file.exists()) return null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so a value written with newlines comes back joined
            // into one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // Expired entries are deleted on read and reported as null, the same as absent ones.
            if (CacheEntryCodec.isExpired(sb.toString())) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                remove(key);
                return null;
            }
            // Values stored by put2 without a header come back unchanged; only a recognised header
            // is stripped.
            return CacheEntryCodec.getValue(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 写入缓存值，自动预留空间。 */
    public void put2(String key, String value) {
        File file = storage.fileFor(key);
        BufferedWriter writer = null;
        try {
            // Subtracting the old file's size and one from the count before overwriting keeps the
            // totals right, because makeRoom adds the new size and count back.
            if (file.exists()) {
                storage.totalSize.addAndGet(-storage.sizeOf(file));
                storage.totalCount.addAndGet(-1);
            }
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the counters are updated even if the write threw; the size used
            // is whatever ended up on disk.
            storage.makeRoom(file);
        }
    }

    /** 写入带过期时间的缓存值。 */
    public void putWithTimeout(String key, String value, int liveSeconds) {
        // The stored text becomes a 13-digit millisecond timestamp, '-', the seconds to live, a
        // space, then the value; for 60 seconds that is '<13 digits>-60 value'.
        String entry = CacheEntryCodec.wrap(liveSeconds, value);
        put2(key, entry);
    }

    /** 移除指定缓存。 */
    public boolean remove(String key) {
        return storage.deleteKey(key);
    }

    /**
     * Encodes and decodes the expiry header; text without a valid header is treated as never
     * expiring and returned as is.
     */
    @Instrumented
    private static class CacheEntryCodec {

        static boolean isExpired(String raw) {
            return isStringExpired(raw);
        }

        static String getValue(String raw) {
            return stripHeader(raw);
        }

        static String wrap(int liveSeconds, String value) {
            return buildEntry(liveSeconds, value);
        }

        private static String stripHeader(String entry) {
            if (entry != null) {
                byte[] bytes = entry.getBytes();
                if (hasHeader(bytes)) {
                    // 32 is the space character, so the value starts right after the first space,
                    // which ends the header.
                    return entry.substring(entry.indexOf(32) + 1, entry.length());
                }
            }
            return entry;
        }

        private static byte[] copyRange(byte[] source, int start, int end) {
            int len = end - start;
            if (len < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            byte[] result = new byte[len];
            // Copies at most what remains in source, so if end runs past the array the tail of
            // result stays zero.
            System.arraycopy(source, start, result, 0, Math.min(source.length - start, len));
            return result;
        }

        private static String buildHeader(int liveSeconds) {
            String ts = System.currentTimeMillis() + "";
            // Left-pads the millisecond clock to 13 digits so that '-' sits at index 13 and the
            // seconds field starts at index 14.
            while (ts.length() < 13) {
                ts = "0" + ts;
            }
            return ts + "-" + liveSeconds + " ";
        }

        private static String[] splitHeader(byte[] bytes) {
            if (hasHeader(bytes)) {
                String expireStr = new String(copyRange(bytes, 0, 13));
                // The seconds field runs from index 14 up to the first space.
                String liveStr = new String(copyRange(bytes, 14, indexOfChar(bytes, ' ')));
                return new String[]{expireStr, liveStr};
            }
            return null;
        }

        /**
         * A header needs more than 15 bytes, '-' at index 13, and its first space after index 14,
         * which leaves room for at least one seconds digit.
         */
        private static boolean hasHeader(byte[] bytes) {
            return bytes != null
                    && bytes.length > 15
                    && bytes[13] == '-'
                    && indexOfChar(bytes, ' ') > 14;
        }

        private static int indexOfChar(byte[] bytes, char ch) {
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == ch) return i;
            }
            return -1;
        }

        private static boolean isStringExpired(String entry) {
            return isExpiredBytes(entry.getBytes());
        }

        private static boolean isExpiredBytes(byte[] bytes) {
            String[] parts = splitHeader(bytes);
            if (parts != null && parts.length == 2) {
                String ts = parts[0];
                // Strips the leading zeros added by the padding before Long.valueOf.
                while (ts.startsWith("0")) {
                    ts = ts.substring(1, ts.length());
                }
                long expireAt = Long.valueOf(ts);
                long liveMs = Long.valueOf(parts[1]);
                // The entry is expired once now exceeds the saved time plus seconds times 1000;
                // stored at 1,000,000,000,000 with 60 seconds, it expires after 1,000,000,060,000.
                return System.currentTimeMillis() > liveMs * 1000 + expireAt;
            }
            return false;
        }

        private static String buildEntry(int liveSeconds, String value) {
            return buildHeader(liveSeconds) + value;
        }
    }

    /**
     * Tracks total bytes and file count in atomics and keeps each file's last-use time in a
     * synchronized map; when a limit is passed it evicts the file with the smallest time.
     */
    @Instrumented
    public class DiskLruLimiter {

        protected File cacheDir;
        private final Map<File, Long> sizeMap =
                DesugarCollections.synchronizedMap(new HashMap<File, Long>());
        private final long sizeLimit;
        private final int countLimit;
        private final AtomicLong totalSize;
        private final AtomicInteger totalCount;

        /**
         * Counts existing files on a new thread, so the totals can read low right after
         * construction until the scan adds them.
         */
        private void loadExistingFiles() {
            AsynchronousInstrumentation.threadStart(new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            size = (int) (size + sizeOf(file));
                            count += 1;
                            // Seeds recency from each file's last-modified time, so older files
                            // are evicted first.
                            sizeMap.put(file, file.lastModified());
                        }
                        totalSize.addAndGet(size);
                        totalCount.addAndGet(count);
                    }
                }
            }));
        }

        private long sizeOf(File file) {
            return file.length();
        }

        private File touchFile(String keyStr) {
            File file = fileFor(keyStr);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            sizeMap.put(file, now);
            return file;
        }

        /**
         * The file name is the key's String.hashCode, so keys with equal hash codes share one
         * file.
         */
        private File fileFor(String keyStr) {
            int hashCode = keyStr.hashCode();
            return new File(cacheDir, "" + hashCode);
        }

        /**
         * Called after a file is written. It evicts by count until one more file fits, then by
         * bytes until the new file's size fits, then records the file's size, its count and a
         * fresh use time.
         */
        private void makeRoom(File file) {
            int currentCount = totalCount.get();
            // With the default limit of Integer.MAX_VALUE this loop never runs.
            while (currentCount + 1 > countLimit) {
                long freed = evictOldest();
                totalSize.addAndGet(-freed);
                currentCount = totalCount.addAndGet(-1);
                // A zero freed size, from an empty map or a zero-length file, ends the loop so it
                // cannot spin.
                if (freed == 0) break;
            }
            totalCount.addAndGet(1);
            long fileSize = sizeOf(file);
            long currentSize = totalSize.get();
            // With a limit of 100, current size 90 and a new 30-byte file, the oldest files are
            // evicted until current plus 30 is at most 100.
            while (fileSize + currentSize > sizeLimit) {
                long freed = evictOldest();
                currentSize = totalSize.addAndGet(-freed);
                if (freed == 0) break;
                totalCount.addAndGet(-1);
            }
            totalSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            sizeMap.put(file, now);
        }

        private boolean deleteKey(String keyStr) {
            // Touching first refreshes the map entry, which is then removed anyway; the counters
            // change only if the delete succeeded.
            File file = touchFile(keyStr);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted) {
                totalSize.addAndGet(-size);
                totalCount.addAndGet(-1);
            }
            sizeMap.remove(file);
            return deleted;
        }

        /**
         * Linear scan for the smallest stored time; iteration over the synchronizedMap is done
         * while holding its lock, as that wrapper requires.
         */
        private long evictOldest() {
            if (sizeMap.isEmpty()) return 0;
            File oldestFile = null;
            Long oldestTime = null;
            Set<Map.Entry<File, Long>> entries = sizeMap.entrySet();
            synchronized (sizeMap) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long time = entry.getValue();
                        if (time < oldestTime) {
                            oldestFile = entry.getKey();
                            oldestTime = time;
                        }
                    }
                }
            }
            long freedSize = sizeOf(oldestFile);
            // The file is dropped from the map even if delete fails, and the size measured before
            // deletion is returned.
            oldestFile.delete();
            sizeMap.remove(oldestFile);
            return freedSize;
        }

        private DiskLruLimiter(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            this.totalSize = new AtomicLong();
            this.totalCount = new AtomicInteger();
            loadExistingFiles();
        }
    }
}
