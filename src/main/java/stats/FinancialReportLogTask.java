/*
 * Runnable that, on its first run only, logs three F10 browse events for one stock, one per fixed
 * financial-statement label, each carrying the data type and code.
 */
package stats;

import com.draledor.stock.tool.EventTracker2;

public class FinancialReportLogTask implements Runnable {
  /**
   * dataType is sent as its decimal string, e.g. 2 becomes "2".
   */
  private String stockCode;
  private int dataType;
  private String para;

  private boolean sent = false;

  public FinancialReportLogTask(String stockCode, int dataType, String para) {
    this.stockCode = stockCode;
    this.dataType = dataType;
    this.para = para;
  }

  @Override public void run() {
    if (!sent) {
      // Set before the calls, so later runs of this instance skip all three events.
      sent = true;
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "财报-资产负债表" });
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "财报-综合损益表" });
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", "财报-现金流量表" });
    }
  }
}
