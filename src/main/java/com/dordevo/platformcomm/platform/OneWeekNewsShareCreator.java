/*
 * Fills a share card layout with a date line, linked content text and an optional image for the
 * ShareCreator base. setContent and setDate must be called before initViews reads the fields. The
 * date is shown as given only when it parses as a full date and time; otherwise the current year
 * is put in front. The root view is laid out against the screen width and height.
 */
package com.dordevo.platformcomm.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.platformcomm.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.HtmlLinkHelper;
import com.draledor.stock.ui.share.bitmapcreate.ShareCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.bitmap.BitmapUtils;

import org.joda.time.DateTime;

public class OneWeekNewsShareCreator extends ShareCreator {

    /**
     * Read by initViews: time is appended only when not null, and the image view is hidden when
     * shareImage is null.
     */
    private String content, date, time;
    private Bitmap shareImage;

    public OneWeekNewsShareCreator(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wholeweek_share;
    }

    @Override
    protected void applyLayout(View view) {
        BitmapUtils.layoutViewUnspecifiedHeight(view, UiUtil.getScreenWidth(context), UiUtil.getScreenHeight(context));
    }

    @Override
    protected void initViews(View parentView) {
        TextView dateTime = parentView.findViewById(R.id.whole_share_dateTime);
        TextView txt_content = parentView.findViewById(R.id.whole_share_content);
        ImageView img = parentView.findViewById(R.id.whole_share_img);


        // A date that is not a full date-time is taken as month and day. It is shown as current
        // year, "-", date, then a space and time when a time is set.
        if (!isValidDateTime(date))
            dateTime.setText(new DateTime().getYear() + "-" + date + (time != null ? " " + time : ""));
        else
            dateTime.setText(date);

        // Links found in the content are drawn in the fixed color given here.
        txt_content.setText(HtmlLinkHelper.linkifyColored(context, content, "#4f70ff"));
        if (shareImage != null) {
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(shareImage);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Parses with a year-month-day hour:minute pattern; DateFormat.parse starts at the beginning
     * and may ignore trailing text, so a longer value with a valid prefix also passes, while a
     * value without a year fails.
     */
    public boolean isValidDateTime(String value) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            sdf.parse(value);
            return true;
        } catch (ParseException e) {
            return false;
        }

    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
