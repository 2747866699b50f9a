package app.chart.dataset;

import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the full entry list and its cached bounds. The ±Float.MAX_VALUE starting values mean no
 * entry has been counted yet.
 */
public abstract class EntryDataSet<T extends ChartEntry> extends BaseDataSet2<T>
{
	protected List<T> entries;

	/** maximum y-value in the value array */
	protected double yMax = -Float.MAX_VALUE;

	/** minimum y-value in the value array */
	protected double yMin = Float.MAX_VALUE;

	/** maximum x-value in the value array */
	protected double xMax = -Float.MAX_VALUE;

	/** minimum x-value in the value array */
	protected double xMin = Float.MAX_VALUE;


	public EntryDataSet(List<T> entries, String label)
	{
		super(label);
		this.entries = entries;

		// A null list becomes an empty one so that size and loop calls keep working.
		if (entries == null)
			this.entries = new ArrayList<T>();

		calcMinMax();
	}

	public double getYMin()
	{
		return yMin;
	}

	public void setEntries(List<T> list)
	{
		entries = list;
		recalculateMinMax();
	}

	public String getDescription()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("DataSet" + ", label: " + (getLabel() == null ? "" : getLabel())
				+ ", entries: " + entries.size() + "\n");

		return buf.toString();
	}
	@Override
	public void calcMinMax()
	{
		// An empty list keeps the previous bounds rather than resetting them.
		if (entries == null || entries.isEmpty())
			return;

		yMax = -Float.MAX_VALUE;
		yMin = Float.MAX_VALUE;
		xMax = -Float.MAX_VALUE;
		xMin = Float.MAX_VALUE;

		for (T e : entries)
		{
			considerEntry(e);
		}
	}
	
	/**
	 * Null entries are skipped, and only the y range is fed. The x bounds change only where
	 * updateXRange is called.
	 */
	protected void considerEntry(T e)
	{
		if(e ==null)
			return ; 
		
		updateYRange(e);
	}

	/**
	 * Updates the minimum and maximum x values of this DataSet based on the
	 * given Entry.
	 * 
	 * @param e
	 */
	protected void updateXRange(T e)
	{

		if (StringUtils2.parseDoubleOrZero(e.getX()) < xMin)
			xMin = StringUtils2.parseDoubleOrZero(e.getX());

		if (StringUtils2.parseDoubleOrZero(e.getX()) > xMax)
			xMax = StringUtils2.parseDoubleOrZero(e.getX());
	}
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(getDescription());

		for (int i = 0; i < entries.size(); i++)
		{
			buf.append(entries.get(i).toString() + " ");
		}

		return buf.toString();
	}

	/**
	 * Updates the minimum and maximum y-value based on the given Entry.
	 * 
	 * @param e
	 */
	protected void updateYRange(T e)
	{

		if ( StringUtils2.parseDoubleOrZero(e.getY()) < yMin)
			yMin = StringUtils2.parseDoubleOrZero(e.getY());

		if (StringUtils2.parseDoubleOrZero(e.getY()) > yMax)
			yMax = StringUtils2.parseDoubleOrZero(e.getY());
	}

	public void clear()
	{
		entries.clear();
		recalculateMinMax();
	}



	public T getEntry(int index)
	{
		return entries.get(index);
	}

	public int getIndex(ChartEntry e)
	{
		return entries.indexOf(e);
	}

	public List<T> getEntries()
	{
		return entries;
	}


	public double getYMax()
	{
		return yMax;
	}


}
