/*
 * Runnable that logs three handicap browse events for one stock on its first run only, each with a
 * fixed fund-flow label, the data type as a decimal string and the code.
 */
package stats;

import com.draledor.stock.tool.EventTracker2;

public class GarlaLinLogTask implements Runnable {
  private String stockCode;
  private int dataType;
  private String para;

  private boolean sent = false;

  public GarlaLinLogTask(String stockCode, int dataType, String para) {
    this.stockCode = stockCode;
    this.dataType = dataType;
    this.para = para;
  }

  @Override public void run() {
    // The sent guard makes later runs of the same instance no-ops, so the task can be posted more
    // than once without duplicate events.
    if (!sent) {
      sent = true;
      EventTracker2.logEventArgs("  HQ_Details_Handicap_browse", "盘口功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode},
          new String[] { "para", "实时成交资金流向"});
      EventTracker2.logEventArgs("  HQ_Details_Handicap_browse", "盘口功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode},
          new String[] { "para", "今日资金统计"});
      EventTracker2.logEventArgs("  HQ_Details_Handicap_browse", "盘口功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode},
          new String[] { "para", "资金流向" });
    }
  }
}
