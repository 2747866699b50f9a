/*
 * Shows a guess-game award in a centred dialog with the cycle number, face value and placing from
 * an award bean, plus a close button and a share button. The constructor only sets the dialog
 * style, the window animation and the screen metrics. bindAward inflates a fresh layout, fills it
 * and installs it as the window content, so it must be called before the dialog is shown. Share
 * opens GuessRewardUI for the same award and then dismisses the dialog.
 */
package com.draledor.stock.weibo.guess;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.draledor.stock.weibo.guess.ui.GuessRewardUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

@Instrumented
public class GuessAwardDialog extends Dialog {


    private LayoutInflater inflater;
    private Context context;
    private TextView weekView;
    private TextView rankView;
    private TextView validityView;
    private Button shareButton;
    private LinearLayout layout;
    private ImageView closeButton;
    /**
     * Screen metrics are read once in the constructor and used in bindAward to size the card.
     */
    private DisplayMetrics metrics;

    public GuessAwardDialog(Context context) {
        super(context, R.style.widget_custom_dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        metrics = context.getResources().getDisplayMetrics();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public void bindAward(final StockGuessRecordDataBean.AwardBean award) {
        // Each call inflates a new view tree and overwrites the view fields, so calling it again
        // rebinds the dialog to a fresh layout.
        layout = (LinearLayout) XMLParseInstrumentation.inflate(inflater, com.dordevo.community.R.layout.guess_award_dialog, null);

        weekView = layout.findViewById(com.dordevo.community.R.id.week);
        rankView = layout.findViewById(com.dordevo.community.R.id.rank);
        validityView = layout.findViewById(com.dordevo.community.R.id.validityTime);
        shareButton = layout.findViewById(com.dordevo.community.R.id.share);
        closeButton = layout.findViewById(com.dordevo.community.R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls wrap the click body for instrumentation; the tracking
                // call runs after dismiss.
                MethodInfo.onClickEventEnter(v, GuessAwardDialog.class);
                GuessAwardDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Cycle number and placing are passed as format arguments to their string resources; the
        // face value is shown unchanged in the validity view.
        weekView.setText(context.getString(com.dordevo.community.R.string.guess_award_title, award.getCycleNo()));
        validityView.setText(award.getFaceValue());
        rankView.setText(context.getString(com.dordevo.community.R.string.award_rank, award.getPlaceing()));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessAwardDialog.class);
                // The reward screen starts with the dialog's context before the dialog is
                // dismissed.
                GuessRewardUI.start(context, award);
                GuessAwardDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        View dialogView = layout.findViewById(com.dordevo.community.R.id.layoutDialog);
        // The card is 80% of the screen width and wraps its height; on a 1080-pixel-wide screen
        // that is (int)(1080*0.8) = 864 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER);
        // The window fills the screen so that the narrower card sits centred inside it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setContentView(layout);

    }
}
