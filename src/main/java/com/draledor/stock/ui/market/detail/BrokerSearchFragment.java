/*
 * Search screen for broker seats: it loads the member's saved seat codes from a JSON file, hosts
 * BrokerSearchDetailFragment in its container and sends search results to it. Each text change
 * runs a search on the io scheduler through BrokerMapping and delivers a BrokerGroup on the main
 * thread. onSearchResult drops any result whose title no longer matches the latest query. The
 * header save button and the exit dialog both call detailFragment.submitChanges. Back leaves at
 * once only when hasChanges reports no pending edits.
 */
package com.draledor.stock.ui.market.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.quotes.R;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.JsonParseUtil;

import broker.BrokerItem;
import broker.BrokerMapping;
import handler.HandlerUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrokerSearchFragment extends LazyFragment {

  HeaderWidget header;

  ClearEditText searchEdit;

  FrameLayout detailContainer;

  private BrokerSearchDetailFragment detailFragment;
  /**
   * Stays an empty list when the cache file has no codes; it is passed to the detail fragment
   * once, when that fragment is created.
   */
  private ArrayList<BrokerHighlightBean.DataBean.DataListBean> savedBrokers = new ArrayList<>();
  private Disposable searchDisposable;
  /**
   * The latest search text; onSearchResult compares each result against it.
   */
  private String query;

  /**
   * The view fields must be found before initUi and bindListeners use them.
   */
  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_broker_search, container,
            false);
    initView(view);
    initUi();
    bindListeners();
    return view;
  }

    private void initView(View view) {
    header = (HeaderWidget) view.findViewById(R.ViewIds.broker_search_header);
    searchEdit = (ClearEditText) view.findViewById(R.ViewIds.broker_search_edit);
    detailContainer = (FrameLayout) view.findViewById(R.ViewIds.broker_search_detail);
  }

  /**
   * loadSavedBrokers has to run before newInstance so the detail fragment gets the saved seats.
   * The null and isAdded checks keep the detail fragment from being created or added twice.
   */
  private void initUi() {
    loadSavedBrokers();
    header.setTitle(ResourceUtils.getStringById(R.string.broker_search_head));
    header.setRightText(ResourceUtils.getStringById(R.string.cm_btn_save));
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    if (detailFragment == null) {

      detailFragment = BrokerSearchDetailFragment.newInstance(savedBrokers);
    }
    if (!detailFragment.isAdded()) {
      transaction.add(R.ViewIds.broker_search_detail, detailFragment)
              .commitAllowingStateLoss();
    }
    // Focus and the soft keyboard are requested after a 300 ms delay, not during view creation.
    HandlerUtil.postDelayed(this::focusSearchEdit, 300L);
  }

  private void bindListeners() {
    header.setOnLeftClickListener(this::onBackClick);
    header.setOnRightClickListener(this::onSaveClick);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke starts a new search, and stale results are dropped later by the query
        // check.
        search(TextFormatUtils.toStringOrEmpty(s));
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void focusSearchEdit() {
    searchEdit.setFocusable(true);
    searchEdit.requestFocus();
    UiUtil.showSoftInputFor(searchEdit);
  }

  private void onBackClick(View v) {
    confirmExit();
  }

  private void onSaveClick(View v) {
    detailFragment.submitChanges();
  }

  private void onGiveUpConfirmed(DialogWidget dialog, View v) {
    dialog.dismiss();
    if(  this.getContext()!=null) {

      ((Activity) this.getContext()).finish();
    }
  }

  private void onSaveConfirmed(View v) {
    detailFragment.submitChanges();
  }

  /**
   * An empty result hides the save button; any result shows it again.
   */
  private void onSearchResult(BrokerGroup brokerGroup) throws Exception {
    // ignore results of a query that has since been replaced
    if(brokerGroup.title.equals(query)){
      List<BrokerItem> items = brokerGroup.brokers;
      if(items.isEmpty()){
        header.setRightButtonInVisble();
      }else{
        header.setRightButtonVisble();
      }
      detailFragment.updateData(items);
    }

  }

  /**
   * Uses the same member-specific file name that BrokerSearchDetailFragment.writeSavedBrokers
   * writes. Each saved code becomes a bean with only the seat set. A missing or empty list leaves
   * savedBrokers as it is.
   */
  private void loadSavedBrokers() {
    String filename =  HSUserManager.instance.getMemberID() + "broker_high_light" +
            ".json";
    Context context = AppGlobals.getContext();
    File highLightFile = new File(context.getFilesDir(), filename);
    String highLight = FileCacheUtils.readFileToString(highLightFile);
    List<Integer> savedCodes = JsonParseUtil.parseList(highLight, Integer.class);
    if (savedCodes == null || savedCodes.isEmpty()) {
      return;
    }
    ArrayList<BrokerHighlightBean.DataBean.DataListBean> savedList = new ArrayList<>();
    for (Integer savedCode : savedCodes) {
      BrokerHighlightBean.DataBean.DataListBean bean =
              new BrokerHighlightBean.DataBean.DataListBean();
      bean.setBrokerSeat(TextFormatUtils.toStringOrEmpty(savedCode));
      savedList.add(bean);
    }
    savedBrokers = savedList;
  }

  /**
   * With no pending edits it finishes the activity directly. Otherwise a dialog offers to discard
   * the edits and finish, or to save them through submitChanges.
   */
  private void confirmExit() {
    if (!detailFragment.hasChanges()) {
      if(  this.getContext()!=null) {

        ((Activity) this.getContext()).finish();
      }
      return;
    }
    DialogWidget dialogWidget =
            new DialogWidget(
                    activity);
    dialogWidget.addNoTitleView(getString(R.string.broker_search_dialog_msg), true);
    dialogWidget.setLeftButton(getString(R.string.stockselection_dialog_giveup),
            view -> onGiveUpConfirmed(dialogWidget, view));
    dialogWidget.setRightButton(getString(R.string.cm_btn_save),
            this::onSaveConfirmed);
    dialogWidget.show();
  }

  /**
   * Records the query before subscribing, so a result that arrives after a newer keystroke fails
   * the title check in onSearchResult.
   */
  private void search(String s) {
    this.query = s;
    searchDisposable = Observable.just(s)
            .observeOn(Schedulers.io())
            .flatMap(title -> {
              List<BrokerItem> search = BrokerMapping.selectLanguage().search(s);
              return Observable.just(new BrokerGroup(title, search));
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSearchResult);

  }

  /**
   * Disposes the latest search subscription so no result reaches the detail fragment after the
   * view is destroyed.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (searchDisposable != null) {
      searchDisposable.dispose();
    }
  }
}
