package refresh;

/**
 * Sticky request to the finance calendar to show a date: with switchModel and a type of 0, 1 or 2
 * (day, week, month) the calendar switches to that mode, otherwise it opens the week view at the
 * section of that type. The date is "yyyy-MM-dd".
 */
public class RefreshEvent {
    public int type;
    public String date;
    public boolean switchModel;

    public RefreshEvent(int type, String date, boolean switchModel) {
        this.type = type;
        this.date = date;
        this.switchModel = switchModel;
    }
}
