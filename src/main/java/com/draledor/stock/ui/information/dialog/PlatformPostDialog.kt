/*
 * Bottom sheet that offers several ways to start a post: a short post, a long-text post, writing
 * on a computer by scanning a QR code, and the draft list. When the view is created it asks for
 * two mission point values, and each reply fills in its own label. It also shows the draft entry
 * only when cached drafts exist. Each tap notifies the optional PostActionListener. The computer
 * path runs through showScanDialog, the camera scanner (request 10005), onActivityResult and
 * showScanLoginConfirm, which opens a confirm page (request 101) and calls the scan-login API.
 */
package com.draledor.stock.ui.information.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import api.ApiServices
import callback.ResultObserver
import com.dordevo.community.R
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.post.PostDraftListUI
import com.dordevo.post.utils.PostDraftCache
import com.draledor.activity.CommonActivity
import com.draledor.common.context.AcpApplication
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.weibo.common.WeiboLauncher
import com.draledor.stock.weibo.common.dialog.SocialDialog
import com.draledor.stock.weibo.usercenter.scan.ScanLoginConfirmFragment
import com.xys.libzxing.zxing.activity.CaptureActivity
import app.ui2.PermissionHelper2

/**
 * paramFrom is passed unchanged to both WeiboLauncher post openers and defaults to null.
 */
class PlatformPostDialog(private val paramFrom: String? = null) : BaseBottomDialog() {
    /**
     * Set through setOnClickEventListener; while it is null, every tap still performs its own
     * action and only the notification is skipped.
     */
    private var clickListener: PostActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_platform_post
    }

    override fun canDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 查询任务点数
        val missionProvider = MissionPointProvider(activity)
        // The two requests are independent; each callback writes only to its own label, so the
        // order in which the replies arrive does not matter.
        missionProvider.getMissionPoint(
            "point_type_post",
            false,
            PostPointCallback(view)
        )
        missionProvider.getMissionPoint(
            "point_type_post_long",
            false,
            PostLongPointCallback(view)
        )
        view.findViewById<ImageView>(R.id.ivPost).setOnClickListener {
            // When login is needed, no editor opens and the listener is not notified, but the
            // sheet is still dismissed.
            if (!LoginStateUtil.needLogin()) {
                WeiboLauncher.openPostWithParam(activity, paramFrom)
                clickListener?.onPost()
            }
            dismiss()
        }
        view.findViewById<ImageView>(R.id.ivLongText).setOnClickListener {
            if (!LoginStateUtil.needLogin()) {
                WeiboLauncher.openPostReturnToFocus(activity, paramFrom)
                clickListener?.onLongTextPost()
            }
            dismiss()
        }
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            clickListener?.onClose()
            dismiss()
        }
        // Unlike the other entries, this one does not dismiss the sheet, so the fragment stays
        // alive to receive the scanner and confirm-page results in onActivityResult.
        view.findViewById<Layer>(R.id.layerComputer).setOnClickListener {
            clickListener?.onComputerPost()
            openComputerEditor()
        }
        // 显示草稿箱入口
        val count = PostDraftCache(AcpApplication.getInstance()).countDrafts()
        val tvDraft = view.findViewById<TextView>(R.id.tvPostDraft)
        // With zero drafts the entry is hidden, though its text is still formatted with the count.
        tvDraft.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvDraft.text = ResourceUtils.getFormattedString(R.string.post_draft_with_number, count)
        tvDraft.setOnClickListener {
            val intent = Intent()
            activity?.let { intent.setClass(it, PostDraftListUI::class.java) }
            startActivity(intent)
            clickListener?.onDraft()
            dismiss()
        }
    }

    /**
     * Keeps the dialog's root view so the reply can find its label; a point of 5 shows "+5". Until
     * a reply arrives, the label keeps its layout visibility.
     */
    class PostPointCallback(private val anchorView: View) : MissionPointProvider.PointCallback {
        @SuppressLint("SetTextI18n")
        override fun onPoint(point: Int) {
            anchorView.findViewById<TextView>(R.id.tvPointPost).run {
                visibility = View.VISIBLE
                text = "+$point"
            }
        }
    }

    class PostLongPointCallback(private val anchorView: View) : MissionPointProvider.PointCallback {
        @SuppressLint("SetTextI18n")
        override fun onPoint(point: Int) {
            anchorView.findViewById<TextView>(R.id.tvPointPostLong).run {
                visibility = View.VISIBLE
                text = "+$point"
            }
        }
    }

    private fun openComputerEditor() {
        // Two tracking events are logged before the scan prompt appears.
        EventTracker2.logContextEvent(context, "Editor_WritWComputer", "编辑器-用电脑写icon")
        EventTracker2.logEventArgs("PostingPage_FunctionClicks", "发帖页面快捷功能点击数", arrayOf("type", "长文"), arrayOf("para", "电脑编写"))

        showScanDialog()
    }

    private fun showScanDialog() {
        val discussH5Url = AppConfigBean.getH5Url().snsLongStatusEditor
        val scanDialog = SocialDialog(activity)
        scanDialog.showScanDialog(discussH5Url)
        // The right button asks for the camera permission and then dismisses the prompt at once,
        // without waiting for the permission result.
        scanDialog.setRightButton(ResourceUtils.getStringById(R.string.wb_scan_qr)) { view: View? ->
            val activity = scanDialog.context ?: return@setRightButton
            PermissionHelper2().requestPermissions(
                activity,
                ResourceUtils.getStringById(R.string.cm_camera_permission_desc),
                arrayOf(Manifest.permission.CAMERA)
            ) { isGranted: Boolean ->
                if (!isGranted && !PermissionHelper2.hasPermissions(
                        this.activity,
                        arrayOf(Manifest.permission.CAMERA)
                    )
                ) {
                    ToastUtil.showShortToast(R.string.please_grant_camera_permission)
                    return@requestPermissions
                }
                // Starting the scanner from this fragment routes its result back to
                // onActivityResult here, under request code 10005.
                startActivityForResult(
                    Intent(
                        this.activity,
                        CaptureActivity::class.java
                    ), 10005
                )
                EventTracker2.logContextEvent(
                    this.activity,
                    "Editor_ScanQRCode",
                    "编辑器-电脑写弹窗扫描二维码按钮"
                )
            }
            scanDialog.dismiss()
        }
        scanDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is dropped, except from the confirm page (101), which may be
        // cancelled without data.
        if (data == null && requestCode != 101) return
        // A successful scan hands the "result" string extra to showScanLoginConfirm.
        if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            val scanResult = data?.getStringExtra("result")
            showScanLoginConfirm(scanResult)
        } else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            activity?.let {
                PermissionHelper2()
                    .requestPermissions(
                        it,
                        ResourceUtils.getStringById(R.string.cm_camera_permission_desc),
                        arrayOf(Manifest.permission.CAMERA)
                    ) { isGranted: Boolean ->
                        if (isGranted) startActivityForResult(
                            Intent(activity, CaptureActivity::class.java),
                            10005
                        ) else ToastUtil.showShortToast(R.string.please_grant_camera_permission)
                    }
            }
        }
    }

    private fun showScanLoginConfirm(scanResult: String?) {
        scanResult?.let {
            // The uuid is the text after the last slash: "x/y/abc" gives "abc". A string without a
            // slash gives index -1 + 1 = 0, so the whole string is used.
            val uuid = it.substring(it.lastIndexOf("/") + 1, it.length)
            val bundle = Bundle()
            bundle.putString("uuid", uuid)
            // 打开扫码登录确认页
            CommonActivity.ActivityBuilder()
                .setTargetClass(ScanLoginConfirmFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle)
                .startFragmentForResult(this, 101)
            // The login request is sent while the confirm page opens; they are not sequenced
            // against each other.
            ApiServices.getCommunityApi().scanQrLogin(uuid)
                .subscribe(object : ResultObserver<BaseBean>() {
                    override fun onResult(data: BaseBean) {
                        // A null fragmentManager means the sheet is no longer attached, so the
                        // dismissal is skipped.
                        if (fragmentManager == null) return
                        dismissAllowingStateLoss()
                    }
                })
        }
    }

    fun setOnClickEventListener(clickListener: PostActionListener) {
        this.clickListener = clickListener
    }

    /**
     * Each method mirrors one tap. onPost and onLongTextPost fire only after the login check
     * passes, while onComputerPost fires before the scan prompt opens.
     */
    interface PostActionListener {
        fun onPost()
        fun onLongTextPost()
        fun onClose()
        fun onComputerPost()
        fun onDraft()
    }

    companion object
}
