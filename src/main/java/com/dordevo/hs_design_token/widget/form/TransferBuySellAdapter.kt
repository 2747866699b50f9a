/*
 * Adapts a list of ButtonEntity records to BuySellButton. Each entity's checked flag picks between
 * its checked and default colours. Tapping a cell makes it the only checked one and passes that
 * entity's bs value to the listener. Until setBtnList supplies data, the count is zero and nothing
 * is drawn.
 */
package com.dordevo.hs_design_token.widget.form

import android.content.Context
import com.dordevo.hs_design_token.ext.dpToPx

class TransferBuySellAdapter(button: BuySellButton, private val context: Context, private var listener: ((Int)->Unit)?): BaseCellAdapter(button) {

    /**
     * One cell's data; the colour fields are colour ints used as they are, and isar puts the text
     * to the left of the icon.
     */
    data class ButtonEntity(
        var bs: Int,
        var name: String,
        var checked: Boolean,
        var enableClick: Boolean,
        var checkedBg: Int,
        var checkedDefaultBg: Int,
        var checkedTextBg: Int,
        var checkedTextDefaultBg: Int,
        var drawableID: Int,
        var iconColorDefault: Int,
        var isar:Boolean,
    )

    private val buySellButton = button

    private var btnList: MutableList<ButtonEntity> = mutableListOf()


    override fun getCount(): Int {
        return btnList.size
    }

    override fun isEnabled(index: Int): Boolean {
        return btnList[index].enableClick
    }

    override fun getBackgroundColor(index: Int): Int {
        return if (btnList[index].checked){
            btnList[index].checkedBg
        }else{
            btnList[index].checkedDefaultBg
        }
    }

    override fun getIconRes(index: Int): Int {
        return btnList[index].drawableID
    }

    override fun getIconColor(index: Int): Int {
        return if (btnList[index].checked){
            btnList[index].checkedBg
        }else{
            btnList[index].iconColorDefault
        }
    }

    override fun getTextColor(index: Int): Int {
        return if (btnList[index].checked){
            btnList[index].checkedTextBg
        }else{
            btnList[index].checkedTextDefaultBg
        }
    }

    override fun getDimAlpha(index: Int): Float {
        return 0.3f
    }

    override fun geTobliqueWidth(): Float {
        return 9f.dpToPx(context)
    }

    override fun getSpacing(): Float {
        return 4f.dpToPx(context)
    }

    override fun getText(index: Int): String {
        return btnList[index].name
    }

    override fun isTextLeft(index: Int): Boolean {
        return btnList[index].isar
    }
    /**
     * Unchecks every other entity so exactly one stays checked, then reports the tapped entity's
     * bs.
     */
    override fun onItemClick(index: Int) {
        btnList.forEachIndexed { i, entity ->
            entity.checked = i == index
        }
        listener?.invoke(btnList[index].bs)
    }

    /**
     * The list is kept by reference, so later edits to it show at the next draw; the current index
     * becomes the first checked entity, or -1 when none is checked.
     */
    fun setBtnList(btnList: MutableList<ButtonEntity> ){
        this.btnList = btnList
        this.buySellButton.setCurrentIndex(btnList.indexOfFirst { it.checked })
    }

}
