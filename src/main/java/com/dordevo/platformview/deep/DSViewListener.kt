/*
 * Callbacks through which DeepViewFactory hands back a built share view with its JSON,
 * bargain-point data, an image path, or a load failure.
 */
package com.dordevo.platformview.deep

import android.view.View
import com.dordevo.platformview.deep.bean.DsBargainPointBean

interface DSViewListener {
    fun onViewCreateSuccess(dsView: View, dsJson: String)
    fun onBargainPointSuccess(bargainPointData: DsBargainPointBean)
    fun onImagePathSuccess(imgPath: String)
    fun onLoadFailed()
}
