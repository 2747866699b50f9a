package format;

import axis.AxisBase;

/**
 * 数值格式化的接口。
 */
public interface ValueFormatter 
{
	/**
	 * 返回格式化后的文本。
	 *
	 * @param value         the value to format
	 * @param axis          the axis that the value belongs to
	 * @return "the formatted label ready for being drawn"
	 */
	String getFormattedValue(double value, AxisBase axis);
}
