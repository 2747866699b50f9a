/*
 * A bottom-anchored dialog that shows a four-column grid of icon-and-title entries and runs the
 * chosen entry's listener. showItems loads the list into the adapter, records whether the caller
 * marked this showing persistent, and shows the dialog if it is not already visible. onCreate
 * inflates the layout at full screen width and attaches the grid and the cancel button. Clicking
 * an entry dismisses the dialog and then calls the entry's listener with its tag. Each dismiss
 * clears the persistent flag that isShowingAndActive reports.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.base.dialog.BaseDialog;
import com.draledor.stock.bean.market.PopClickBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

@Instrumented
public class StockDetailDialog extends BaseDialog {
	private RecyclerView recyclerView;
	/**
	 * 弹窗显示时由调用方指定，dismiss 时重置为 false
	 */
	private boolean persistent;
	/**
	 * Created as a field after the BaseDialog constructor has set the context, so showItems can
	 * fill it even before onCreate attaches it to the RecyclerView.
	 */
	private HeaderFooterAdapter<PopClickBean> adapter = new HeaderFooterAdapter<PopClickBean>(getContext(), R.layout.item_stock_detail) {
		@Override
		protected void convert(ItemViewHolder holder, PopClickBean item) {
			holder.setImageRes(R.id.iv_icon, item.resID);
			holder.setText3(R.id.tv_title, item.tittle);
			holder.getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					MethodInfo.onClickEventEnter(view,StockDetailDialog.class);
					// The dialog is dismissed first, so persistent is already false and the dialog
					// is closing when the listener runs; the listener receives item.tag, not the
					// position.
					StockDetailDialog.this.dismiss();
					item.listener.onItemClick(item.tag);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					MethodInfo.onClickEventEnd();
				}
			});
		}
	};

	public StockDetailDialog(@NonNull Context context) {
		super(context, R.style.widget_custom_dialog);
		// A touch outside cancels the dialog, and gravity BOTTOM pins it to the lower edge of the
		// screen.
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.stockDetailDialogWindowAnim);
	}

	public boolean isShowingAndActive() {
		// True only between a showItems call with persistentDialog true and the next dismiss; a
		// dialog shown with false reports false even while it is visible.
		return isShowing() && persistent;
	}

	public void showItems(List<PopClickBean> items, boolean persistentDialog) {
		if(adapter!=null){
			adapter.setData(items);
		}
		// Each call overwrites the flag, so calling again on a visible dialog can switch it
		// between persistent and not without showing it again.
		this.persistent = persistentDialog;
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared after super.dismiss(), so the cancel button, an item click and an outside-touch
		// cancel all reset it.
		persistent = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = getLayoutInflater();
		int layoutRes = R.layout.stock_detail_dialog;
		View view = !Objects.nonNull(layoutInflater) ? layoutInflater.inflate(layoutRes, null)
				: XMLParseInstrumentation.inflate(layoutInflater, layoutRes, null);
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// The width is the full screen width in pixels, so the sheet spans the display; the height
		// wraps the grid.
		addContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView = findViewById(R.id.recycler_view);
		// Four entries per row, so six items give two rows with two entries in the second.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
		findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				MethodInfo.onClickEventEnter(view,StockDetailDialog.class);
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				MethodInfo.onClickEventEnd();
			}
		});
	}

	public interface ItemClickListener {

		void onItemClick(int type);
	}
}
