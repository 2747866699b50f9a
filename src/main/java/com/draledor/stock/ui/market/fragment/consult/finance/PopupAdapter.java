/*
 * Fills FinanceIndexFragment's option popups and handles a pick. A row whose label equals the
 * current fourth-tab text or report label is tinted with the accent color. In the index group, a
 * pick highlights the fourth tab, shows the label there and maps popup position p to tab p + 3 for
 * the title, tabIndex and chart. It then sends the exposure event. In the report-type group, it
 * sets the report label and reloads through selectIndexAt. Both paths then dismiss the fragment's
 * current popup.
 */
package com.draledor.stock.ui.market.fragment.consult.finance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

 class PopupAdapter extends HeaderFooterAdapter<String> {
     private final boolean isIndexGroup;
     /**
      * The same list as the adapter data; click handlers read the picked label by holder position.
      */
     private final List items;
     /**
      * Taken from the first bound row and reused, so a recycled row that was tinted gets its
      * original colors back.
      */
     private ColorStateList defaultTextColors;
     final FinanceIndexFragment fragment;

     PopupAdapter(FinanceIndexFragment fragment, Context context, List<String> data, int layoutId, boolean isIndexGroup, List items) {
         super(context, data, layoutId);
         this.fragment = fragment;
         this.isIndexGroup = isIndexGroup;
         this.items = items;
     }

     @Override
     protected void convert(final ItemViewHolder holder, final String label) {
         TextView textView = (TextView) holder.findView(R.id.finance_index_more);
         textView.setText(label);
         if (this.defaultTextColors == null) {
             this.defaultTextColors = textView.getTextColors();
         }
         // Each row is checked against both labels, whatever group the adapter serves.
         if (label.equals(this.fragment.index4Text.getText()) || label.equals(this.fragment.reportTipText.getText())) {
             textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
         } else {
             textView.setTextColor(this.defaultTextColors);
         }
         textView.setOnClickListener(new View.OnClickListener() {
             @Override
             @SensorsDataInstrumented
             public void onClick(View it) {
                 MethodInfo.onClickEventEnter(it, FinanceIndexFragment.class);
                 if (PopupAdapter.this.isIndexGroup) {
                     FinanceIndexFragment.bindTabViews(PopupAdapter.this.fragment, PopupAdapter.this.fragment.index4Text, PopupAdapter.this.fragment.index1Text, PopupAdapter.this.fragment.index2Text, PopupAdapter.this.fragment.index3Text, PopupAdapter.this.fragment.line4Icon, PopupAdapter.this.fragment.line1Icon, PopupAdapter.this.fragment.line2Icon, PopupAdapter.this.fragment.line3Icon, true);
                     int pos = holder.getPosition();
                     // Labels over five characters get 13sp and others 14sp; for example, a
                     // six-character label uses 13.
                     if (((String) PopupAdapter.this.items.get(pos)).length() > 5) {
                         PopupAdapter.this.fragment.index4Text.setTextSize(13.0f);
                     } else {
                         PopupAdapter.this.fragment.index4Text.setTextSize(14.0f);
                     }
                     PopupAdapter.this.fragment.index4Text.setText((CharSequence) PopupAdapter.this.items.get(pos));
                     // The title and lastTabName change only when tabNames has an entry at pos +
                     // 3; tabIndex is set in every case.
                     if (FinanceIndexFragment.getTabNames(PopupAdapter.this.fragment) != null && FinanceIndexFragment.getTabNames(PopupAdapter.this.fragment).length > pos + 3) {
                         FinanceIndexFragment.setTitleText(PopupAdapter.this.fragment, FinanceIndexFragment.getTabNames(PopupAdapter.this.fragment)[pos + 3]);
                         FinanceIndexFragment.setLastTabName(PopupAdapter.this.fragment, FinanceIndexFragment.getTabNames(PopupAdapter.this.fragment)[pos + 3]);
                     }
                     FinanceIndexFragment.setTabIndex(PopupAdapter.this.fragment, pos + 3);
                     // With no detail entry for the tab, the chart is not redrawn. The no-data
                     // text shows only for an empty list, is hidden for null, and the unit line
                     // switches to finance_unit.
                     if (PopupAdapter.this.fragment.detailData == null || pos + 3 >= PopupAdapter.this.fragment.detailData.size()) {
                         if (PopupAdapter.this.fragment.detailData != null && PopupAdapter.this.fragment.detailData.isEmpty()) {
                             PopupAdapter.this.fragment.noDataSuccessText.setVisibility(View.VISIBLE);
                         } else {
                             PopupAdapter.this.fragment.noDataSuccessText.setVisibility(View.GONE);
                         }
                         PopupAdapter.this.fragment.unitText.setText(PopupAdapter.this.fragment.getString(R.string.finance_unit));
                     } else if (PopupAdapter.this.fragment.detailData != null && PopupAdapter.this.fragment.detailData.size() > 0) {
                         FinanceIndexFragment.selectChartAt(PopupAdapter.this.fragment, pos + 3);
                     } else {
                         PopupAdapter.this.fragment.noDataSuccessText.setVisibility(View.VISIBLE);
                     }
                     FinanceIndexFragment.trackTabView(PopupAdapter.this.fragment);
                 } else {
                     // The label is set before selectIndexAt starts the reload for that position's
                     // code.
                     PopupAdapter.this.fragment.reportTipText.setText((CharSequence) PopupAdapter.this.items.get(holder.getPosition()));
                     FinanceIndexFragment.selectIndexAt(PopupAdapter.this.fragment, holder.getPosition());
                 }
                 // The popup is dismissed on every pick, after either group's handling.
                 FinanceIndexFragment.getIndicatorDialog(PopupAdapter.this.fragment).dismiss();
                 SensorsDataAutoTrackHelper.trackViewOnClick(it);
                 MethodInfo.onClickEventEnd();
             }
         });
     }
 }
