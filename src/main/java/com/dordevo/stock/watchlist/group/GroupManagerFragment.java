/*
 * Bottom-sheet dialog that lists the user's watchlist groups in a three-column grid and lets them
 * pick, reorder, rename or delete groups. `initView` wires the adapter and the move and state
 * listeners, then calls `reloadGroups`. The `editing` flag is read by `GroupAdapter` at bind time
 * to show delete icons and attach drag listeners. Drags reorder the adapter's list in place
 * through `moveItem`, and the finished order is sent with `sortGroups2`. Rename and delete
 * requests end in callbacks that call `reloadGroups`, which also refreshes `groupNames` for
 * duplicate checks. `longPressed`, `handler` and `longPressRunnable` are shared with
 * `DragTouchListener`.
 */
package com.dordevo.stock.watchlist.group;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.watchlist.R;
import com.dordevo.stock.watchlist.smartshow.SmartShowFragment;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.BaseBottomDialog;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.userstocks.stockutil.GroupNamePolicy;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import hr.ResultCallback;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import request.SuspendRequest;

import touch.OnItemMoveListener;
import touch.OnItemStateChangedListener;

import user.settings.UserSettings;

@Instrumented
public class GroupManagerFragment extends BaseBottomDialog {

	/**
	 * Its data list is mutated in place by `moveItem` and read back by `GroupAdapter` through
	 * `fragment.adapter`.
	 */
	RecyclerStrongTouchDragAdapter<UserGroupBean> adapter;
	SwipeMenuRecyclerView recyclerView;
	/**
	 * Names from the last reload; used for the rename duplicate check and passed to the
	 * create-group dialog.
	 */
	private final List<String> groupNames = new ArrayList<>();

	/**
	 * Read only while rows bind, so any change must be followed by `notifyDataSetChanged`, as the
	 * edit-mode toggles do.
	 */
	boolean editing = false;

	private OnItemMoveListener moveListener = new OnItemMoveListener() {
		@Override
		public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
			// Rows of different view types never swap, so a group can't be dropped onto a row of
			// another kind.
			if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
				return false;
			}
			int fromPosition = srcHolder.getAdapterPosition();
			int toPosition = targetHolder.getAdapterPosition();
			// The list is swapped before `notifyItemMoved` so the adapter's data matches what the
			// RecyclerView shows at every step of the drag.
			moveItem(fromPosition, toPosition);
			adapter.notifyItemMoved(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onItemDismiss(RecyclerView.ViewHolder holder) {
			ToastUtil.showShortText("现在的第" + holder.getAdapterPosition() + "条被删除。");
		}
	};

	private OnItemStateChangedListener stateListener = new OnItemStateChangedListener() {

		private void refresh() {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// a drag has ended: save the new group order
			if (actionState == 0) {
				// Posted so the full rebind runs after this callback returns rather than inside
				// it.
				recyclerView.post(this::refresh);
				// Sends the whole reordered list; on failure nothing is undone, so the local order
				// stays as dragged.
				WatchList.sortGroups2(adapter.getData(), new ResultCallback<Object>() {
					@Override
					public void onSuccess(Object obj) {
						EventTracker2.logPair("HQ_Optional_Position_Sort","自选分组排序次数统计");
					}

					@Override
					public void onFailed(String code, String msg) {

					}
				});
			}
		}
	};

	/**
	 * The `else if` means at most one market's checked group is replaced. The new ID is written
	 * through `UserPrefStore` first, and `UserSettings` is updated only in that write's callback.
	 */
	void updateCheckedGroup(String deletedGroupID) {
		UserSettings us = UserSettings.getInstance();
		String hkCheckedGroupId = us.getCurrentCheckedHk();
		String usCheckedGroupId = us.getCurrentCheckedUs();
		if (Objects.equals(deletedGroupID, hkCheckedGroupId)) {
			String newHkCheckedGroupID = WatchList.getGroup("1").getId();
			UserPrefStore.getInstance().setValue(21, newHkCheckedGroupID, o -> us.setCurrentCheckedHk("1"));
		} else if (Objects.equals(deletedGroupID, usCheckedGroupId)) {
			String newUsCheckedGroupID = WatchList.getGroup("2").getId();
			UserPrefStore.getInstance().setValue(22, newUsCheckedGroupID, o -> us.setCurrentCheckedUs("2"));
		}
	}

	/**
	 * `groupNames` is rebuilt before `setData`, so duplicate checks match the rows shown.
	 */
	void reloadGroups() {
		List<UserGroupBean> groups = WatchList.getAllGroups();
		groupNames.clear();
		for (UserGroupBean bean : groups) {
			groupNames.add(bean.getGroupName());
		}
		adapter.setData(groups);
	}

	private RecyclerStrongTouchDragAdapter<UserGroupBean> createAdapter() {
		return new GroupAdapter(this, recyclerView, this::showAddGroupDialog);
	}

	/**
	 * When the create dialog finishes, `reloadGroups` runs so the new group appears and joins
	 * `groupNames`.
	 */
	private void showAddGroupDialog() {
		SuspendRequest manager = new SuspendRequest();
		manager.setOnFinishListener(this::reloadGroups);
		manager.showCreateGroup((Activity) getContext(), groupNames, null, false);
	}

	/**
	 * Set by `longPressRunnable` 300 ms after a touch-down; `DragTouchListener` clears it on DOWN
	 * and UP.
	 */
	boolean longPressed = false;

	/**
	 * The no-argument constructor binds to the looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler();
	final Runnable longPressRunnable = new Runnable() {

		@Override
		public void run() {
			longPressed = true;
		}
	};


	@Override
	protected int getLayoutId() {
		return R.layout.activity_optional_edit;
	}


	/**
	 * `notifyDataSetChanged` makes every row rebind, so `GroupAdapter` re-reads `editing` and
	 * shows delete icons and drag listeners.
	 */
	@SensorsDataInstrumented
	private void enterEditMode(TextView tvReminder, TextView tvOptionEdit, TextView tvOptionComplete, View view) {
		editing = true;
		tvReminder.setVisibility(View.VISIBLE);
		tvOptionEdit.setVisibility(View.GONE);
		tvOptionComplete.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@SensorsDataInstrumented
	private void exitEditMode(TextView tvReminder, TextView tvOptionEdit, TextView tvOptionComplete, View view) {
		editing = false;
		tvReminder.setVisibility(View.INVISIBLE);
		tvOptionEdit.setVisibility(View.VISIBLE);
		tvOptionComplete.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}


	@SensorsDataInstrumented
	private void onCloseClicked(View view) {
		dismiss();
	}

	/**
	 * Written only by the rename dialog's `TextWatcher`; `confirmRename` sends nothing unless a
	 * text change has set it true.
	 */
	private boolean nameValid;

	private void showKeyboard(EditText editText) {
		UiUtil.showSoftInput(getContext(), editText);
	}

	@SensorsDataInstrumented
	private void confirmRename(DialogWidget dialogWidget, EditText finalNewGroupEdit, UserGroupBean bean, View view) {
		// The dialog closes before validation, so an invalid name closes it without sending a
		// request.
		if (dialogWidget.isShowing()) {
			dialogWidget.dismiss();
		}
		if (!nameValid) {
			return;
		}
		String text = finalNewGroupEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			// Emptiness is checked on the raw text, but the trimmed text is what gets sent.
			WatchList.updateGroup2(bean.getGroupID(), text.trim(), new RenameCallback(this));
		}
	}

	void showRenameDialog(UserGroupBean bean, int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_new_group, null);
		EditText newGroupEdit = view.findViewById(R.id.new_group_edit);
		ImageView editClear = view.findViewById(R.id.edit_clear);
		TextView warningText = view.findViewById(R.id.warning_text);
		String maxLengthText = GroupNamePolicy.maxNameLengthText();
		newGroupEdit.setHint(maxLengthText);

		DialogWidget dialogWidget = new DialogWidget(getContext());
		dialogWidget.showCustomView(getContext().getString(R.string.edit_group_name), true, true,
				view);
		newGroupEdit.setText(bean.getGroupName());
		// Puts the cursor after the prefilled name.
		newGroupEdit.setSelection(bean.getGroupName().length());
		newGroupEdit.requestFocus();
		dialogWidget.show();

		// Delayed 100 ms so the keyboard is requested after the dialog has been shown and the
		// field focused.
		newGroupEdit.postDelayed(() -> showKeyboard(newGroupEdit), 100L);

		EditText finalNewGroupEdit = newGroupEdit;
		dialogWidget.setLeftButton(getContext().getString(R.string.cancel), button -> {
			if (dialogWidget.isShowing()) {
				dialogWidget.dismiss();
			}
		});
		dialogWidget.setRightButton(getContext().getString(R.string.confirm), button -> {
			confirmRename(dialogWidget, finalNewGroupEdit, bean, button);
		});
		newGroupEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				boolean isEmpty = TextUtils.isEmpty(text.trim());
				// Example: typing " Tech " when "Tech" exists gives `isGroupExists` true, so
				// `nameValid` is false, but the confirm button stays enabled and Confirm just
				// closes. `groupNames` holds this group's own name, so an unchanged name counts as
				// existing. When the name is both too long and a duplicate, the length warning
				// wins.
				boolean isTooLongValue = GroupNamePolicy.isNameTooLong(text);
				boolean isGroupExists = groupNames.contains(text.trim());
				nameValid = (!isEmpty && !isTooLongValue && !isGroupExists);
				dialogWidget.rightButton.setEnabled(!isEmpty && !isTooLongValue);
				if (isTooLongValue) {
					warningText.setText(maxLengthText);
					warningText.setVisibility(View.VISIBLE);
				} else if (isGroupExists) {
					warningText.setText(ResourceUtils.getStringById(R.string.qt_name_has));
					warningText.setVisibility(View.VISIBLE);
				} else {
					warningText.setVisibility(View.GONE);
				}

				// The clear icon follows the raw length, so text of only spaces still shows it.
				if (s.length() > 0) {
					if (editClear.getVisibility() != View.VISIBLE) {
						editClear.setVisibility(View.VISIBLE);
					}
				} else {
					editClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		editClear.setOnClickListener(button -> {
			finalNewGroupEdit.setText("");
			editClear.setVisibility(View.INVISIBLE);
		});
	}

	/**
	 * Bubbles one item to its new slot through neighbour swaps. Example: source 1, target 4 swaps
	 * (1,2), (2,3), (3,4); the item ends at 4 and the old items 2 to 4 shift up one.
	 */
	private void moveItem(int source, int target) {
		if (source > target) {
			for (int i = source; i > target; i--) {
				Collections.swap(adapter.getData(), i, i - 1);
			}
		} else {
			for (int i = source; i < target; i++) {
				Collections.swap(adapter.getData(), i, i + 1);
			}
		}
	}

	@Override
	protected void initView(View mView) {
		super.initView(mView);
		recyclerView = mView.findViewById(R.id.optional_manager_recycler);
		TextView tvReminder = mView.findViewById(R.id.tvReminder);
		TextView tvOptionEdit = mView.findViewById(R.id.tvOptionEditor);
		TextView tvOptionComplete = mView.findViewById(R.id.tvOptionComplete);

		GridLayoutManager layoutManager = new GridLayoutManager(mView.getContext(), 3) {
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		// Must follow the `recyclerView` assignment, because `createAdapter` passes that field to
		// `GroupAdapter`.
		adapter = createAdapter();
		recyclerView.setOnItemMoveListener(moveListener);
		recyclerView.setOnItemStateChangedListener(stateListener);

		recyclerView.setAdapter(adapter);
		mView.findViewById(R.id.rl_bottom).setOnClickListener(v -> {
			SmartShowFragment.start(v.getContext());
		});
		mView.findViewById(R.id.tvOptionEditor).setOnClickListener(v -> enterEditMode(tvReminder, tvOptionEdit, tvOptionComplete, v));
		mView.findViewById(R.id.tvOptionComplete).setOnClickListener(v -> exitEditMode(tvReminder, tvOptionEdit, tvOptionComplete, v));
		mView.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(v));

		// Runs last, since it calls `adapter.setData` and needs the adapter created above.
		reloadGroups();
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontManager.changeAllQuoteFragment(this);
	}


	@Override
	public void onStart() {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Writes 90% of the screen height into the window's attribute object before the base
		// `onStart` runs; for a 2000 px screen that is 1800.
		lp.height = (int) (UiUtil.getScreenHeight(getContext()) * 0.9f);
		super.onStart();
	}
}
