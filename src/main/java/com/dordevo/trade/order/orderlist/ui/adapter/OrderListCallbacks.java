/*
 * Static entry points for order list actions. Each Clicked method passes its
 * OrderListAdapter.OnFunctionCallBack unchanged to the matching cancel, modify, detail or share
 * handler. Nothing is stored between calls, so the methods can run in any order.
 */
package com.dordevo.trade.order.orderlist.ui.adapter;

public final class OrderListCallbacks {
  public static void onCancel(final OrderListAdapter.OnFunctionCallBack oni) {
  }
  public static void onModify(final OrderListAdapter.OnFunctionCallBack oni) {
  }
  public static void onDetail(final OrderListAdapter.OnFunctionCallBack oni) {
  }
  public static void onShare(final OrderListAdapter.OnFunctionCallBack oni) {
  }

  public static void onCancelClicked(final OrderListAdapter.OnFunctionCallBack oni) {
    onCancel(oni);
  }


  public static void onModifyClicked(final OrderListAdapter.OnFunctionCallBack oni) {
    onModify(oni);
  }

  public static void onDetailClicked(final OrderListAdapter.OnFunctionCallBack oni)  {
    onDetail(oni);
  }

  public static void onShareClicked(final OrderListAdapter.OnFunctionCallBack oni)  {
    onShare(oni);
  }
}
