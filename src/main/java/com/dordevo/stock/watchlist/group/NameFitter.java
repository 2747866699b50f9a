/*
 * Runs after layout through `View.post`, sizing one row's name once the row has a real width.
 */
package com.dordevo.stock.watchlist.group;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// Lets the group name take its natural width when it fits beside the count, otherwise ellipsizes it.
class NameFitter implements Runnable {

	final GroupAdapter adapter;
	final String tag;
	final LinearLayout layout;
	final TextView countView;
	final String countText;
	final TextView nameView;
	final String name;

	NameFitter(GroupAdapter adapter, String tag, LinearLayout layout, TextView countView, String countText, TextView nameView, String name) {
		this.adapter = adapter;
		this.tag = tag;
		this.layout = layout;
		this.countView = countView;
		this.countText = countText;
		this.nameView = nameView;
		this.name = name;
	}

	@Override
	public void run() {
		// `GroupAdapter` tags the row with name, NUL and count on each bind. A different tag means
		// the row was rebound, so this stale run stops.
		if (!tag.equals(layout.getTag()) || !layout.isAttachedToWindow()) {
			return;
		}
		int width = layout.getWidth();
		// Zero width means not laid out yet; it reposts itself until a width appears or the row is
		// rebound or detached.
		if (width <= 0) {
			layout.post(this);
			return;
		}
		int measuredWidth = countView.getMeasuredWidth();
		if (measuredWidth <= 0) {
			countView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			measuredWidth = countView.getMeasuredWidth();
		}

		// Last fallback: the paint width of the count text, rounded up.
		if (measuredWidth <= 0) {
			measuredWidth = (int) Math.ceil(countView.getPaint().measureText(countText));
		}
		int totalWidth = layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight();

		int textWidth = (int) Math.ceil(nameView.getPaint().measureText(name));
		LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
		// Example: inner width 200 and count 30. A 150 px name gives 180, which fits, so the name
		// wraps its content. A 180 px name gives 210, so it takes the remaining weight and ends
		// with an ellipsis.
		if (measuredWidth + textWidth <= totalWidth) {
			llLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			llLayoutParams.weight = 0;
			nameView.setLayoutParams(llLayoutParams);
			nameView.setEllipsize(null);
			layout.setGravity(Gravity.CENTER);

		} else {
			llLayoutParams.width = 0;
			llLayoutParams.weight = 1;
			nameView.setLayoutParams(llLayoutParams);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			layout.setGravity(Gravity.CENTER);
		}
		nameView.setText(name);

	}
}
