/*
 * Implementers return the View used as a popup target.
 */
package com.dordevo.news_other_channel

import android.view.View

interface IDeleteRecommendListener {
    fun popupTargetView(): View
}
