/*
 * Runs the system ping command against a host and turns its text output into a PingResult. ping
 * builds the command line from the three settings, starts the process, waits for it within a time
 * budget, then reads all of standard output into one string and hands it to the parsers for
 * average round-trip time and loss. Parse failures give the worst values, Integer.MAX_VALUE and
 * 100, while a failure to start or read the process gives null.
 */
package app.ping;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class Pinger {

    private float interval = 0.2f;// ping间隔(s)
    private int timeoutMillis = 600;// 每个包的超时时间(ms)
    private int count = 3;// ping的次数


    public Pinger() {
        super();
    }

    /**
     * Returns avg rtt time from ping output, Integer.MAX_VALUE if not found rtt time info
     */
    private static int parseAverageRtt(StringBuilder sb) {
        if (!TextUtils.isEmpty(sb)) {
            try {
                // 19 skips the marker plus the following " = ": for "rtt min/avg/max/mdev =
                // 10.1/20.6/30.2/5.0 ms" the rest splits on "/" into four parts, and index 1,
                // "20.6", rounds to 21.
                int beginIndex = sb.lastIndexOf("min/avg/max/mdev") + 19;
                String averageRttStr = sb.substring(beginIndex);
                String[] averageRttArray = averageRttStr.split("/");
                if (averageRttArray.length > 1) {
                    return Math.round(Float.valueOf(averageRttArray[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns loss percent from ping output, such as `1.2%`, otherwise null
     */
    private static String parseLossText(StringBuilder sb) {
        try {
            // Lines were joined without separators, so the search runs over one string; 9 is the
            // length of "received,". For "3 packets transmitted, 3 received, 0% packet loss, time
            // 402ms" the text between "received," and "packet loss" is " 0% ", trimmed to "0%".
            int beginIndex = sb.lastIndexOf("received,") + 9;
            int endIndex = sb.lastIndexOf("packet ");
            String lossTxt = sb.substring(beginIndex, endIndex);
            return lossTxt.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns loss percent value (0~100)
     */
    private static float parseLossPercent(StringBuilder sb) {
        String lossText = parseLossText(sb);
        if (lossText != null) {
            try {
                String removePercent = lossText.replace("%", "");
                // Text with extra fields before the loss, as in "3 received, +1 errors, 100%
                // packet loss", leaves "+1 errors, 100" after removing the percent sign, which
                // does not parse, so the method falls to 100.
                return Float.valueOf(removePercent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //无丢包率 -> 100%
        return 100;
    }

    /**
     * 等待进程退出
     */
    private static int waitForProcess(Process process, long timeOut, TimeUnit timeUnit) throws InterruptedException {
        long startTime = System.nanoTime();
        long remainingNanos = timeUnit.toNanos(timeOut);
        //进程退出码
        int exitCode;
        for (; ; ) {
            try {
                //当前进程的运行状态码
                exitCode = process.exitValue();
                break;
            } catch (IllegalThreadStateException ex) {
                if (remainingNanos > 0) {
                    //休眠
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(remainingNanos) + 1, 100));
                }
                //剩余未运行的时间
                remainingNanos = timeUnit.toNanos(timeOut) - (System.nanoTime() - startTime);
                if (remainingNanos <= 0) {
                    //返回进程执行失败退出码
                    exitCode = -1;
                    break;
                }
            }
        }
        return exitCode;
    }

    /**
     * Returns ping result, or null if running or reading the ping process fails
     * <p>
     * Sends `count` packets, waiting at most 1 second for each reply
     */
    public PingResult ping(String host) {
        StringBuilder commandStr = new StringBuilder();
        commandStr.append("ping ")
                .append("-i ").append(interval).append(" ")
                .append("-c ").append(count).append(" ")
                .append("-W 1 ").append(host);
        BufferedReader bufReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(commandStr.toString());
            //等待进程执行退出，超时时间为 timeoutMillis * count
            if (waitForProcess(process, timeoutMillis * count, TimeUnit.MILLISECONDS) == -1) {
                process.destroy();
            }
            bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            return new PingResult(host, parseAverageRtt(sb), parseLossPercent(sb));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    // The error stream is not read anywhere, so it is closed here together with
                    // destroying the process.
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
        return null;
    }

}
