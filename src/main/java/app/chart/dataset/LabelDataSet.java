/*
 * Holds how a text label is drawn: its text, width, color, font size, background color, horizontal
 * offset and rotation, alongside the entries it inherits from EntryDataSet; it computes nothing
 * itself.
 */
package app.chart.dataset;

import android.graphics.Color;

import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

public class LabelDataSet<T  extends ChartEntry> extends EntryDataSet<T>
{
	public String text = ""; 


	/**
	 * A raw number, unlike fontSize and offsetX, which are converted from dips to pixels.
	 */
	private float width = 70 ; 
	private int color = Color.BLACK;
	private float fontSize = UiUtil.dipToPxInt(12); 
	private int backgroundColor =Color.WHITE;
	/**
	 * Half of 50 dips in pixels, by a right shift of one: 150px becomes 75.
	 */
	private float offsetX = (UiUtil.dipToPxInt(50)>>1) ; // 为了一半的数据 ; 
	private int rotation = -90;

	public LabelDataSet(List<T> entries, String label)
	{
		super(entries, label);
	}

	public String getText()
	{
		return text;
	}

	public int getColor4()
	{
		return color;
	}

	public float getWidth()
	{
		return width;
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public float getOffsetX()
	{
		return offsetX;
	}

	public int getRotation()
	{
		return rotation;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX =offsetX ; 
	}
	
	public void setRotation(int rotation)
	{
		this.rotation =rotation;
	}

}
