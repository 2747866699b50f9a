/*
 * Pages a fixed list of ready-made views. Each view is added to the container when its position is
 * instantiated and serves as its own key, so isViewFromObject compares by identity.
 */
package com.draledor.stock.ui.usercenter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewAdapter(viewList: List<View>) : PagerAdapter() {
    private val views = viewList

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

}
