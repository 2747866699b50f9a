/*
 * Carries an int finish flag; isFinished is true only when the stored value is exactly 1.
 */
package com.dordevo.trade.condorder.condcenter.data;

import com.draledor.common.domain.IBean;

public class CondNewGuideFinishBean implements IBean {

    public int getFinished() {
        return finished;
    }

    /**
     * The default 0 and any value other than 1 read as not finished.
     */
    public boolean isFinished(){
        return finished == 1;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    private int finished; // 0:未完成, 1:已完成
}
