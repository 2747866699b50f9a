/*
 * Shows a full-height bottom dialog where the user edits and picks news channels in a four-column
 * grid, sharing state with the parent fragment through ChannelsViewModel. initRecyclerView wires
 * an ItemTouchHelper, an EditChannelAdapter and an IEditChannelAction callback, then observes
 * three LiveData values. These push the "my" and "more" channel lists into the adapter after
 * applying the crypto-channel flag through withCryptoNewsChannelVisibility. On any dismissal, the
 * adapter's current lists are committed back to the view model and edit mode is switched off,
 * which requires onViewCreated to have run first.
 */
package com.dordevo.news.chn

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.news.R
import com.dordevo.news.chn.viewmodel.ChannelsViewModel
import com.dordevo.platformcomm.chn.NewsChannel
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import androidx.recyclerview.widget.GridLayoutManager

@SuppressLint("NotifyDataSetChanged")
class EditChannelDialog : BaseBottomDialog() {

    /**
     * Scoped to the parent fragment so dialog and host share lists, selection and edit mode;
     * requireParentFragment throws if this dialog has no parent fragment.
     */
    private val channelsViewModel : ChannelsViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var rvChannels: RecyclerView

    override fun isFullHeight(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.ns_edit_channels
    }

    private fun isCryptoChannelEnabled(): Boolean {
        // A flag that has not been set yet counts as enabled, so crypto channels show by default.
        return channelsViewModel.cryptoChannelEnabled.value ?: true
    }

    /**
     * The flag is passed as a lambda so it is read when each list arrives, not when the observer
     * was registered; a null list leaves the adapter unchanged.
     */
    private fun updateMyChannels(adapter: EditChannelAdapter, isEnabled: () -> Boolean, channels: List<NewsChannel>?) {
        channels?.let { adapter.setMyChannels(it.withCryptoNewsChannelVisibility(isEnabled())) }
    }

    private fun updateMoreChannels(adapter: EditChannelAdapter, isEnabled: () -> Boolean, channels: List<NewsChannel>?) {
        channels?.let { adapter.moreChannels = it.withCryptoNewsChannelVisibility(isEnabled()) }
    }

    /**
     * Re-reads the latest value of both lists from the view model, so a flag change updates the
     * grid without waiting for new list emissions.
     */
    private fun updateCryptoVisibility(adapter: EditChannelAdapter, isEnabled: Boolean) {
        channelsViewModel.getMyChannels().value?.let {
            adapter.setMyChannels(it.withCryptoNewsChannelVisibility(isEnabled))
        }
        channelsViewModel.getMoreChannels().value?.let {
            adapter.moreChannels = it.withCryptoNewsChannelVisibility(isEnabled)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvChannels = view.findViewById(R.id.rv_channels)
        initRecyclerView(rvChannels)
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // Four-column grid with vertical scrolling disabled
        val layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerView.layoutManager = layoutManager
        val itemTouchCallback = ItemTouchCallback()
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        val outLeftChannelActionHandle = object : IEditChannelAction {
            override fun setEditMode(isEdit: Boolean) {
                val editMode = channelsViewModel.editMode
                // Registers the redraw observer only while editMode has none, so repeated toggles
                // do not stack observers; every later change redraws the whole grid.
                if (!editMode.hasObservers()) {
                    editMode.observe(viewLifecycleOwner) {
                        recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
                editMode.value = isEdit
            }

            override fun isSelected(channel: NewsChannel): Boolean {
                return channel == channelsViewModel.getSelected().value
            }

            override fun onItemClick(moreChannels: List<NewsChannel>) {
                channelsViewModel.showMark.value = channelsViewModel.isShowNewsMark(moreChannels)
            }

            override fun selectChannel(channel: NewsChannel) {
                // Dismissing also runs onDismiss, which commits the adapter's current lists and
                // clears edit mode.
                dismissAllowingStateLoss()
                channelsViewModel.getSelected().value = channel
            }

            override fun isEditMode(): Boolean {
                return channelsViewModel.editMode.value ?: false
            }
        }
        val adapter = EditChannelAdapter(requireContext(), itemTouchHelper, outLeftChannelActionHandle)
        recyclerView.adapter = adapter
        val isCryptoEnabled = { isCryptoChannelEnabled() }
        // The lookup reads the adapter's view types, so it can only be built once the adapter
        // exists.
        layoutManager.spanSizeLookup = ItemSpanSizeLookup(adapter)
        channelsViewModel.getMyChannels().observe(viewLifecycleOwner) { updateMyChannels(adapter, isCryptoEnabled, it) }
        channelsViewModel.getMoreChannels().observe(viewLifecycleOwner) { updateMoreChannels(adapter, isCryptoEnabled, it) }
        channelsViewModel.cryptoChannelEnabled.observe(viewLifecycleOwner) { updateCryptoVisibility(adapter, it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The cast assumes initRecyclerView installed an EditChannelAdapter; rvChannels is
        // lateinit and throws if onViewCreated never ran.
        val adapter = rvChannels.adapter as EditChannelAdapter
        channelsViewModel.commitMyChannels(adapter.getMyChannels(), adapter.moreChannels)
        channelsViewModel.editMode.value = false
    }

    override fun onStart() {
        // Sets the window height to 90% of the screen before super.onStart, e.g. a 2000 px screen
        // gives 1800 px.
        dialog?.window?.attributes?.apply { this.height =
            (UiUtil.getScreenHeight(context) * 0.9f).toInt()
        }
        super.onStart()
    }

}
