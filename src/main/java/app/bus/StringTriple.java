/*
 * Holds three strings fixed at construction, each with its own getter. Nothing is checked, so null
 * values are returned as given.
 */
package app.bus;

public class StringTriple {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public StringTriple(String firstValue, String secondValue, String thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }
}
