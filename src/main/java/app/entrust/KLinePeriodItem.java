/*
 * Holds one chart period choice: a kline type code, a list position and a display title, each set
 * and read through plain accessors.
 */
package app.entrust;

public class KLinePeriodItem {
    /**K线类型*/
    private int type;
    private int index;
    private String title;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
