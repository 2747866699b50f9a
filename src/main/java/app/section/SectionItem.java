/*
 * Holds a section title and one item's position within a section of a given size, which the header
 * decoration reads to decide where headers go.
 */
package app.section;

public class SectionItem {
    private int sectionId;
    private String title;

    private int position;
    private int size;

    public SectionItem(int sectionId, String title) {
        this.sectionId = sectionId;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public boolean isFirst() {
        return position == 0;
    }

    /**
     * With the default size 0 this is false. For example, size 1 and position 0 make the item both
     * first and last.
     */
    public boolean isLast() {
        return position == size - 1 && position >= 0;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
