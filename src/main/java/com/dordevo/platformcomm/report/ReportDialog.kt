/*
 * Shows a full-screen report dialog for a status, comment, user or live session and submits the
 * report with an optional reason text and images. A factory method stores the target and a "from"
 * code in the arguments, and onCreate turns them into target id, target user id and source fields
 * through handleBundle. onViewCreated registers with EventBus and builds the view: the reason
 * grid, a draft restored for the same from/targetId pair, the image grid and the photo-picker
 * launcher. submitReport builds a ReportWithPicBean from these fields and the selected reason
 * index. Each time the view is destroyed the draft is saved, and onDestroy puts back the host
 * window's soft input mode.
 */
package com.dordevo.platformcomm.report

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.dordevo.platformcomm.R
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.ReportResultBean
import com.dordevo.platformcomm.platform.bean.ReportWithPicBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.util.ReportDraftUtils
import com.dordevo.router.constant.CommunityClass
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.SimpleTextWatcher
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.ScDialogReportBinding
import handler.HandlerUtil
import router.ProviderHub
import statistics.InputMethodHelper
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class ReportDialog : DialogFragment(), ReportImageAdapter.OnImageActionListener {
    companion object {
        /**
         * Each factory stores its target under its own argument key, and handleBundle only reads
         * the key matching "from": "1" reads status, "5"/"8" comments, "6" live_details, "7" user.
         */
        fun of(status: Status?, from: String): ReportDialog {
            val bundle = Bundle()
            bundle.putSerializable("status", status)
            bundle.putString("from", from)
            val dialog = ReportDialog()
            dialog.arguments = bundle
            return dialog
        }

        fun of(comments: Comment?, from: String): ReportDialog {
            val bundle = Bundle()
            bundle.putSerializable("comments", comments)
            bundle.putString("from", from)
            val dialog = ReportDialog()
            dialog.arguments = bundle
            return dialog
        }

        fun of(user: ForumUser?, from: String): ReportDialog {
            val bundle = Bundle()
            bundle.putSerializable("user", user)
            bundle.putString("from", from)
            val dialog = ReportDialog()
            dialog.arguments = bundle
            return dialog
        }

        fun of(liveDetails: LiveDetails?, from: String): ReportDialog {
            val bundle = Bundle()
            bundle.putSerializable("live_details", liveDetails)
            bundle.putString("from", from)
            val dialog = ReportDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var binding: ScDialogReportBinding
    /**
     * Reason list from the view model; selectedIndex indexes into it when submitting.
     */
    private var items: List<ItemBean>? = null
    private lateinit var resultLaunch: ActivityResultLauncher<Intent>

    private var fromType : String?=null
    private var status: Status? = null
    private var comment: Comment? = null
    private var liveDetails: LiveDetails? = null
    /**
     * The target fields start as empty strings, handleBundle may set them to null, and
     * submitReport maps null back to "".
     */
    private var targetId: String? = ""
    private var targetUserId: String? = ""
    private var source: String? = ""
    private var targetUser: ForumUser? = null

    /**
     * Shared by the image adapters, the draft and the picker; restoreDraft and the picker result
     * replace the whole list rather than adding to it.
     */
    private var selectedImages = ArrayList<ImageInfo>()
    private val viewModel: ReportDialogViewModel by viewModels()

    private var resultListener: ReportResultListener? = null

    /**
     * Host window's input mode, captured in onCreate before it is overridden and restored in
     * onDestroy; null when there was no activity window.
     */
    private var hostSoftInputMode: Int? = null

    /**
     * 初始化view
     */
    private fun initView(view: View?) {
        if(view==null){
            return
        }
        binding.closeIv.setOnClickListener { dismiss() }
        // The root covers the whole screen (see setDialogWindow), so a tap outside the card
        // dismisses; the card containers take their own clicks and only reset the scroll.
        binding.root.setOnClickListener { dismiss() }
        binding.dialogCl.setOnClickListener { resetScroll() }
        binding.contentCl.setOnClickListener { resetScroll() }
        binding.detailContentEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The window is in adjust-nothing mode and does not resize for the keyboard, so a
                // spacer is shown and the content scrolls by the grid height minus 60dp. Example:
                // a 300px grid at density 3 scrolls 300 − 180 = 120px; a shorter grid gives a
                // negative value and scrolls up.
                binding.placeView.visibility = View.VISIBLE
                binding.contentNsv.scrollBy(0, binding.reportItemsRv.height - 60.dpToPxInt())
            }
        }
        binding.detailContentEt.setOnEditorActionListener { _, actionId, event ->
            if (EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_SEND == actionId
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                    // Returning false keeps the editor's default action handling after this small
                    // nudge.
                    binding.contentNsv.scrollBy(0, 24.dpToPxInt())
                }
            false
            }

        setupReportItems()

        binding.detailContentEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(sequence, start, before, count)
                if (sequence != null) {
                    // The counter group appears once the text reaches 200 characters. While it is
                    // shown, each change posts a 30dp scroll after 150 ms so the counter stays in
                    // view.
                    binding.textCountGroup.visibility = if (sequence.length >= 200) {
                        HandlerUtil.postDelayed({ binding.contentNsv.scrollBy(0, 30.dpToPxInt()) }, 150)
                        View.VISIBLE }else View.GONE
                }
            }
        })

        // Order matters: restoreDraft may swap selectedImages for the draft list, so the image
        // grid must be built after it to show that list. The launcher is registered here, before
        // onStart.
        restoreDraft()
        setupImageGrid()
        registerPhotoLauncher()
        observeReportResult()

        binding.submitTv.setOnClickListener {
            submitReport()
        }
    }

    private fun setupReportItems() {
        items = viewModel.initReportData(fromType)
        // The index starts at 0, so submitting without tapping a reason uses the first item.
        selectedIndex = 0
        binding.reportItemsRv.apply {
            // English gets two columns with no end margin and the English item layout; other
            // languages get three columns with an 8dp end margin.
            layoutManager = if (LanguageUtils.isEnglishSelected()) {
                val layoutParams = binding.reportItemsRv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = 0
                binding.reportItemsRv.layoutParams = layoutParams
                GridLayoutManager(activity, 2)
            } else {
                val layoutParams = binding.reportItemsRv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = 8.dpToPxInt()
                binding.reportItemsRv.layoutParams = layoutParams
                GridLayoutManager(activity, 3)
            }
            adapter = ReportItemAdapter(
                if (LanguageUtils.isEnglishSelected()) R.layout.sc_item_report_en else R.layout.sc_item_report,
                this@ReportDialog,
                activity,
                items
            )
        }
    }

    private fun setupImageGrid() {
        binding.imgListRv.setHasFixedSize(true)
        binding.imgListRv.isNestedScrollingEnabled = false
        binding.imgListRv.layoutManager = GridLayoutManager(context, 4)
        val adapter = ReportImageAdapter(selectedImages, context, true)
        adapter.setListener(this)
        binding.imgListRv.adapter = adapter
    }

    private fun restoreDraft() {
        // Drafts are keyed by fromType and targetId, the same pair saveDraft writes. Images are
        // replaced only when the draft holds an image list.
        val draftData = ReportDraftUtils.getReportData(fromType, targetId)
        binding.detailContentEt.setText(draftData?.reportText)
        draftData?.reportImg?.let {
            selectedImages = it
        }
    }

    private fun registerPhotoLauncher() {
        resultLaunch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                // The picker returns the full selection under "selectedImglist", which replaces
                // the current list and rebuilds the grid. A cancelled result or missing data
                // leaves the selection as it is, and exceptions are logged and ignored.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data ?: return@registerForActivityResult
                    data.getParcelableArrayListExtra<ImageInfo>("selectedImglist")
                        ?.let { images ->
                            selectedImages = images
                            setAdapter(images)
                        }
                }
            } catch (e: Exception) {
                Logger.error(javaClass.simpleName, e.message)
            }
        }
    }

    private fun observeReportResult() {
        // Each emission forwards success, with a null flag treated as false, and then dismisses.
        viewModel.repoStateBean.observe(viewLifecycleOwner) { state ->
            resultListener?.onResult(state.isPostSucceed ==true)
            dismiss()
        }
    }

    //重置页面
    fun resetScroll(){
        // Undoes what the focus listener did: hides the keyboard and the spacer and scrolls back
        // to the top.
        InputMethodHelper.hideSoftInput(binding.detailContentEt, context)
        binding.placeView.visibility = View.GONE
        binding.contentNsv.scrollTo(0,0)
    }

    fun getItems(): List<ItemBean>?{
        return items
    }

    //提交举报结果
    fun submitReport(){
        // A null item list or name gives an empty reason. sourceType is fromType turned into a
        // string, while the raw fromType is also passed on.
        val currentReportType = items?.get(selectedIndex)?.name ?:""
        val targetId = targetId ?:""
        val targetUserId = targetUserId ?:""
        val sourceType = fromType.toString()
        val source = source ?:""
        val content = binding.detailContentEt.text.toString()
        val reportWithPicBean = ReportWithPicBean(targetId,targetUserId,currentReportType,sourceType,source,content, fromType, selectedImages)
        // The dialog is dismissed right after handing off to the view model, and that dismissal
        // runs onDestroyView, which saves the draft.
        viewModel.submitReport(activity, reportWithPicBean)
        // Sends a tracking event with the chosen reason's trackText.
        CommunitySensorManager.reportComplaint(items?.get(selectedIndex)?.trackText)
        dismiss()
    }

    /**
     * Same grid setup as setupImageGrid, but built on the picker's returned list with the
     * two-argument adapter constructor.
     */
    private fun setAdapter(mSelectImgList: ArrayList<ImageInfo>?) {
        binding.imgListRv.setHasFixedSize(true)
        binding.imgListRv.isNestedScrollingEnabled = false
        binding.imgListRv.layoutManager = GridLayoutManager(context, 4)
        val adapter = ReportImageAdapter(mSelectImgList, context)
        adapter.setListener(this)
        binding.imgListRv.adapter = adapter
    }

    private fun saveDraft() {
        ReportDraftUtils.saveReportData(fromType, targetId, binding.detailContentEt.text.toString(), selectedImages)
    }

    override fun onAddClick() {
        // Passes the current selection and a limit of 6 so the picker starts from what is already
        // chosen.
        jumpToPhotosUI(activity as Activity, selectedImages, 6)
    }

    override fun onImageDeleted() {
        resetScroll()
    }

    fun handleBundle(bundle: Bundle?) {
        if (bundle != null) {
            // A missing "from" falls back to "1", the status case. Unknown codes leave the target
            // fields at their empty-string defaults.
            fromType = bundle.getString("from", "1")
            when (fromType) {
                "1"-> {
                    status = bundle.getSerializable("status") as Status?
                    targetId = status?.statisticsId

                    targetUserId = status?.user?.id
                    source = status?.source
                }
                "5","8"-> {
                    comment = bundle.getSerializable("comments") as Comment?
                    targetId = comment?.id

                    targetUserId = comment?.user?.id
                    source = comment?.source
                }
                "6" ->{//直播
                    liveDetails = bundle.getSerializable("live_details") as LiveDetails?
                    targetUser = liveDetails?.host
                    // Unlike the other branches, this one converts the id with toString, so
                    // missing live details give the string "null" rather than null.
                    targetId = liveDetails?.id.toString()

                    targetUserId = targetUser?.id
                }
                "7"->{//用户
                    // targetId 被举报内容的id
                    // targetUserId 被举报内容作者的id
                    targetUser = bundle.getSerializable("user") as ForumUser?
                    targetId = targetUser?.id

                    // When a user is reported, the content id and the author id are both the
                    // user's id.
                    targetUserId = targetUser?.id
                }
            }
        }
    }

    fun jumpToPhotosUI(
        activity: Activity,
        mSelectImgList: ArrayList<ImageInfo>?,
        size: Int
    ) {
        // The picker activity class comes from the community provider. Its result key must match
        // the one read in registerPhotoLauncher.
        val intent = Intent(activity, ProviderHub.getCommunityProvider().getActivityClass(CommunityClass.PHOTO_UI))
        intent.putParcelableArrayListExtra("selectedImglist", mSelectImgList)
        intent.putExtra("selectedImgNuMbers", size)
        // resultLaunch is set in initView, so this works only after the view has been created.
        resultLaunch.launch(intent)
    }

    /**
     * A fun interface, so a caller can pass a lambda.
     */
    fun interface ReportResultListener {
        fun onResult(isSuccessful: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startCreateFragment(activity, this)
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseBottomDialog)
        // The host mode is saved before being replaced. setDialogWindow sets adjust-nothing on the
        // dialog window again in onStart.
        hostSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Arguments are parsed here, before the view exists, so targetId and fromType are ready
        // when restoreDraft runs.
        handleBundle(arguments)
        ActivityInfo.endCreateFragment(activity, this)
    }

    /**
     * Written by ReportItemAdapter when a reason is tapped and read by submitReport.
     */
    private var selectedIndex = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ActivityInfo.startTraceFragment(ReportDialog::class.java.name)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own card visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ScDialogReportBinding.inflate(inflater, container, false)
        val root = binding.root
        ActivityInfo.endTraceFragment(ReportDialog::class.java.name)

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the picker launcher and gives the host activity back its original keyboard
        // mode.
        resultLaunch.unregister()
        EventBus.getDefault().unregister(this)
        hostSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onDestroyView() {
        // The draft is saved every time the view goes away, whether the dialog was closed or
        // submitted, so reopening for the same target restores the text and images.
        saveDraft()
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(activity, this)
        super.onStart()
        setDialogWindow()
        ActivityInfo.endOnStartFragment(activity, this)
    }

    private fun setDialogWindow() {
        if (dialog != null) {
            val window = dialog?.window
            val params = window?.attributes
            // A full-screen window anchored at the bottom, so the layout decides where the visible
            // card sits.
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            params?.gravity = Gravity.BOTTOM
            window?.attributes = params
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    private fun onReportResultChange(result: ReportResultBean?) {
        if (resultListener!=null) {
            resultListener!!.onResult(result?.isPostSucceed ?:false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportStatuesChanged(result: ReportResultBean?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before initView, so events arriving while the view is being built are
        // received.
        EventBus.getDefault().register(this)
        initView(view)
    }

    private class ReportItemAdapter internal constructor(
        layoutId: Int,
        private val reportDialog: ReportDialog,
        activity: FragmentActivity?,
        list: List<ItemBean>?
    ) :
        HeaderFooterAdapter<ItemBean>(activity, list, layoutId) {

        /**
         * Draws the selected reason in the accent color and the others in the primary text color,
         * and marks the item view selected to match.
         */
        override fun convert(helper: ItemViewHolder?, item: ItemBean) {
            helper?.setText(R.id.report_item_tv, item.name)
            val tvColor: Int
            if (item.selected) {
                helper?.getItemView()?.isSelected = true
                tvColor = ResourceUtils.getColor(R.color.accent)
            } else {
                helper?.getItemView()?.setSelected(false)
                tvColor = ResourceUtils.getColor(R.color.hs_text_primary)
            }
            if (helper != null) {
                helper.setTextColor2(R.id.report_item_tv, tvColor)

                helper.getItemView()?.setOnClickListener { view ->
                    if (reportDialog.getItems() == null || reportDialog.getItems()!!.isEmpty()) return@setOnClickListener
                    reportDialog.resetScroll()
                    // Single selection: all items are cleared, the tapped position is marked and
                    // stored as selectedIndex, and the whole grid is redrawn. Example: tapping the
                    // third cell sets selectedIndex to 2, so submitReport uses items[2].
                    for (i in reportDialog.getItems()!!) {
                        i.selected = false
                    }
                    reportDialog.getItems()!![helper.getPosition()].selected = true
                    reportDialog.selectedIndex = helper.getPosition()
                    notifyDataSetChanged()
                }
            }
        }
    }
}
