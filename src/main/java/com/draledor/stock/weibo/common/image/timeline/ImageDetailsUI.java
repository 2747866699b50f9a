/*
 * Shows a Status's pictures, or a bare list of pictures, full screen in a swipeable pager that
 * starts at a chosen index. The static start overloads pack the Status, the list and the index
 * into Intent extras. onCreate and onNewIntent both pass them to initData, which checks them,
 * fills the pager, keeps the page counter in the top bar current and wires the tap, long-press and
 * more-options actions. Long press and more options open an ImageDetailDialog for the picture on
 * screen, and tapping a picture closes the screen.
 */
package com.draledor.stock.weibo.common.image.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.weibo.widget.ImageDetailDialog;
import com.draledor.stock.weibo.widget.ImageDetailTopBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.binding5.WbImageDetailsUiBinding;

import image.ImagePagerAdapter;

import app.log.Logger;

/**
 * 图片详情
 */
public class ImageDetailsUI extends BaseActivity {
    
    /**
     * Extra keys written by the start overloads and read by initData; NewImageDetailsUI uses the
     * same string values.
     */
    static final String ARGS_STATUS_DATA = "status_data";
    static final String ARGS_PIC_LIST = "pic_list";
    static final String ARGS_POSITION = "image_position";
    static final String ARGS_SHOW = "is_show";
    
    private Status status;
    /**
     * Set only by the list-based start overload; stays null when a Status is passed.
     */
    private List<Status.PicUrlsBean> picList;
    private int position;
    private ImagePagerAdapter adapter;
    /**
     * The list the pager shows and the counter and dialog index into: the Status pictures when a
     * Status exists, else picList.
     */
    private List<Status.PicUrlsBean> picUrls;
    private WbImageDetailsUiBinding binding;
    
    /**
     * @param context  context
     * @param status   status
     * @param position 图片位置
     */
    public static void start(Context context, Status status, int position, boolean isShow) {
        // Only this overload writes ARGS_SHOW; the other overloads leave it out.
        Intent intent = new Intent(context, ImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        intent.putExtra(ARGS_SHOW, isShow);
        context.startActivity(intent);
    }
    
    public static void start(Context context, Status status, int position) {
        Intent intent = new Intent(context, ImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        context.startActivity(intent);
    }
    
    public static void start(Activity context, Status status, int position) {
        Intent intent = new Intent(context, ImageDetailsUI.class);
        intent.putExtra(ARGS_STATUS_DATA, status);
        intent.putExtra(ARGS_POSITION, position);
        context.startActivity(intent);
    }
    
    public static void start(Activity context, ArrayList<Status.PicUrlsBean> imageUrls, int position) {
        Intent intent = new Intent(context, ImageDetailsUI.class);
        intent.putExtra(ARGS_POSITION, position);
        intent.putParcelableArrayListExtra(ARGS_PIC_LIST, imageUrls);
        context.startActivity(intent);
    }
    
    private void initData(Intent intent) {
        // Status and list come from getIntent() while position comes from the parameter;
        // onNewIntent calls setIntent first, so on that path both refer to the same intent.
        status = (Status) getIntent().getSerializableExtra(ARGS_STATUS_DATA);
        picList = getIntent().getParcelableArrayListExtra(ARGS_PIC_LIST);
        position = intent.getIntExtra(ARGS_POSITION, 0);
        if (picList == null) {
            // This check runs only when no list was passed: a missing Status, no pictures, or a
            // position past the end (e.g. position 3 with 3 pictures) closes the screen and stops
            // setup before the binding is touched.
            if (status == null || (status.picUrls == null || status.picUrls.isEmpty() || position >= status.picUrls.size())) {
                finish();
                return;
            }
        }
        // If both a Status and a list are present, the Status pictures are shown.
        picUrls = status != null ? status.picUrls : picList;
        
        // A single picture hides the counter; otherwise position 2 of 5 pictures shows "3/5".
        if (picUrls.size() <= 1) {
            binding.imageTopBar.setPageNumVisible(View.GONE);
        } else {
            binding.imageTopBar.setPageNumVisible(View.VISIBLE);
            binding.imageTopBar.setPageNum((position + 1) + "/" + picUrls.size());
        }

        
        intent.getBooleanExtra(ARGS_SHOW, true);
        
        adapter = new ImagePagerAdapter(picUrls, this);
        binding.viewPager.setAdapter(adapter);
        adapter.setListener(new ImagePagerAdapter.ImageActionListener() {
            @Override
            public void onLongPress() {
                // Long press opens the dialog only for a Status with a non-empty statisticsId, so
                // list-only launches (status null) ignore long presses.
                if (status != null) {
                    if (TextUtils.isEmpty(status.statisticsId)) {
                        return;
                    }
                    showCurrentImage();
                }
            }
            
            @Override
            public void onClick() {
                // A tap hides the top bar and goes back, but only while isLive() holds.
                if (isLive()) {
                    binding.imageTopBar.setVisibility(View.GONE);
                    onBackPressed();
                }
            }
        });
        
        // The start page is set before the listener is attached, so this jump does not reach
        // onPageSelected; the counter was already set above.
        binding.viewPager.setCurrentItem(position);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // Rewrites the counter from the newly selected index, e.g. index 0 of 4 gives
                // "1/4".
                binding.imageTopBar.setPageNum((position + 1) + "/" + picUrls.size());
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
        binding.imageTopBar.setOnMoreOptionsListener(new ImageDetailTopBar.OnMoreOptionsListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showCurrentImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    
    private void showCurrentImage() {
        // Reads the pager's current item at call time, so the dialog always gets the original_pic
        // of the picture on screen.
        showImageDialog(picUrls.get(binding.viewPager.getCurrentItem()).original_pic);
    }
    
    private void showImageDialog(String path) {
        if (!isLive()) {
            return;
        }
        // The dialog receives the Status, which is null for list-only launches.
        ImageDetailDialog imageDetailDialog = new ImageDetailDialog(path, this, status);
        if (imageDetailDialog.isShowing()) {
            imageDetailDialog.dismiss();
        } else {
            // Vibrates for 50 ms, shows the dialog, then sizes its window to full width and
            // content height, pinned to the bottom edge.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            imageDetailDialog.show();
            if (imageDetailDialog.getWindow() != null) {
                imageDetailDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                imageDetailDialog.getWindow().setGravity(Gravity.BOTTOM); //底部显示
            }
        }
    }
    
    @Override
    public void finish() {
        // Hides the top bar before closing; the zoom exit animation is chosen after super.finish()
        // so it applies to this closing transition.
        if(binding.imageTopBar!=null){
            binding.imageTopBar.setVisibility(View.GONE);
        }
        super.finish();
        overridePendingTransition(R.anim.zoomout_exit, R.anim.zoomin_exit);
    }
    
    @Override
    public void onBackPressed() {
        binding.imageTopBar.setVisibility(View.GONE);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        // The binding is inflated and set as content before super.onCreate runs.
        binding = WbImageDetailsUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        Logger.debug("fillWeiBoImgList", "status--onCreate--details---");
        // initData runs after inflation because it writes to the top bar and pager through the
        // binding.
        initData(getIntent());
        binding.contentLayout.setBackgroundColor(ResourceUtils.getColor(R.color.common_black));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replacing the stored intent first makes initData's getIntent() reads return the new
        // extras.
        setIntent(intent);
        initData(intent);
    }
}
