// Stand-in for Meituan-Dianping's Logan SDK (com.dianping.logan): receives each day's log file
// that Logan.s hands out for upload.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable {
    public abstract void sendLog(File logFile);
}
