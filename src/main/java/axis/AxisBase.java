package axis;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a chart axis: the limit lines drawn across the plot at fixed values.
 */
public class AxisBase {

    protected List<LimitLine> limitLines = new ArrayList<>();

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }
}
