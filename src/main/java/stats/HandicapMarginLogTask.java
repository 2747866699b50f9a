/*
 * Runnable that on first run logs two handicap browse events for one stock, each with its own
 * fixed label plus the data type as text and the code.
 */
package stats;

import com.draledor.stock.tool.EventTracker2;

public class HandicapMarginLogTask implements Runnable {
  private String stockCode;
  private int dataType;
  private String para;

  private boolean sent = false;

  public HandicapMarginLogTask(String stockCode, int dataType, String para) {
    this.stockCode = stockCode;
    this.dataType = dataType;
    this.para = para;
  }

  @Override public void run() {
    if (!sent) {
      // Later runs see true and log nothing.
      sent = true;
      EventTracker2.logEventArgs("  HQ_Details_Handicap_browse", "盘口功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "未平仓沽空" });
      EventTracker2.logEventArgs("  HQ_Details_Handicap_browse", "盘口功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "每日沽空" });
    }
  }
}
