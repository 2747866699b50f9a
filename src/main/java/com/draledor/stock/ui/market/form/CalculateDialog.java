/*
 * Shows a progress dialog that polls a similar-form calculation for a stock and reports the
 * outcome through a Boolean callback. Starting the dialog reads the stock, type and date range
 * from its arguments and posts a runnable that ticks once a second, raising the bar by 10% and
 * sending a new status query each tick. A reply with status "2" stops the ticking, shows 100% and
 * reports true after a short pause. Status "10", a failed request, ten ticks without completion,
 * or the cancel button all dismiss the dialog and report false.
 */
package com.draledor.stock.ui.market.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.FormSimilarBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.widget.BaseCenterDialog;

import app.api.market.ApiLocator;

import callback.ResultObserver;

import handler.HandlerUtil;
import callback.ResultCallback;

public class CalculateDialog extends BaseCenterDialog {
    /**
     * Filled from the arguments in onStart and sent unchanged with every status query.
     */
    private StockBaseInfo stockBaseInfo;
    private String calculateType;
    private String startDate;
    private String endDate;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Counts ticks from 0 to 10. Tick n shows n * 10 percent, so the bar never exceeds 90% until
     * the server reports completion.
     */
    private int progressStep = 0;
    /**
     * Receives true only after status "2". It receives false after a cancel or any error path.
     */
    private ResultCallback<Boolean> callback;

    // Advances the progress by 10% each second and polls the calculation status
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run shows 0% at step 0 and the ninth repost shows 90% at step 9.
            // The next run finds step 10 and fails, so about ten seconds without status "2" counts
            // as an error.
            if (progressStep < 10) {
                progressText.setText(progressStep * 10 + "%");
                progressBar.setProgress(progressStep * 10);
                requestCalculate();
                progressStep++;
                // Each tick sends a fresh query without waiting for the previous reply, so several
                // requests can be in flight at once.
                HandlerUtil.postDelayed(progressRunnable, 1000L);
            } else {
                showErrorAndDismiss();
            }
        }
    };

    private void cancelCalculate() {
        // Removing the runnable first stops further polls and the timeout before the dialog goes
        // away.
        HandlerUtil.getHandler().removeCallbacks(progressRunnable);
        dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    private void showErrorAndDismiss() {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_calculate_error));
        cancelCalculate();
    }

    private void requestCalculate() {
        ApiLocator.getOptionApi()
                .queryFormSimilarStock(stockBaseInfo.stockCode, stockBaseInfo.dataType, calculateType, startDate, endDate)
                .subscribe(new ResultObserver<FormSimilarBean>() {
                    @Override
                    public void onResult(@NonNull FormSimilarBean bean) {
                        // Statuses other than "2" and "10" are ignored, which leaves the next tick
                        // to poll again.
                        if (TextUtils.equals(bean.getCalculateStatus(), "2")) {
                            // 计算完成
                            HandlerUtil.getHandler().removeCallbacks(progressRunnable);
                            progressText.setText("100%");
                            progressBar.setProgress(100);

                            // The 300 ms delay keeps the full bar visible before dismissing and
                            // reporting success.
                            HandlerUtil.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    if (callback != null) {
                                        callback.onResult(true);
                                    }
                                }
                            }, 300L);

                        } else if (TextUtils.equals(bean.getCalculateStatus(), "10")) {
                            // 计算失败
                            showErrorAndDismiss();
                        }
                    }

                    @Override
                    public void onFailed(String type, String message) {
                        showErrorAndDismiss();
                    }
                });
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qt_dialog_form_calculate;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams attributes, int width, int height) {
        // Only the width is set, to 290 dp converted to pixels; the height stays as the base
        // dialog supplies it.
        attributes.width = UiUtil.dipToPxInt(290);
    }


    @Override
    protected void initView(View view) {
        progressBar = view.findViewById(R.ViewIds.progress_bar);
        progressText = view.findViewById(R.ViewIds.progress);
        view.findViewById(R.ViewIds.cancel).setOnClickListener(view1 -> cancelCalculate());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the arguments on every start, so they must hold the keys "stock_base_info",
        // "START", "END" and "TYPE" before the dialog is shown.
        Bundle args = getArguments();
        stockBaseInfo = args.getParcelable("stock_base_info");
        startDate = args.getString("START");
        endDate = args.getString("END");
        calculateType = args.getString("TYPE");
        // Removing any queued run before posting keeps a single tick chain alive if onStart runs
        // again.
        HandlerUtil.getHandler().removeCallbacks(progressRunnable);
        HandlerUtil.post(progressRunnable);
    }
}
