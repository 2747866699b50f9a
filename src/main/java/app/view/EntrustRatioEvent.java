package app.view;

/**
 * Posted on the event bus when the trade stall has both sides' volumes: the bid/ask imbalance,
 * (bid - ask) / (bid + ask), as percent text; the quote header and the statistics dialog show it.
 */
public class EntrustRatioEvent {
    private final String entrustRatio;

    public EntrustRatioEvent(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }
}
