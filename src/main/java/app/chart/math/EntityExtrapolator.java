/*
 * Returns the candle entry at an index, or for an index past either end builds a new entry that
 * copies the nearest end entry and shifts its x positions by whole steps.
 */
package app.chart.math;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.List;

import candle.CandleEntry;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EntityExtrapolator {

	// An index outside the list yields a copy of the nearest end entry, shifted by whole steps.
	public static CandleEntry extrapolate(List<CandleEntry> entitys,int ind){
		// An in-range index returns the stored entry itself. Otherwise, with 10 entries, index 12
		// becomes offset 3 from the last entry and -2 means two steps before the first. An empty
		// list makes get throw.
		if(ind>=0&&ind<=entitys.size()-1){
			return entitys.get(ind);
		}
		CandleEntry result = new CandleEntry();
		CandleEntry source;
		if(ind<0){
			source = entitys.get(0);
		}else{
			ind=ind-entitys.size()+1;
			source = entitys.get(entitys.size()-1);
		}
		
		result.startX = source.startX+ind*source.getStep();
		result.step = source.step;
		result.endX = source.endX +ind*source.getStep();
		result.close = source.close;
		result.midX = source.midX +ind*source.getStep();
		result.middle = source.middle;
		result.lastX = source.lastX +ind*source.getStep();
		result.open = source.open;
		return result;
	}
	
}
