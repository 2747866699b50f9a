/*
 * Runs `ls -l /proc/<pid>/fd` for the current process and copies its output into "fd_content" in
 * the crash directory, the file that getFdFile returns. dump is the public entry point.
 */
package diagnostics;

import com.draledor.common.tools.FileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class FdDumper {

  private static void dumpFd() {
    Process pro = null;
    try {
      pro = Runtime.getRuntime().exec(
          String.format(Locale.CHINA, "ls -l /proc/%d/fd", Integer.valueOf(android.os.Process.myPid())));
      // The output is copied only after the process exits.
      pro.waitFor();
    } catch (InterruptedException | IOException e) {
      e.printStackTrace();
    }

    // If waitFor was interrupted, pro is still set and whatever output is available is still
    // copied.
    if (pro != null) {
      // Opening the file through Okio.sink replaces its earlier contents on each dump.
      File newFile = new File(FileCacheUtils.getCrashDir(), "fd_content");
      try (Source source = Okio.source(pro.getInputStream());
           BufferedSink bufferedSink = Okio.buffer(Okio.sink(newFile))) {
        bufferedSink.writeAll(source);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static File getFdFile() {
     return new File(FileCacheUtils.getCrashDir(), "fd_content");
  }

  public static void dump() {
    dumpFd();
  }
}
