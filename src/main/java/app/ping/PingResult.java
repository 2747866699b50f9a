/*
 * Holds one ping outcome, the host, average round-trip time and loss percentage, and judges
 * whether the link is usable.
 */
package app.ping;

public class PingResult {
    private String host;
    private int rttTime;// ping 回包时间，单位ms，给到的是 AverageRtt，即平均回包时间
    private float packetLoss;// [0~100]

    public PingResult(String ip, int rttTime, float packetLoss) {
        this.host = ip;
        this.rttTime = rttTime;
        this.packetLoss = packetLoss;
    }

    public static PingResult empty() {
        // Worst values, so isHealthy is false for a host that could not be pinged.
        return new PingResult("", Integer.MAX_VALUE, 100f);
    }

    public boolean isHealthy() {
        // Both limits are strict: rtt 299 with loss 99.9 is healthy, while rtt 300 or loss 100 is
        // not.
        return rttTime < 300 && packetLoss < 100;
    }

    public String getHost() {
        return host;
    }

    public float getPacketLoss() {
        return packetLoss;
    }

    public int getRttTime() {
        return rttTime;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "host='" + host + '\'' +
                ", rttTime=" + rttTime +
                ", packetLoss=" + packetLoss +
                '}';
    }
}
