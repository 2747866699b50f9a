/*
 * Splits a millisecond timestamp into year, month, day, hour and minute in the default Calendar
 * time zone. A timestamp of exactly 0 leaves every field at 0 and sets the flag read by isZero.
 */
package date;

import java.util.Calendar;

public class DateParts {

    public int year;
    public int month;
    public int day;

    public int hour;
    public int minute;

    private boolean zero;

    public DateParts(long millis){
        setFromMillis(millis);
    }

    private void setFromMillis(long millis){
        if(millis == 0){
            zero = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isZero(){
        return zero;
    }
}
