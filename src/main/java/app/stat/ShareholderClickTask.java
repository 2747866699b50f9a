/*
 * Runnable that logs the shareholder module click through EventTracker2, passing data type, code
 * and module id as arguments. The sent flag makes each instance report at most once, however many
 * times it runs.
 */
package app.stat;

import com.draledor.stock.tool.EventTracker2;

/**
 * 股东模块点击事件，只上报一次。
 */
public class ShareholderClickTask implements Runnable {

    private boolean sent = false;

    private String code;
    private int dataType;
    private String para;

    public ShareholderClickTask(String stock, int type, String moduleId) {
        this.code = stock;
        this.dataType = type;
        this.para = moduleId;
    }

    @Override
    public void run() {
        if (sent) {
            return;
        }
        sent = true;

        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", dataType + ""}, new String[]{"code", code + ""}, new String[]{"para", para});
    }
}
