package app.chart.dataset;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

/**
 * 
 * api: 计算yMax, yMin
 * 仅仅是类型限制
 * @param <T>
 */
public interface MinMaxCalculator<T extends ChartEntry>
{
   /**
    * Implementations recompute the cached minimum and maximum from their current entries.
    */
   public void calcMinMax();
   
}
