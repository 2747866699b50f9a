/*
 * Lets the user pick images, up to a limit, from device photo folders and hands the chosen list
 * back to the calling screen. On creation it reads the prior selection and the limit from the
 * intent and asks for storage permission. It then loads the folders and shows the first one in a
 * grid. The adapter reports each selection change through OnSelect or OnDisSelect, which replace
 * the shared selection list and refresh both buttons, and a folder popup swaps the grid to another
 * folder. One toolbar button returns the list as the result, and the preview button opens the
 * chosen images in an image viewer.
 */
package com.draledor.stock.weibo.common.image.picselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.draledor.stock.weibo.common.image.picselect.bean.PhotosFolderInfo;
import com.draledor.stock.weibo.common.image.timeline.ImageDetailsUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.binding5.WbComposePicLayoutBinding;

import app.ui2.PermissionHelper2;

import java.util.ArrayList;
import java.util.List;

import photos.PhotosAdapter;

import popup.FolderPopup;

import handler.HandlerUtil;

import statistics.PhotoFolderLoader;

public class PhotosUI extends BaseActivity implements FolderPopup.OnFolderClickListener, PhotosAdapter.SelectListener {

    /**
     * Intent extra key used both for the incoming selection and for the list returned in the
     * result.
     */
    public static final String SELECTED_IMG_LIST = "selectedImglist";
    private Context context;

    /**
     * 图片文件夹列表信息
     */
    private ArrayList<PhotosFolderInfo> folders;
    private PhotosAdapter adapter;

    /**
     * 专辑弹出列表
     */
    private FolderPopup folderPopup;

    /**
     * 当前文件夹索引(默认显示第一个)
     */
    private int currentFolderIndex;

    /**
     * 图片选择数量
     */
    public int PicMaxNumber = 9;
    /**
     * 用户已选图片 列表
     */
    private ArrayList<ImageInfo> selectedImages;
    private WbComposePicLayoutBinding binding;

    /**
     * Enabled gives the accent color and a clickable button, disabled gives the secondary text
     * color; callers pass whether the selection is non-empty.
     */
    private void updateConfirmButton(boolean enabled) {
        int color = enabled ? getResources().getColor(R.color.accent) : getResources().getColor(R.color.hs_text_second);
        binding.preview.setTextColor(color);
        binding.preview.setEnabled(enabled);
    }

    /**
     * A count above zero gives the highlighted background and a label formatted with the count, so
     * 3 selected fills the next-step format with "3"; at zero the button returns to the plain
     * background and is disabled.
     */
    private void updateNextButton(TextView btnNext, int selected) {
        if (selected > 0) {
            btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.highlight_send_button_bg, null));
            btnNext.setTextColor(Color.parseColor("#fbffff"));
            btnNext.setText(getString(R.string.weibo_next_step_format, String.valueOf(selected)));
            btnNext.setEnabled(true);

        } else {
            btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.normal_send_button_bg, null));
            btnNext.setTextColor(Color.parseColor("#b3b3b3"));
            btnNext.setText(getString(R.string.weibo_next_step));
            btnNext.setEnabled(false);
        }
    }


    /**
     * 使用当前选中的专辑填充适配器
     */
    private void loadFolderImages(int index) {
        // A new adapter is built on every call, sharing the current selection list and limit; with
        // no folders it gets an empty list, otherwise index must be a valid position in folders.
        adapter = new PhotosAdapter(context, folders.isEmpty() ? new ArrayList<>() : folders.get(index).getImages(),
                selectedImages, PicMaxNumber);
        adapter.setSelectListener(this);
        binding.gridview.setAdapter(adapter);
    }

    /**
     * 获取所有图片专辑
     */
    private void handlePermission(Boolean aBoolean) {
        // When permission is granted the folders are loaded; when it is refused the screen closes
        // without setting a result.
        if (aBoolean) {
            loadFolders();
        } else {
            finish();
        }
    }

    private void resetArrowIcon() {
        binding.toolbarLayout.folderArrow.setImageResource(R.drawable.arrow_down_prodcatelist);
    }

    /**
     * 选择图片文件夹
     */
    @SensorsDataInstrumented
    private void onFolderButtonClick(View v) {
        MethodInfo.onClickEventEnter(v, PhotosUI.class);
        // With no folders loaded or none found, only a toast is shown; the analytics end calls run
        // before the early return so each enter call is matched.
        if (folders == null || folders.isEmpty()) {
            ToastUtil.showShortText(getString(R.string.weibo_can_not_scan_any_picture));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // A fresh popup is built each time and marked with the current folder index; dismissing it
        // turns the arrow back down.
        folderPopup = new FolderPopup(context, folders, currentFolderIndex);
        folderPopup.setFolderClickListener(this);
        folderPopup.setOnDismissListener(() -> {
            resetArrowIcon();
        });
        // Below API 24 the popup drops down under the toolbar root; from 24 on it is placed by
        // screen coordinates just under the container, so a container at (0, 100) with height 56
        // puts it at (0, 156).
        if (Build.VERSION.SDK_INT < 24) {
            folderPopup.showAsDropDown(binding.toolbarLayout.getRoot());
        } else {
            int[] location = new int[2];
            binding.toolbarLayout.container.getLocationOnScreen(location);
            folderPopup.showAtLocation(binding.toolbarLayout.container, Gravity.NO_GRAVITY, location[0], location[1] + binding.toolbarLayout.container.getHeight());
        }
        binding.toolbarLayout.folderArrow.setImageResource(R.drawable.arrow_up_prodcatelist);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 关闭
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, PhotosUI.class);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * 完成
     */
    @SensorsDataInstrumented
    private void onDoneClick(View v) {
        MethodInfo.onClickEventEnter(v, PhotosUI.class);
        Intent intent = new Intent();
        // The list passed back is the one last reported by the adapter, so it reflects every
        // select and deselect.
        intent.putParcelableArrayListExtra(SELECTED_IMG_LIST, selectedImages);
        setResult(RESULT_OK, intent);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 点击预览
     */
    @SensorsDataInstrumented
    private void onNextClick(View v) {
        MethodInfo.onClickEventEnter(v, PhotosUI.class);
        Status pubImageBean = new Status();
        List<Status.PicUrlsBean> picUrlsBeanList = new ArrayList<>();
        // An empty selection only shows a toast and opens nothing.
        if (selectedImages.isEmpty()) {
            ToastUtil.showShortText("请先选择图片");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }

        for (int i = 0; i < selectedImages.size(); i++) {
            String pathStr = "file:///" + selectedImages.get(i).getFile().getAbsolutePath();
            Status.PicUrlsBean picUrlsBean = new Status.PicUrlsBean();
            picUrlsBean.thumbnail_pic = pathStr;
            picUrlsBean.original_pic = pathStr;
            picUrlsBeanList.add(picUrlsBean);
        }
        pubImageBean.picUrls = picUrlsBeanList;
        ImageDetailsUI.start(context, pubImageBean, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 判断图片是否已被选
     */
    private void markSelectedImages(ArrayList<ImageInfo> selImages, ArrayList<PhotosFolderInfo> folders) {
        // Nothing is marked when there is no prior selection or no folder.
        if (null == selImages || selImages.size() == 0 || folders.isEmpty()) {
            return;
        }

        // Only the first folder's images are checked. An image counts as selected when its
        // absolute path equals the path of a prior selection.
        ArrayList<ImageInfo> imageFolder = (ArrayList<ImageInfo>) folders.get(0).getImages();
        for (ImageInfo image : selImages) {
            String path = image.getFile().getAbsolutePath();
            for (int i = 0; i < imageFolder.size(); i++) {
                if (path.equals(imageFolder.get(i).getFile().getAbsolutePath())) {
                    imageFolder.get(i).setSelected(true);
                }
            }
        }
    }

    private void bindClicks() {
        // The folder name opens the popup and cancel closes the screen, while nextTv returns the
        // result and preview opens the viewer.
        binding.toolbarLayout.folder.setOnClickListener(view -> onFolderButtonClick(view));
        binding.toolbarLayout.cancel.setOnClickListener(view -> onCloseClick(view));
        binding.toolbarLayout.nextTv.setOnClickListener(view -> onDoneClick(view));
        binding.preview.setOnClickListener(view -> onNextClick(view));
    }

    private void loadFolders() {
        // The loader instance is not kept. Its callback stores the folders, marks prior
        // selections, and then posts the grid rebuild through HandlerUtil instead of building the
        // grid inside the callback.
        new PhotoFolderLoader(context, LoaderManager.getInstance(this)) {
            @Override
            public void onFoldersLoaded(ArrayList<PhotosFolderInfo> folders) {
                PhotosUI.this.folders = folders;
                markSelectedImages(selectedImages, PhotosUI.this.folders);
                HandlerUtil.post(() -> {
                    showCurrentFolder();
                });
            }
        };
    }

    @Override
    public void OnDisSelect(ArrayList<ImageInfo> selectedImages) {
        // The adapter hands over its selection list, which replaces the field, so the next adapter
        // built for another folder starts from it.
        this.selectedImages = selectedImages;
        updateNextButton(binding.toolbarLayout.nextTv, selectedImages.size());
        updateConfirmButton(!this.selectedImages.isEmpty());
    }

    @Override
    public void OnFolderClick(int currentFolder) {
        // With an empty folder list only the popup is dismissed; otherwise the toolbar title, the
        // stored index and the grid all switch to the chosen folder.
        if (!folders.isEmpty()) {
            binding.toolbarLayout.folderName.setText(folders.get(currentFolder).getName());
            this.currentFolderIndex = currentFolder;
            loadFolderImages(currentFolder);
        }
        folderPopup.dismiss();
    }

    @Override
    public void OnSelect(ArrayList<ImageInfo> selectedImages) {
        this.selectedImages = selectedImages;
        updateNextButton(binding.toolbarLayout.nextTv, selectedImages.size());
        updateConfirmButton(!this.selectedImages.isEmpty());
    }

    private void showCurrentFolder() {
        loadFolderImages(currentFolderIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission request's result is handled here: with storage access the folders
        // are loaded, and without it the screen closes.
        if (requestCode == PermissionHelper2.requestCode) {
            if (PermissionHelper2.hasStoragePermissions(this)) {
                loadFolders();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = WbComposePicLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adaptTopBarView(findViewById(R.id.view_target_35));
        }
        // The caller must pass a selection list under SELECTED_IMG_LIST, because its size is read
        // below without a null check; the limit defaults to 9 when the extra is absent.
        selectedImages = getIntent().getParcelableArrayListExtra(SELECTED_IMG_LIST);
        PicMaxNumber = getIntent().getIntExtra("selectedImgNuMbers", 9);
        currentFolderIndex = 0;
        context = this;

        //权限
        new PermissionHelper2().requestStoragePermissions(this, aBoolean -> handlePermission(aBoolean));

        // The buttons are set from the incoming selection before any folder loads, so a screen
        // opened with prior picks starts with them enabled.
        updateNextButton(binding.toolbarLayout.nextTv, selectedImages.size());
        bindClicks();
        updateConfirmButton(!selectedImages.isEmpty());
        ActivityInfo.endTraceActivity(getClass().getName());
    }

}
