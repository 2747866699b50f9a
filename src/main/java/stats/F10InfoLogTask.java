/*
 * Runnable that logs one F10 browse event with the stock code, the data type as text and the given
 * para; the sent flag makes repeated runs of the same instance log nothing more.
 */
package stats;

import com.draledor.stock.tool.EventTracker2;

public class F10InfoLogTask implements Runnable {
  private String stockCode;
  private int dataType;
  private String para;

  private boolean sent = false;

  public F10InfoLogTask(String stockCode, int dataType, String para) {
    this.stockCode = stockCode;
    this.dataType = dataType;
    this.para = para;
  }

  @Override public void run() {
    if (!sent) {
      sent = true;
      EventTracker2.logEventArgs("  HQ_Details_F10_browse", "资料功能浏览",
          new String[] { "datatype", dataType + "" }, new String[] { "code", stockCode },
          new String[] { "para", para });
    }
  }
}
