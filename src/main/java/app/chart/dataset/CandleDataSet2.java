/*
 * Holds the visible window of a chart's entries and derives a padded y range and axis label
 * strings from it. setOffsetShow copies the slice from the navigator's offset through its current
 * index into visibleEntries, then calcRange scans that slice for yMin2/yMax2 and widens them
 * either by the padding ratios plus the content/grid height gap or by a supplied rangeAdjuster.
 * formatLabels spreads labelCount values evenly over that range, so it reflects the last
 * setOffsetShow, setYMax or setYMin call. The colors, markers, highlight indices and flags are
 * settings held for whatever draws the set.
 */
package app.chart.dataset;

import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import app.elroto.PageNavigator;
import axis.AxisConfig;
import format.ValuePairMapper;

import java.util.ArrayList;
import java.util.List;

public class CandleDataSet2<T  extends  ChartEntry>  extends EntryDataSet<T>
{
	private int fillAlpha = 255;

	/**
	 * Each setOffsetShow replaces this with a copy of the visible slice of entries, so later changes
	 * to entries show after the next call.
	 */
	protected List<T> visibleEntries = new ArrayList<>(); // visible!!!!
	protected ArrayList<MarkerView<T>> markers = new ArrayList<>();
	protected ArrayList<Integer> highlightIndices = new ArrayList<>();


	/**
	 * calcRange adds |yMax2| * (maxPadding - 1) to the maximum, so with 1.2 a maximum of 50
	 * becomes 60 and -50 becomes -40.
	 */
	protected float maxPadding = 1.2f;
	protected double yMax2;
	/**
	 * calcRange multiplies only a non-negative minimum by this, so with 0.9 a minimum of 40
	 * becomes 36 while -40 stays -40.
	 */
	protected float minPadding = 0.9f;
	protected double yMin2;
	/**
	 * formatLabels divides the range by labelCount - 1, so it needs at least 2 for a finite step
	 * between labels.
	 */
	protected int labelCount = 5;
	private int precision = 0;

	private InOut mode = InOut.OUT;

	//默认是自动计算
	private boolean autoScale = true;


	private int textColor = ResourceUtils.getColor(R.color.klinetext);
	private boolean visible2=true ;
	private int visibleCount;

	public enum InOut
	{
		IN, OUT
	}

	private boolean drawShadow =false ;
	private int upColor =ResourceUtils.getColor(R.color.klineminsup);
	private int downColor = ResourceUtils.getColor(R.color.klineminsdown);




	/**
	 * Starts at one dip converted to whole pixels; setBarWidth takes pixels directly.
	 */
	private float barWidth = UiUtil.dipToPxInt(1);
	protected boolean applyPadding = true;
	/**
	 * When true, calcRange lowers the minimum only from entries whose y passes
	 * StringUtils2.isNumeric; the maximum is updated from every non-null entry either way.
	 */
	private boolean finiteOnly = false;



	private int startIndex = 0;


	public int getPrecision()
	{
		return precision;
	}
	
	public InOut getMode()
	{
		return mode;
	}
	

	public int getTextColor()
	{
		return textColor;
	}

	public ArrayList<Integer> getHighlightIndices()
	{
		return highlightIndices;
	}
	

	public ArrayList<MarkerView<T>> getMarkers()
	{
		return markers;
	}
	
	public int getDownColor()
	{
		return downColor;
	}


	public int getUpColor()
	{
		return upColor;
	}



	
	/**
	 * 对Y轴上进行格式化
	 */
	public ArrayList<String> formatLabels()
	{
		// Step is range / (labelCount - 1), and the list runs from the bottom up: yMin2 0, yMax2
		// 100 and 5 labels give the values 0, 25, 50, 75 and 100 for the value formatter.
		ArrayList<String> returnLables = new ArrayList<String>(labelCount);
		
		double range = yMax2 - yMin2;
		double predict = range / (labelCount-1);
		
		for(int i =0 ;i<labelCount; i++) 
		{
			String formatted = getValueFormatter().getFormattedValue(yMin2+i*predict, null);
			returnLables.add(formatted);
		}
		
		return returnLables; 
	}
	

	public int getVisibleCount()
	{
		return visibleCount;
	}
	
	public double getYMax2()
	{

			return yMax2;

	}

	public double getYMin2()
	{
			return yMin2;

	}

	public List<T> getVisibleEntries()
	{
		return visibleEntries;
	}
	public float getBarWidth()
	{
		return barWidth;
	}
	
	protected void calcRange(RectF contentRect, RectF gridRect)
	{

		// Starting values that the first non-null entry replaces; the minimum starts at
		// Float.MAX_VALUE so the check below can tell that no entry lowered it.
		this.yMax2 = Integer.MIN_VALUE;
		this.yMin2 = Float.MAX_VALUE;

		for (T entry : visibleEntries) {
			// Null entries are skipped, so a slice of only nulls keeps both starting values.
			if(entry == null)
				continue ;

			if(this.yMin2 >StringUtils2.parseDoubleOrZero(entry.getY()))
			{
				if(finiteOnly )
				{
					if(StringUtils2.isNumeric(entry.getY()))
					{
						this.yMin2 =StringUtils2.parseDoubleOrZero( entry.getY());
					}
				}
				else
				{
					this.yMin2 = StringUtils2.parseDoubleOrZero(entry.getY());
				}
			}
			if(this.yMax2 <StringUtils2.parseDoubleOrZero(entry.getY()))
			{
				this.yMax2 = StringUtils2.parseDoubleOrZero(entry.getY());
			}
			

		}
		
		// No entry lowered the minimum (all null, or none numeric under finiteOnly), so it falls
		// back to 0.
		if(yMin2 ==Float.MAX_VALUE)
		{
			yMin2 =0;
		}
		
		if(rangeAdjuster == null)
		{

			this.yMax2 = this.yMax2 + Math.abs(this.yMax2) * (maxPadding - 1);



			if (yMin2 >= 0)
			{
				this.yMin2 = this.yMin2 * minPadding;
			}
			// Half the height the content rect has beyond the grid rect; each end of the range is
			// pushed out by that many pixels' worth of values. Example: range 100 over a 200px
			// grid is 0.5 per pixel, so a 240px content rect gives 20px and adds 10 to the top and
			// takes 10 from the bottom.
			float diffHeight = (contentRect.height()-gridRect.height())/2.0f;
			
			if(diffHeight !=0 && applyPadding )
			{
				double range = yMax2 - yMin2;
				double pointHeight = range/gridRect.height();
				
				
				//突破了上下限制
				yMax2 = yMax2+diffHeight * pointHeight ;
				yMin2 = yMin2 -diffHeight * pointHeight ;
		}
		}
		else
		{
			// The adjuster gets the raw scanned extremes with no padding; only an output of at
			// least two values replaces them, otherwise the raw max and min stay.
			double[] output = rangeAdjuster.compute(yMax2, yMin2);
			if(output != null && output.length >=2 )
			{
				yMax2 = output[0] ;
				yMin2 = output[1] ;

			}
		}

		//如果什么都没有
		if(visibleEntries.size()==0)
		{
			// An empty visible slice always ends with a fixed -1000 to 1000 range, overriding the
			// padding or adjuster result above.
			yMax2 = 1000 ;
			yMin2 =-1000 ;

		}
		
	}
	private   AxisConfig settings  ;

	public boolean isAutoScale()
	{
		return autoScale;
	}


	public boolean isInverted()
	{
		return inverted;
	}

	
	public boolean isDrawShadow()
	{
		return drawShadow;
	}
	
	public boolean isFiniteOnly()
	{
		return finiteOnly;
	}
	


	public boolean isVisible()
	{
		return visible2;
	}

	
	/**
	 * When set, calcRange skips both the ratio padding and the pixel padding and uses its output
	 * instead.
	 */
	protected ValuePairMapper rangeAdjuster;
	private boolean inverted =false ;


	public AxisConfig getSettings()
	{
		return settings;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision ;
	}
	
	public int getLabelCount()
	{
		return labelCount;
	}

	public void setLabelCount(int labelCount)
	{
		this.labelCount = labelCount;
	}

	public void setMode(InOut inout)
	{
		this.mode = inout;
	}
	public void setAutoScale(boolean flag)
	{
		this.autoScale = flag;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public void setRangeAdjuster(ValuePairMapper rangeAdjuster)
	{
		this.rangeAdjuster = rangeAdjuster;
	}
	

	
	public void setApplyPadding(boolean applyPadding)
	{
		this.applyPadding = applyPadding;
	}
	
	public void setInverted(boolean inverted)
	{
		this.inverted = inverted;
	}
	
	public void setHighlightIndices(ArrayList<Integer> highlightIndices)
	{
		this.highlightIndices = highlightIndices;
	}

	
	public void setMarkers(ArrayList<MarkerView<T>> markers)
	{
		this.markers = markers;
	}

	public void setDownColor(int downColor)
	{
		this.downColor = downColor;
	}


	public void setDrawShadow(boolean has)
	{
		this.drawShadow = has;
	}

	/** Opacity (0-255) of the area filled under the line when the shadow is drawn. */
	public void setFillAlpha(int fillAlpha)
	{
		this.fillAlpha = fillAlpha;
	}

	public int getFillAlpha()
	{
		return fillAlpha;
	}

	public void setUpColor(int colorDown)
	{
		this.upColor = colorDown;
	}

	public void setMaxPadding(float maxPadding)
	{
		this.maxPadding = maxPadding;
	}
	
	public void setVisibleCount(int visibleCount)
	{
		this.visibleCount = visibleCount;
	}

	/**
	 * Overwrites the computed maximum until the next setOffsetShow recomputes it; setYMin works
	 * the same way.
	 */
	public void setYMax(double yMax2)
	{
		this.yMax2 = yMax2;
	}

	public void setMinPadding(float minPadding)
	{
		this.minPadding =minPadding ;
	}

	public void setYMin(double yMin2)
	{
		this.yMin2 = yMin2;
	}

	public void setFiniteOnly(boolean only)
	{
		this.finiteOnly = only;
	}


	public void setBarWidth(float pixel)
	{
		this.barWidth = pixel;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}
	public int getStartIndex()
	{
		return this.startIndex;
	}

	/**
	 * Copies entries from pi.offset through pi.currentIndex inclusive, so offset 10 and
	 * currentIndex 29 give 20 visible entries, then recomputes the range with rectF as the content
	 * rect and shize as the grid rect. Synchronized so the slice and the range are replaced
	 * together.
	 */
	public synchronized void setOffsetShow(PageNavigator pi , RectF rectF  , RectF  shize )
	{
		int fromIndex =pi.offset, toIndex =pi.currentIndex;
		// offset == currentIndex + 1 still passes and yields an empty slice, which calcRange turns
		// into the -1000 to 1000 range.
		if(fromIndex > toIndex +1 )
			return ;

		try {
		int last = toIndex;
		int limit = last + 1;
		visibleEntries= new ArrayList<>(this.entries.subList(fromIndex, limit));

		}catch (Exception e)
		{

			// An out-of-range slice leaves the previous visibleEntries and range untouched, and
			// calcRange is not run.
			return ;

		}
		
		calcRange(rectF,shize);

	}




	public void setVisible(boolean flag)
	{
		this.visible2 = flag ; 
	}
	
	public CandleDataSet2(List<T> entries, String label)
	{
		super(entries, label);
		this.entries = entries;

		if (entries == null)
			this.entries = new ArrayList<T>();
	}

	/**
	 * settings must be non-null, because its axis dependency is copied into the data set right
	 * away.
	 */
	public void setSettings(AxisConfig settings) {
		this.settings = settings;
		this.setAxisDependency(settings.getAxisDependency());
	}
}
