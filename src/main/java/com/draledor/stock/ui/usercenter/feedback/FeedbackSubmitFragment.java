/*
 * Builds the feedback form: a text field with a 400-character countdown, a help line whose phone
 * link dials customer service, a bottom popup for taking a photo or choosing from the gallery, and
 * a grid of attached images backed by FeedbackImageAdapter. The field list is the image list
 * shared with the adapter. Camera and gallery results arrive in onActivityResult under request
 * codes 1 and 2, update list, and call refreshImages, which starts compressing each file and puts
 * the outputs into feedbackimgs. A delete in the grid calls back onImagesChanged, which rebuilds
 * feedbackimgs the same way. On commit, submitFeedback uploads the text, the device model and the
 * compressed files in feedbackimgs at that moment, then closes the activity on success.
 */
package com.draledor.stock.ui.usercenter.feedback;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.AccountApi;
import callback.ResultCallback;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.DeviceIds;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.PhoneCallManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.luban.CompressListener;
import com.draledor.luban.ImageCompressor;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import imaging.BitmapFileWriter;
import net.valnelor.JsonResponseCallback;
import app.ui2.PermissionHelper2;
import router.ProviderHub;
import app.quotes.ThemeMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@Instrumented
public class FeedbackSubmitFragment extends BaseFragment implements FeedbackImageAdapter.ImageActionListener {

    private EditText feedbackEdit;
    /**
     * addPicView is the stand-alone add button, visible only while no image is attached.
     */
    private TextView addPicView, feedbackInfoView, contentCountView;
    private Button commitButton;
    RecyclerView imageRecycler;
    /**
     * Passed by reference to the adapter, so adapter deletes change it; a gallery result replaces
     * it with a new list object, and refreshImages then re-points the adapter.
     */
    private ArrayList<ImageInfo> list = new ArrayList<>();
    private FeedbackImageAdapter addPicAdatper;
    /**
     * Compressed copies to upload, filled by compressor callbacks. Each rebuild assigns a new
     * list, and it stays null until the first rebuild or reset.
     */
    public List<File> feedbackimgs;
    /**
     * Photo-source popup built in initPopupWindow; layout is its panel, animated in on open and
     * cleared on close.
     */
    private PopupWindow window = null;
    private LinearLayout layout;
    /**
     * Progress dialog shown while the upload runs.
     */
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.me_feedback_submit_fragment,
                    container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.me_feedback_submit_fragment,
                    container, false);
        }
        // Views must be bound before bindListeners, which uses them immediately; initPopupWindow
        // creates the window and layout that the add taps open.
        bindViews(view);
        bindListeners();
        initPopupWindow();
        return view;
    }

    private void bindViews(View view) {
        feedbackEdit = view.findViewById(R.id.feedinfo);
        addPicView = view.findViewById(R.id.addpic);
        feedbackInfoView = view.findViewById(R.id.feedback_info_txt);
        contentCountView = view.findViewById(R.id.content_num_tv);
        imageRecycler = view.findViewById(R.id.ImgList);
        commitButton = view.findViewById(R.id.commitbtn);
        // Help text followed by an anchor whose href is the marker xieyi1TV and whose text is the
        // configured customer service phone; PhoneLinkSpan dials only for that href.
        String infoHtml = ResourceUtils.getStringById(R.string.feedback_helpinfo) + "<a style=\"text-decoration:none;\" href=\'" + 
            "xieyi1TV" + "\'>" + AppConfigBean.getCommons().customerServicePhone + " </a>";
        feedbackInfoView.setText(Html.fromHtml("" + infoHtml));
        feedbackInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        // Collects the URLSpans that Html.fromHtml produced, together with their offsets, before
        // they are cleared.
        CharSequence originalText = feedbackInfoView.getText();
        int end = originalText.length();
        Spannable spannable = (Spannable) feedbackInfoView.getText();
        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
        // Replace the HTML links with spans that dial the customer service number
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        // clearSpans drops every span from the copy, including the default URL handling, so each
        // link range is given only a PhoneLinkSpan.
        builder.clearSpans();
        for (URLSpan span : urlSpans) {
            PhoneLinkSpan phoneSpan = new PhoneLinkSpan(span.getURL());
            builder.setSpan(phoneSpan, spannable.getSpanStart(span),
                spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        feedbackInfoView.setText(builder);
    }

    private void bindListeners() {
        feedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the characters left out of 400, so 150 typed shows 250. Text rejected by
                // isNonBlank shows 400, and beyond 400 characters the counter keeps its last
                // value.
                if (TextFormatUtils.isNonBlank(s.toString())) {
                    if (s.length() >= 0 && s.length() <= 400) {
                        contentCountView.setText(400 - s.length() + "");
                    }
                } else {
                    contentCountView.setText("400");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        addPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
                // Slides the popup panel in and shows the popup at the bottom of the window that
                // holds commitButton.
                layout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_in));
                window.showAtLocation(commitButton, Gravity.BOTTOM, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
                // Only text that is non-blank after trimming is sent; otherwise a toast asks for
                // content.
                if (TextFormatUtils.isNonBlank(feedbackEdit.getText().toString().trim())) {
                    submitFeedback();
                } else {
                    UiUtil.showToast(getContext(), getString(R.string.toast_feedbacknotnull)); 
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void submitFeedback() {
        // The dialog is indeterminate and cancelable, so the user can dismiss it while the request
        // continues.
        dialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        // Content is trimmed and URL-encoded before it is placed in the form parameters.
        params.put("content", TextFormatUtils.urlEncode(feedbackEdit.getText().toString().trim()));
        params.put("deviceModel", DeviceIds.getDeviceModel());
        // Null means no image rebuild has run yet, so an empty list is sent instead.
        if (feedbackimgs == null) {
            feedbackimgs = new ArrayList<>();
        }
        AccountApi.uploadFeedback(params, feedbackimgs, new JsonResponseCallback<BaseBean>() {
            @Override
            public void logError(String errorCode, String errorMessage, @Nullable Exception exception) {
                // The dialog is dismissed only while the activity is alive and the dialog is still
                // showing; the error is reported in every case.
                if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UiUtil.showErrorMessage(errorCode, errorMessage);
            }

            @Override
            public void onResult(BaseBean bean) {
                // The fragment is detached, so there is nothing left to update.
                if (getActivity() == null) {
                    return;
                }
                if (!getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Success needs a non-null bean with a non-null ro whose ok is true; any other
                // result only dismisses the dialog and leaves the form open.
                if (bean != null && bean.ro != null && bean.ro.ok) {
                    // With an empty login token the user gets a toast and the activity closes; a
                    // logged-in user instead goes on to the record screen through
                    // MeFeedBackActivity.startRecord with 1.
                    if (LoginStateUtil.isTokenEmpty()) {
                        ToastUtil.showShortText(getString(R.string.submit_ok));
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                        MeFeedBackActivity.startRecord(getContext(), 1);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the upload list from list and sets up the grid on the first call; it is called
     * after each camera or gallery result.
     */
    private void refreshImages() {
        if (list.size() > 0) {
            // A new list is assigned before any compression starts, so callbacks from an earlier
            // rebuild still add to the old list and not the current one.
            final List<File> uploads = new ArrayList<>();
            feedbackimgs = uploads;
            for (int i = 0; i < list.size(); i++) {
                try {
                    File file = list.get(i).getFile();
                    if (file != null) {
                        // Each item whose getFile() is non-null is compressed at quality 100 into
                        // the default image cache folder; a file reaches uploads only through
                        // onSuccess, so failed compressions are not uploaded.
                        ImageCompressor.with(getActivity()).load(file.getPath()).setQuality(100)
                                .setTargetDir(FileCacheUtils.getDefaultImageCacheDir()).setCompressListener(new CompressListener() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        uploads.add(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        isLive();
                                    }
                                }).launch();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // While images exist, the grid's own add cell replaces the stand-alone add button.
            addPicView.setVisibility(View.GONE);
        } else {
            addPicView.setVisibility(View.VISIBLE);
        }
        // Made visible on every call; only on first setup can the following block hide it again,
        // when list is empty.
        imageRecycler.setVisibility(View.VISIBLE);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setNestedScrollingEnabled(false);
        // The adapter and the four-column grid are created once; later calls reuse them.
        if (addPicAdatper == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            addPicAdatper = new FeedbackImageAdapter(list, getContext());
            imageRecycler.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            addPicAdatper.setListener(this);
            imageRecycler.setLayoutManager(gridLayoutManager);
            imageRecycler.setAdapter(addPicAdatper);
        }
        
        // Re-points the adapter at list, which is needed after a gallery result has replaced the
        // list object, then redraws every cell.
        addPicAdatper.setImages(list);
        addPicAdatper.notifyDataSetChanged();
    }

    /**
     * Keeps the href of a replaced link; a tap dials the configured customer service phone only
     * for the marker href, and any other href only records the click.
     */
    private class PhoneLinkSpan extends ClickableSpan {

        private String url;

        public PhoneLinkSpan(String url) {
            this.url = url;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Errors from reading the config or placing the call are printed and do not reach the
            // caller.
            if (url.equals("xieyi1TV")) {
                try {
                    String Phone = AppConfigBean.getCommons().customerServicePhone;
                    PhoneCallManager.INSTANCE.call(Phone);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (ThemeMode.isLightTheme()) {
                ds.setColor(getActivity().getResources().getColor(R.color.hs_link));
            } else {
                ds.setColor(getActivity().getResources().getColor(R.color.hs_link_night));
            }
            ds.setUnderlineText(false);
        }
    }

    @SensorsDataInstrumented
    private void openGalleryPicker(View v) {
        MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
        ProviderHub.openImagePreview(this, 2, list);
        window.dismiss();
        layout.clearAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void initPopupWindow() {
        // The popup is full width and wraps its content height. It is focusable and touchable
        // outside, with an empty drawable set as its background.
        window = new PopupWindow(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view;
        if (!Objects.nonNull(layoutInflater)) {
            view = layoutInflater.inflate(R.layout.popup_window_photo_picker, null);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.popup_window_photo_picker, null);
        }
        layout = ((LinearLayout) view.findViewById(R.id.ll_popup));
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(view);
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = view.findViewById(R.id.btn_take_photo);
        Button bt2 = view.findViewById(R.id.btn_select_from_gallery);
        Button bt3 = view.findViewById(R.id.btn_cancel);

        // A tap on the popup's own backdrop closes it the same way Cancel does.
        parent.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
                window.dismiss();
                layout.clearAnimation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        bt1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
                // The popup closes right away; the camera opens later, from the permission
                // callback.
                openCamera();
                window.dismiss();
                layout.clearAnimation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The gallery button goes through openGalleryPicker, which also closes the popup.
        bt2.setOnClickListener(v -> openGalleryPicker(v));

        bt3.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackSubmitFragment.class);
                window.dismiss();
                layout.clearAnimation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Asks for the CAMERA permission with an explanation string. When it is granted, it launches
     * ACTION_IMAGE_CAPTURE with no output location under request code 1, so the result carries
     * only the small bitmap in the data extra.
     */
    public void openCamera() {
        new PermissionHelper2().requestPermissions(getContext(), getString(R.string.cm_camera_permission_desc), new String[] { Manifest.permission.CAMERA }, new ResultCallback<Boolean>() {

                @Override
                public void onResult(Boolean granted) {
                    if (granted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.showShortToastIn(getContext(), R.string.please_grant_camera_permission);
                    }
                }
            });
    }

    @Override
    public void onAddPhotoClick() {
        // Attachments stop at six; the toast text is the top string, then 6, then the end string.
        if (list.size() >= 6) {
            String top = ResourceUtils.getStringById(R.string.weibo_max_select_photos_top);
            String end = ResourceUtils.getStringById(R.string.weibo_max_select_photos_end);
            ToastUtil.showShortTextIn(getContext(), top + "6" + end);
            return;
        }
        // Below the limit, this opens the same popup as the stand-alone add button.
        layout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_in));
        window.showAtLocation(commitButton, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onImagesChanged() {
        if (list.size() > 0) {
            addPicView.setVisibility(View.GONE);
            final List<File> uploads = new ArrayList<>();
            // As in refreshImages, the new list replaces the old one before compressing, so
            // pending callbacks from earlier rebuilds do not reach it.
            feedbackimgs = uploads;
            for (int i = 0; i < list.size(); i++) {
                try {
                    File file = list.get(i).getFile();
                    if (file != null) {
                        ImageCompressor.with(getActivity()).load(file.getPath()).setQuality(100)
                                .setTargetDir(FileCacheUtils.getDefaultImageCacheDir()).setCompressListener(new CompressListener() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        uploads.add(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        isLive();
                                    }
                                }).launch();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // With nothing attached, the stand-alone add button returns and the upload list is
            // reset to empty.
            addPicView.setVisibility(View.VISIBLE);
            feedbackimgs = new ArrayList<>();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (list.size() > 0) {
            addPicView.setVisibility(View.GONE);
        } else {
            addPicView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A camera shot is added only while fewer than six images are attached; the bitmap
                // is saved through BitmapFileWriter under the current time in milliseconds as its
                // name.
                if (data != null && list.size() < 6) {
                    String filename = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    ImageInfo imageItem = new ImageInfo();
                    imageItem.setFile(BitmapFileWriter.saveBitmap(bm, filename));
                    list.add(imageItem);
                    refreshImages();
                } else {
                    // With no data or at the limit, the upload list is reset only when nothing is
                    // attached.
                    if (feedbackimgs != null && list.isEmpty()) {
                        feedbackimgs = new ArrayList<>();
                    }
                }
                break;
            case 2:
                if (data != null) {
                    // Replaces list with the returned selection, so the adapter's reference is
                    // stale until refreshImages calls setImages.
                    list = data.getParcelableArrayListExtra("selectedImglist");
                    refreshImages();
                } else {
                    if (feedbackimgs != null && list.isEmpty()) {
                        feedbackimgs = new ArrayList<>();
                    }
                }
                break;
            default:
                break;
        }
    }

    
}
