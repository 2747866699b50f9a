package com.dordevo.stock.watchlist.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.watchlist.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import adapter.ItemViewHolder;

import model.TextHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Instrumented
class GroupAdapter extends RecyclerStrongTouchDragAdapter<UserGroupBean> {

	final GroupManagerFragment fragment;

	GroupAdapter(GroupManagerFragment fragment, SwipeMenuRecyclerView recyclerView, AddListener addListener) {
		super(recyclerView, addListener);
		this.fragment = fragment;
	}

	@SensorsDataInstrumented
	private void confirmDelete(ItemViewHolder viewHolder, DialogWidget dialogWidget, View view) {

		List<UserGroupBean> groups = fragment.adapter.getData();
		int index = viewHolder.getPosition() % groups.size();
		UserGroupBean groupBean = groups.get(index);
		if (groupBean.getIsSystem() == 1) { // 系统分组不可删除
			return;
		}
		WatchList.deleteGroup2(groupBean.getGroupID(), new DeleteCallback(this,groupBean,dialogWidget));
	}

	@SensorsDataInstrumented
	private void showDeleteDialog(ItemViewHolder viewHolder, View view) {
		DialogWidget dialogWidget = new DialogWidget(fragment.getContext());
		dialogWidget.showConfirm(ResourceUtils.getStringById(R.string.remind_isdel_tv1),button->{
			confirmDelete(viewHolder, dialogWidget, button);
		});
	}

	@SensorsDataInstrumented
	private void onItemClick(UserGroupBean entity,ItemViewHolder viewHolder, View view) {

		if (fragment.editing) {
			if (entity.getIsSystem() == 1) {
				return;
			}
			fragment.showRenameDialog(entity, viewHolder.getPosition());
		} else {
			EventBus.getDefault().post(new TextHolder(entity.getGroupID()));
			fragment.dismiss();
		}
	}


	@Override
	protected void bindItem(DragViewHolder holder, UserGroupBean entity, ItemViewHolder viewHolder) {
		ImageView deleteIcon = (ImageView) viewHolder.findView(R.id.delete_icon);
		int groupIndex = WatchList.getGroupIndex(entity.getGroupID());
		LinearLayout nameNumberLayout = (LinearLayout) viewHolder.findView(R.id.group_name_number);
		TextView nameView = (TextView) viewHolder.findView(R.id.group_name);

		TextView number = (TextView) viewHolder.findView(R.id.group_stock_number);

		String name = entity.getGroupName();
		String numberText = String.format("(%d)", groupIndex);
		// the tag lets a pending NameFitter detect that this row has been rebound
		String layoutTag = name + '\u0000' + numberText;
		nameNumberLayout.setTag(layoutTag);
		LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
		llLayoutParams.width = 0;
		llLayoutParams.weight = 1.0f;
		nameView.setLayoutParams(llLayoutParams);
		nameView.setText(name);
		nameView.setSingleLine(true);
		nameView.setEllipsize(null);
		number.setText(numberText);
		number.setSingleLine(true);
		nameNumberLayout.post(new NameFitter(this,layoutTag,nameNumberLayout,number,numberText,nameView,name));

		if (fragment.editing) {
			if (entity.getIsSystem() == 1) {
				deleteIcon.setVisibility(View.INVISIBLE);
				viewHolder.findView(R.id.group_name_number).setEnabled(false);
			} else {
				deleteIcon.setVisibility(View.VISIBLE);
				viewHolder.findView(R.id.group_name_number).setEnabled(true);
				deleteIcon.setOnClickListener(v -> showDeleteDialog(viewHolder, v));
			}
			viewHolder.getItemView().setOnTouchListener(new DragTouchListener(this,holder));
		} else {
			deleteIcon.setVisibility(View.INVISIBLE);
			viewHolder.findView(R.id.group_name_number).setEnabled(true);
			viewHolder.getItemView().setOnTouchListener(null);
		}
		viewHolder.getItemView().setOnClickListener(v ->onItemClick(entity,viewHolder,v));
	}
}
