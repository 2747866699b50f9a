/*
 * Contract for picker items: each supplies its own display text.
 */
package app.picker2;

public interface PickerItem {


    String getPickerViewText();
}
