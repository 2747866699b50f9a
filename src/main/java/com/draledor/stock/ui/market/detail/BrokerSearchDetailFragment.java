/*
 * Lets the user pick broker seats to save, starting from the list passed in through newInstance,
 * and sends only the differences to the server. convertItem draws each broker's codes as rows of
 * up to five seat views, and updateSeatState sets each view from originalSeats plus the pending
 * addList and deleteList. Seat clicks and row clicks both update those two lists and
 * rowSelectedCounts, which decide whether the row checkbox is ticked. submitChanges checks the
 * size limits and posts the lists. On success it merges them into savedBrokers, rewrites the
 * per-member cache file and finishes the host activity. Data comes only through updateData, never
 * from a refresh.
 */
package com.draledor.stock.ui.market.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.quotes.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.ui.base.RecyclerFragment;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import broker.BrokerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.market.ApiLocator;

public class BrokerSearchDetailFragment<P extends Presenter> extends RecyclerFragment<BrokerItem,
        P> {
  /**
   * Seats already saved before this screen opened, read from the arguments in initViews; a
   * successful submit changes this same list in place.
   */
  private List<BrokerHighlightBean.DataBean.DataListBean> savedBrokers = new ArrayList<>();
  // seats selected in this screen that were not saved before
  private List<BrokerHighlightBean.DataBean.DataListBean> addList = new ArrayList<>();
  // saved seats that were deselected in this screen
  private List<BrokerHighlightBean.DataBean.DataListBean> deleteList = new ArrayList<>();
  /**
   * Seat strings of savedBrokers, filled once by initSeatList; the add/delete logic compares codes
   * against these strings.
   */
  private List<String> originalSeats = new ArrayList<>();
  /**
   * Running count shared by the updateSeatState calls for one item: convertItem sets it to 0, and
   * each seat it finds selected adds one.
   */
  private int selectedCount;
  /**
   * Upper limit on saved plus newly added seats that submitChanges allows.
   */
  private static int MAX_TOTAL = 500;
  /**
   * Upper limit on adds, and separately on deletes, in one submit.
   */
  private static int MAX_BATCH = 100;
  /**
   * Adapter position to number of selected seats in that row, so a seat click can tell when the
   * whole row is selected.
   */
  private SparseArray<Integer> rowSelectedCounts = new SparseArray();
  /**
   * Adapter position to the seat views drawn for it, so a row click can restyle them all.
   */
  private SparseArray<List<TextView>> rowViews = new SparseArray();

  /**
   * Must run after savedBrokers is set, since later membership checks go only through
   * originalSeats.
   */
  private void initSeatList() {
    Iterator iterator = this.savedBrokers.iterator();

    while(iterator.hasNext()) {
      BrokerHighlightBean.DataBean.DataListBean item = (BrokerHighlightBean.DataBean.DataListBean)iterator.next();
      this.originalSeats.add(item.getBrokerSeat());
    }

  }

  private void bindRowClick(LinearLayout rl, CheckBox cb, List<Integer> codes, int position,
                            int brookerId) {
    rl.setOnClickListener((v) -> {
      this.onRowClick(cb, position, codes, brookerId, v);
    });
  }

  /**
   * Flips the checkbox first, so the new state decides whether every seat in the row is selected
   * or cleared. Each code is then reconciled as a fresh bean, so contains/remove depend on
   * DataListBean.equals. Selecting adds codes that were not saved before and cancels a pending
   * delete for saved ones. Clearing does the reverse.
   */
  private void onRowClick(CheckBox cb, int position, List<Integer> codes, int brookerId, View v) {
    cb.setChecked(!cb.isChecked());
    List<TextView> rowTextViews = (List)this.rowViews.get(position);
    Iterator iterator;
    TextView seatView;
    if(cb.isChecked()) {
      iterator = rowTextViews.iterator();

      while(iterator.hasNext()) {
        seatView = (TextView)iterator.next();
        this.setSeatSelected(seatView);
      }

      iterator = codes.iterator();

      while(iterator.hasNext()) {
        Integer code = (Integer)iterator.next();
        BrokerHighlightBean.DataBean.DataListBean brokerBean = new BrokerHighlightBean.DataBean.DataListBean();
        brokerBean.setBrokerSeat(TextFormatUtils.toStringOrEmpty(code));
        brokerBean.setBrokerId(TextFormatUtils.toStringOrEmpty(brookerId));
        // A code joins addList only if it is new and not already pending; otherwise selecting it
        // just cancels a pending delete.
        if (!this.addList.contains(brokerBean) && !this.originalSeats.contains(TextFormatUtils.toStringOrEmpty(code))) {
          this.addList.add(brokerBean);
        } else {
          this.deleteList.remove(brokerBean);
        }
      }

      // Every code in the row is now selected, so the count equals the code count and a later seat
      // click can bring it below.
      this.rowSelectedCounts.put(position, codes.size());
    } else {
      iterator = rowTextViews.iterator();

      while(iterator.hasNext()) {
        seatView = (TextView)iterator.next();
        this.setSeatUnselected(seatView);
      }

      iterator = codes.iterator();

      while(iterator.hasNext()) {
        Integer code = (Integer)iterator.next();
        BrokerHighlightBean.DataBean.DataListBean brokerBean = new BrokerHighlightBean.DataBean.DataListBean();
        brokerBean.setBrokerSeat(TextFormatUtils.toStringOrEmpty(code));
        brokerBean.setBrokerId(TextFormatUtils.toStringOrEmpty(brookerId));
        // A saved code is queued for delete once; an unsaved one is only dropped from the pending
        // adds.
        if (this.originalSeats.contains(TextFormatUtils.toStringOrEmpty(code)) && !this.deleteList.contains(brokerBean)) {
          this.deleteList.add(brokerBean);
        } else {
          this.addList.remove(brokerBean);
        }
      }

      this.rowSelectedCounts.put(position, 0);
    }

  }

  /**
   * Sets one seat view's label and selected look from saved state plus pending edits, then updates
   * the row total. The pending lists are turned into seat strings so codes can be compared as
   * text. A saved code shows selected unless a delete is pending; an unsaved code shows selected
   * only if an add is pending. Because selectedCount builds up across the row's seats, the
   * checkbox is ticked only after the last seat makes the count equal codeCount. For example, with
   * 7 codes all selected, this happens on the seventh call.
   */
  private void updateSeatState(TextView seatText, CheckBox cb, Integer integer, int codeCount,
                               int position) {
    seatText.setText(TextFormatUtils.toStringOrEmpty(BrokerEntity.itemOf(integer)));
    List<String> addSeatList = new ArrayList();
    if (!this.addList.isEmpty()) {
      Iterator iterator = this.addList.iterator();

      while(iterator.hasNext()) {
        BrokerHighlightBean.DataBean.DataListBean brokerBean = (BrokerHighlightBean.DataBean.DataListBean)iterator.next();
        addSeatList.add(brokerBean.getBrokerSeat());
      }
    }

    List<String> deleteSeatList = new ArrayList();
    if (!this.deleteList.isEmpty()) {
      Iterator iterator = this.deleteList.iterator();

      while(iterator.hasNext()) {
        BrokerHighlightBean.DataBean.DataListBean brokerBean = (BrokerHighlightBean.DataBean.DataListBean)iterator.next();
        deleteSeatList.add(brokerBean.getBrokerSeat());
      }
    }

    if (this.originalSeats.contains(TextFormatUtils.toStringOrEmpty(integer))) {
      if (deleteSeatList.contains(TextFormatUtils.toStringOrEmpty(integer))) {
        this.setSeatUnselected(seatText);
      } else {
        this.setSeatSelected(seatText);
        ++this.selectedCount;
      }
    } else if (addSeatList.contains(TextFormatUtils.toStringOrEmpty(integer))) {
      this.setSeatSelected(seatText);
      ++this.selectedCount;
    } else {
      this.setSeatUnselected(seatText);
    }

    this.rowSelectedCounts.put(position, this.selectedCount);
    if (this.selectedCount == codeCount) {
      cb.setChecked(true);
    } else {
      cb.setChecked(false);
    }

  }

  private void bindSeatClick(TextView seatText, CheckBox cb, Integer code, int codeCount,
                             int position, int brookerId) {
    seatText.setOnClickListener((v) -> {
      this.onSeatClick(position, code, brookerId, seatText, codeCount, cb, v);
    });
  }

  /**
   * Toggles one seat, using the view's selected flag as its current state, and keeps addList and
   * deleteList the same as onRowClick does. The row count comes from rowSelectedCounts, which
   * convertItem always fills for this position. The count is kept at zero or above. When it
   * reaches codeCount the checkbox is ticked; for example, 2 of 3 selected plus one more click
   * gives 3 and ticks it.
   */
  private void onSeatClick(int position, Integer code, int brookerId, TextView seatText,
                           int codeCount, CheckBox cb, View v) {
    int selectedCount = (Integer)this.rowSelectedCounts.get(position);
    BrokerHighlightBean.DataBean.DataListBean brokerBean = new BrokerHighlightBean.DataBean.DataListBean();
    brokerBean.setBrokerSeat(TextFormatUtils.toStringOrEmpty(code));
    brokerBean.setBrokerId(TextFormatUtils.toStringOrEmpty(brookerId));
    if (seatText.isSelected()) {
      this.setSeatUnselected(seatText);
      if (this.originalSeats.contains(TextFormatUtils.toStringOrEmpty(code)) && !this.deleteList.contains(brokerBean)) {
        this.deleteList.add(brokerBean);
      } else {
        this.addList.remove(brokerBean);
      }

      --selectedCount;
      if (selectedCount < 0) {
        selectedCount = 0;
      }
    } else {
      this.setSeatSelected(seatText);
      if (!this.originalSeats.contains(TextFormatUtils.toStringOrEmpty(code)) && !this.addList.contains(brokerBean)) {
        this.addList.add(brokerBean);
      } else {
        this.deleteList.remove(brokerBean);
      }

      ++selectedCount;
    }

    this.rowSelectedCounts.put(position, selectedCount);
    if (selectedCount == codeCount) {
      cb.setChecked(true);
    } else {
      cb.setChecked(false);
    }

  }

  /**
   * The selected flag set here is the state onSeatClick reads, so colour and flag must always
   * change together.
   */
  private void setSeatUnselected(TextView seatText) {
    seatText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
    seatText.setSelected(false);
  }

  private void setSeatSelected(TextView seatText) {
    seatText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
    seatText.setSelected(true);
  }

  /**
   * Rebuilds the item's seat grid from scratch each time it is bound, because views can be reused.
   * The number of rows is codes.size()/5 rounded up: 12 codes give 2.4, so 3 rows, and the third
   * row holds indices 10 and 11.
   */
  @Override
  protected void convertItem(ItemViewHolder holder, BrokerItem entity) {
    holder.setText3(R.ViewIds.broker_search_name, entity.getName());
    CheckBox cb = (CheckBox)holder.findView(R.ViewIds.cb_broker_search);
    LinearLayout rl = (LinearLayout)holder.findView(R.ViewIds.root_select_broker);
    LinearLayout rowsContainer = (LinearLayout)holder.findView(R.ViewIds.broker_search_seats);
    List<TextView> seatViews = new ArrayList();
    seatViews.clear();
    List<Integer> codes = entity.getCodes();
    int rows = (int)Math.ceil((double)((float)codes.size() / 5.0F));
    rowsContainer.removeAllViews();
    // The checkbox and selectedCount are reset before updateSeatState starts adding up selected
    // seats for this item.
    cb.setChecked(false);
    this.selectedCount = 0;
    this.rowSelectedCounts.put(holder.getPosition(), this.selectedCount);
    seatViews.clear();

    for(int i = 0; i < rows; ++i) {
      LinearLayout rowLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.item_broker_search_seats, rowsContainer, false);
      rowLayout.removeAllViews();
      int margin = i * 5;

      for(int j = margin; j < codes.size() && j < (i + 1) * 5; ++j) {
        View itemSeatsCode = this.getLayoutInflater().inflate(R.layout.item_broker_search_seats_code, rowLayout, false);
        int nWidth;
        if (j != margin) {
          // spread five seat codes evenly across the row
          LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams)itemSeatsCode.getLayoutParams();
          // Treats each seat as 60dp wide and sets 30dp aside. The remaining width is split into
          // the four gaps between five seats: a 1080px screen at density 3 gives (1080 - 900 - 90)
          // / 4 = 22px.
          nWidth = (UiUtil.getScreenWidth(this.activity) - UiUtil.dipToPxInt(60) * 5 - UiUtil.dipToPxInt(30)) / 4;
          layoutParams.leftMargin = nWidth;
          layoutParams.setMarginStart(nWidth);
        }

        TextView seatText = (TextView)itemSeatsCode.findViewById(R.ViewIds.tv_seat_code);
        this.updateSeatState(seatText, cb, (Integer)codes.get(j), codes.size(), holder.getPosition());
        this.bindSeatClick(seatText, cb, (Integer)codes.get(j), codes.size(), holder.getPosition(),
                entity.getId());
        rowLayout.addView(itemSeatsCode);
        seatViews.add(seatText);
      }

      rowsContainer.addView(rowLayout);
    }

    // SparseArray.append acts like put for an existing key, so a rebind replaces the earlier view
    // list for this position.
    this.rowViews.append(holder.getPosition(), seatViews);
    this.bindRowClick(rl, cb, codes, holder.getPosition(), entity.getId());
  }

  @Override
  protected boolean canAutoRefresh() {
    return false;
  }

  @Override
  protected int getItemLayoutRes() {
    return R.layout.item_broker_search;
  }

  /**
   * If there are no arguments, savedBrokers stays empty and every seat counts as new.
   */
  @Override
  protected void initViews(View view) {
    super.initViews(view);
    if(this.getArguments()!=null){
      this.savedBrokers = this.getArguments().getParcelableArrayList("broker_has_setting_data");
      this.initSeatList();
    }
    this.statusView.setVisibility(View.GONE);
  }

  @Override
  public void onRefresh() {
  }

  /**
   * The only way data gets in, since onRefresh does nothing and auto-refresh is off.
   */
  public void updateData(List<BrokerItem> brokers) {
    this.onDataLoaded(brokers);
  }

  public static BrokerSearchDetailFragment newInstance(ArrayList<BrokerHighlightBean.DataBean
                                                                .DataListBean> savedBrokers) {
    Bundle args = new Bundle();
    // The key must match the one initViews reads.
    args.putParcelableArrayList("broker_has_setting_data", savedBrokers);
    BrokerSearchDetailFragment fragment = new BrokerSearchDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Read by the parent to decide whether leaving needs a confirmation dialog.
   */
  public boolean hasChanges() {
    return !this.addList.isEmpty() || !this.deleteList.isEmpty();
  }

  /**
   * Does nothing when there are no pending edits. Otherwise the limits are checked before any
   * request is sent; for example, 450 saved plus 60 added is 510, over MAX_TOTAL, so only a toast
   * is shown. The body holds the live addList and deleteList under "add" and "delete".
   */
  public void submitChanges() {
    if (this.addList.isEmpty() && this.deleteList.isEmpty()) ; else {

      if(savedBrokers.size() + addList.size()>MAX_TOTAL){
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.broker_max_number_toast));
        return;
      }

      if (this.addList.size() > MAX_BATCH || this.deleteList.size() > MAX_BATCH) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.broker_max_operating));
        return;
      }

      statusView.loading();
      Map<String, List<Object>> post = new HashMap<>();
      List<BrokerHighlightBean.DataBean.DataListBean> addData = this.addList;
      List<BrokerHighlightBean.DataBean.DataListBean> deleteData = this.deleteList;
      post.put("add", (List) addData);
      post.put("delete", (List) deleteData);
      ApiLocator.getBondApi().saveBrokerSeat(post)
              .execute(new BaseFragment.BeanObserver<BaseBean>() {
                @Override
                public void onFailed(String errid, String errmsg) {
                  super.onFailed(errid, errmsg);
                  ToastUtil.showShortText(errmsg);
                  BrokerSearchDetailFragment.this.statusView.setVisibility(View.GONE);
                }

                @Override public void onResult(BaseBean entity) {
                  statusView.success();
                  if (entity.ro.ok) {
                    // This is the same list object as savedBrokers, so the merge updates the field
                    // directly before it is written out.
                    List<BrokerHighlightBean.DataBean.DataListBean> highLight = savedBrokers;
                    highLight.removeAll(deleteList);
                    highLight.addAll(addList);
                    writeSavedBrokers(highLight);
                    if(getContext()!=null) {

                      ((Activity)getContext()).finish();
                    }
                  }
                }
              });


    }
  }

  /**
   * Writes the merged seats, as a JSON array of integers, to the per-member cache file that
   * BrokerSearchFragment.loadSavedBrokers reads back. It returns without writing when that file
   * does not exist yet.
   */
  private void writeSavedBrokers(List<BrokerHighlightBean.DataBean.DataListBean> savedBrokers) {
    String filename =  HSUserManager.instance.getMemberID() + "broker_high_light" +
            ".json";
    Context context = AppGlobals.getContext();
    File highLightFile = new File(context.getFilesDir(), filename);
    if(!highLightFile.exists()){
      return;
    }
    List<Integer> broker = new ArrayList<>();
    for (BrokerHighlightBean.DataBean.DataListBean savedBroker : savedBrokers) {
      broker.add(TextFormatUtils.parseIntOrZero(savedBroker.getBrokerSeat()));
    }
    FileCacheUtils.touchFile(highLightFile);
    FileCacheUtils.appendLineToFile(FastJsonInstrumentation.toJSONString(broker),highLightFile);
  }
}
