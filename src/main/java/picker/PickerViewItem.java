package picker;

/**
 * An item that an options picker lists: the text it shows for the item.
 */
public interface PickerViewItem {
    String getPickerViewText();
}
