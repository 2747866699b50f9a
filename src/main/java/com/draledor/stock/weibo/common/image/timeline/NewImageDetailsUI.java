/*
 * Shows a Status's pictures, or a bare list of pictures, full screen in an image viewer that
 * starts at a chosen index. The start overloads pack the Status or list, the index and an optional
 * screen location into Intent extras. initData checks them, builds one ViewData and one URL per
 * picture and hands the URLs to the viewer. The viewer's callbacks keep currentIndex and the top
 * bar counter in step, close the screen on a tap or on drag status 8, and open an
 * ImageDetailDialog for the current picture on long press or more options. ActivityInfo trace
 * calls bracket onCreate, onResume and finish.
 */
package com.draledor.stock.weibo.common.image.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.stock.weibo.widget.ImageDetailDialog;
import com.draledor.stock.weibo.widget.viewer.ImageDrawee;
import com.draledor.stock.weibo.widget.viewer.PhotoLoader;
import com.draledor.stock.weibo.widget.viewer.Utils;
import com.draledor.stock.weibo.widget.viewer.ViewData;
import com.draledor.stock.weibo.widget.viewer.listener.OnItemClickListener;
import com.draledor.stock.weibo.widget.viewer.listener.OnItemLongPressListener;

import java.util.ArrayList;
import java.util.List;

import app.binding5.ImageDetailBinding;

import app.log.Logger;

import systembar.ActivityHelper;

public class NewImageDetailsUI extends BaseActivity {
    /**
     * Same key strings as ImageDetailsUI, plus ARGS_LOCATION for the optional location array.
     */
    static final String ARGS_STATUS_DATA = "status_data";
    static final String ARGS_PIC_LIST = "pic_list";
    static final String ARGS_POSITION = "image_position";
    static final String ARGS_LOCATION = "image_location";
    static final String ARGS_SHOW = "is_show";
    
    private Status status;
    private List<Status.PicUrlsBean> picList;
    private List<Status.PicUrlsBean> picUrls;
    private ImageDetailBinding binding;
    private int position;
    /**
     * Index of the picture the dialog uses; kept in step with the viewer by initData and the
     * callbacks.
     */
    private int currentIndex = 0;
    
    /**
     * @param context  context
     * @param status   status
     * @param position 图片位置
     */
    public static void start(Context context, Status status, int position, boolean isShow) {
        Intent intent = new Intent(context, NewImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        intent.putExtra(ARGS_SHOW, isShow);
        context.startActivity(intent);
    }
    
    /**
     * This overload opens ImageDetailsUI, not this class, with the Status and position extras.
     */
    public static void start(Context context, Status status, int position) {
        Intent intent = new Intent(context, ImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        context.startActivity(intent);
    }
    
    
    /**
     * Only the second element of location is read later, as each picture's target Y.
     */
    public static void start(Activity context, Status status, int position, int[] location) {
        Intent intent = new Intent(context, NewImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        intent.putExtra(ARGS_LOCATION, location);
        context.startActivity(intent);
    }
    
    public static void start(Activity context, ArrayList<Status.PicUrlsBean> imageUrls, int position) {
        Intent intent = new Intent(context, NewImageDetailsUI.class);
        intent.putExtra(ARGS_POSITION, position);
        intent.putParcelableArrayListExtra(ARGS_PIC_LIST, imageUrls);
        context.startActivity(intent);
    }
    
    public static void start(Activity context, ArrayList<Status.PicUrlsBean> imageUrls, int position, int[] location) {
        Intent intent = new Intent(context, NewImageDetailsUI.class);
        intent.putExtra(ARGS_POSITION, position);
        intent.putParcelableArrayListExtra(ARGS_PIC_LIST, imageUrls);
        intent.putExtra(ARGS_LOCATION, location);
        context.startActivity(intent);
    }
    
    private void initData(Intent intent) {
        // Status and list come from getIntent() and position from the parameter; onNewIntent calls
        // setIntent first, so on that path they agree.
        status = (Status) getIntent().getSerializableExtra(ARGS_STATUS_DATA);
        picList = getIntent().getParcelableArrayListExtra(ARGS_PIC_LIST);
        position = intent.getIntExtra(ARGS_POSITION, 0);
        if (picList == null) {
            // Checked only when no list was passed: no Status, no pictures, or position at or past
            // the picture count closes the screen and returns before any view is set up.
            if (status == null || (status.picUrls == null || status.picUrls.isEmpty() || position >= status.picUrls.size())) {
                finish();
                return;
            }
        }
        // When both are present, the Status pictures are shown.
        picUrls = status != null ? status.picUrls : picList;
        
        if (picUrls.size() <= 1) {
            binding.imageTopBar.setPageNumVisible(View.GONE);
        } else {
            binding.imageTopBar.setPageNumVisible(View.VISIBLE);
            binding.imageTopBar.setPageNum((position + 1) + "/" + picUrls.size());
        }
        binding.imageTopBar.setOnMoreOptionsListener(this::onMoreOptionsClick);
        // Null when the launching overload passed no location.
        int[] location = intent.getIntArrayExtra(ARGS_LOCATION);
        List<ViewData> viewDataList = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Each picture gets a target at x 0 and y location[1] (or 0), sized to screen width by 200
        // dp; e.g. location {40, 600} gives target (0, 600). ViewData items and urls are built in
        // the same order.
        for (int i = 0, size = picUrls.size(); i < size; i++) {
            ViewData item = new ViewData();
            item.setImageSrc(picUrls.get(i).original_pic);
            // 记录起始坐标
            if (location != null) {
                item.setTargetX(0);
                item.setTargetY(location[1]);
            } else {
                item.setTargetX(0);
                item.setTargetY(0);
            }
            // 计算图片宽高
            item.setTargetWidth(Utils.getScreenSize(getActivity()).x);
            item.setTargetHeight(Utils.dp2px(getActivity(), 200));
            viewDataList.add(item);
            urls.add(picUrls.get(i).original_pic);
        }
        binding.imageViewer.setVisibility(View.VISIBLE);
        // The viewer receives only the URL list and opens at position, with no status bar overlay
        // and no built-in index, since the top bar shows the count.
        binding.imageViewer
                .overlayStatusBar(false)
                .imageData(urls)
                .showIndex(false)
                .imageLoader(new PhotoLoader())
                .watch(position);
        // Seeded so more options works before any page change.
        currentIndex = position;
        binding.imageViewer.setOnItemChangedListener(this::onItemChanged);
        binding.imageViewer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(int position, ImageView itemView) {
                // A tap closes the screen and plays the zoom exit animation here, because this
                // class's finish() does not set one.
                finish();
                overridePendingTransition(R.anim.zoomout_exit, R.anim.zoomin_exit);
                return false;
            }
        });
        binding.imageViewer.setOnItemLongPressListener(new OnItemLongPressListener() {
            @Override
            public boolean onItemLongPress(int position, ImageView itemView) {
                // Records the pressed index before opening the dialog, so the dialog shows the
                // pressed picture.
                currentIndex = position;
                showCurrentImage();
                return false;
            }
        });
        binding.imageViewer.setOnDragStatusListener(this::onDragStatusChanged);
    }
    
    private void onMoreOptionsClick(View view) {
        // The MethodInfo enter and end calls bracket the dialog call for click tracing.
        MethodInfo.onClickEventEnter(view, NewImageDetailsUI.class);
        showCurrentImage();
        MethodInfo.onClickEventEnd();
    }
    
    /**
     * currentIndex is set to the start position in initData, then changes in onItemChanged and on long press. The more-options button reads
     * it as well.
     */
    private void showCurrentImage() {
        showImageDialog(picUrls.get(currentIndex).original_pic);
    }
    
    private void showImageDialog(String path) {
        if (!isLive()) {
            return;
        }
        // A dialog is created for each call, with the Status, which is null for list-only
        // launches.
        ImageDetailDialog imageDetailDialog = new ImageDetailDialog(path, this, status);
        if (imageDetailDialog.isShowing()) {
            imageDetailDialog.dismiss();
        } else {
            // Vibrates 50 ms, shows the dialog, then makes its window full width and content
            // height at the bottom.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            imageDetailDialog.show();
            if (imageDetailDialog.getWindow() != null) {
                imageDetailDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                imageDetailDialog.getWindow().setGravity(Gravity.BOTTOM); //底部显示
            }
        }
    }
    
    private void onItemChanged(int index, ImageDrawee itemView) {
        // E.g. index 2 of 5 pictures shows "3/5".
        currentIndex = index;
        binding.imageTopBar.setPageNum((index + 1) + "/" + picUrls.size()); //显示图片数量等
    }
    
    private void onDragStatusChanged(int status) {
        Logger.debug("imageViewer", "imageViewer-------status===" + status);
        // 拖拽退出
        if (8 == status) {
            finish();
        }
    }
    
    @Override
    public void finish() {
        // Ends the trace for this activity and hides the top bar before super.finish(); callers
        // that want the exit animation set it themselves.
        ActivityInfo.finishActivity(getClass().getName());
        if(binding.imageTopBar!=null){
            binding.imageTopBar.setVisibility(View.GONE);
        }
        super.finish();
    }
    
    @Override
    public void onBackPressed() {
        binding.imageTopBar.setVisibility(View.GONE);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace calls bracket the whole creation, ending after initData.
        ActivityInfo.startTraceActivity(getClass().getName());
        // Unlike ImageDetailsUI, super.onCreate runs before the layout is inflated.
        super.onCreate(savedInstanceState);
        binding = ImageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // On API 35 and above the top bar is adjusted to sit clear of the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.imageTopBar);
        }
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        Logger.debug("fillWeiBoImgList", "status--onCreate--details---");
        // Runs after inflation because initData writes to the top bar and viewer.
        initData(getIntent());
        ActivityInfo.endTraceActivity(getClass().getName());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replacing the stored intent first makes initData's getIntent() reads see the new extras.
        setIntent(intent);
        initData(intent);
    }
    
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        // Portrait is locked on every API level except 26, before super.onResume().
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    
    
    @Override
    protected void setNavigationBar() {
        // Both bars are black; light status bar mode is switched off so its icons stay readable on
        // black.
        ActivityHelper.setNavigationBarColor(mThis, ResourceUtils.getColor(R.color.black));
    }
    
    @Override
    protected void setStatusBar() {
        ActivityHelper.setStatusBarColor(mThis, ResourceUtils.getColor(R.color.black));
        ActivityHelper.setLightStatusBar(mThis, false);
    }
}
