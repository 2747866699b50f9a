/*
 * Mutable holder for the display values of one chip entry (title, subtitle, count, total, color
 * and page indexes, and enabled and selected flags), written through setters and read through
 * getters.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

public class ChipDisplayState {

  private String title;
  private int colorIndex;
  private int count;
  private String subtitle;
  private boolean enabled;
  private int pageIndex;

  private int total;

  /**
   * No setter assigns this flag, so isSelected returns the field default, false, for every
   * instance.
   */
  private boolean selected;

  public String getTitle() {
    return this.title;
  }

  public int getCount() {
    return this.count;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public int getTotal() {
    return this.total;
  }

  public boolean isSelected() {
    return this.selected;
  }

  public boolean isEnabled() {
    return this.enabled;
  }


  public void setTitle(String title) {
    this.title = title;
  }

  public void setColorIndex(int colorIndex) {
    this.colorIndex = colorIndex;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setTotal(int total) {
    this.total = total;
  }
}
