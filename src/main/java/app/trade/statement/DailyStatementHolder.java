/*
 * Mutable holder for a list of daily statement beans. It returns the same reference given to
 * setStatements, and null until that is called.
 */
package app.trade.statement;

import com.dordevo.trade.statement.bean.DailyStatementBean;

import java.util.List;

public class DailyStatementHolder {
    private List<DailyStatementBean> statements;

    public List<DailyStatementBean> getStatements() {
        return statements;
    }

    public void setStatements(List<DailyStatementBean> statements) {
        this.statements = statements;
    }
}
