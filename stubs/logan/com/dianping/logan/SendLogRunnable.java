/*
 * Stand-in for Meituan-Dianping Logan's upload task (com.dianping.logan.SendLogRunnable), which no
 * registry serves: Logan.s hands it each day's log file.
 */
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {
    private File logFile;

    void setLogFile(File file) {
        logFile = file;
    }

    public abstract void sendLog(File logFile);

    @Override
    public void run() {
        if (logFile != null) {
            sendLog(logFile);
        }
    }
}
