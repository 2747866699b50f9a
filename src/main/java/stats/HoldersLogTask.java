/*
 * Runnable that on first run logs two F10 browse events for one stock, one per fixed top-ten
 * holder label, with the data type as text and the code.
 */
package stats;

import com.draledor.stock.tool.EventTracker2;

public class HoldersLogTask implements Runnable {
  private String stockCode;
  private int dataType;
  private String para;

  private boolean sent = false;

  public HoldersLogTask(String stockCode, int dataType, String para) {
    this.stockCode = stockCode;
    this.dataType = dataType;
    this.para = para;
  }

  @Override public void run() {
    if (!sent) {
      // Flipped before logging, so the pair is sent at most once per instance.
      sent = true;
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "机构持有TOP10" });
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "基金持有TOP10" });
    }
  }
}
