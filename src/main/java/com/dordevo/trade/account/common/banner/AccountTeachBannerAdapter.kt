/*
 * Feeds a looping image banner. With two or more items it reports Int.MAX_VALUE positions and
 * folds each one back onto the real list by modulo, so the pager can scroll either way almost
 * endlessly. Starting at getInitialPosition leaves room to scroll backward. submitList replaces
 * the data, and each bound page loads its image and forwards clicks to onItemClick.
 */
package com.dordevo.trade.account.common.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import binding2.TeachBannerBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.controls.image.ImageLoaderHolder

class AccountTeachBannerAdapter(private val fragment: Fragment, private val onItemClick: (TeachAdvertiseBean.ImagesBean) -> Unit) :
    RecyclerView.Adapter<AccountTeachBannerAdapter.BannerViewHolder>() {

    private val items = mutableListOf<TeachAdvertiseBean.ImagesBean>()

    // ==========================================
    // 核心：无限循环与位置映射
    // ==========================================

    override fun getItemCount(): Int {
        // 表面数量设为 Int.MAX_VALUE，制造无限循环的视觉效果
        return if (items.isEmpty()) 0 else if (items.size == 1) 1 else Int.MAX_VALUE
    }

    /** 获取真实的数据索引，防止数组越界 */
    fun toRealPosition(position: Int): Int {
        // getItemCount is 0 for an empty list, so no bind indexes items with this value.
        if (items.isEmpty()) return 0
        return position % items.size
    }

    /** 获取初始居中位置，保证第一页显示的是 items[0] */
    fun getInitialPosition(): Int {
        if (items.size <= 1) return 0
        // 取 Int.MAX_VALUE / 2，再减去它对图片总数的余数，确保整除并落在正中间
        val middle = Int.MAX_VALUE / 2
        // Rounds the middle down to a multiple of the item count. For example, with 4 items,
        // 1073741823 minus 3 gives 1073741820, which maps to index 0.
        return middle - (middle % items.size)
    }

    // ==========================================
    // 数据更新
    // ==========================================

    /** 替换本地数据并刷新全部条目 */
    fun submitList(data: List<TeachAdvertiseBean.ImagesBean>) {
        items.clear()
        items.addAll(data)
        // A full refresh is used because the reported count can jump between 0, 1 and
        // Int.MAX_VALUE.
        notifyDataSetChanged()
    }

    // ==========================================
    // ViewHolder 绑定
    // ==========================================

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // 把超大 position 换算成真实 index 再交给 bind 绘制图片
        holder.bind(items[toRealPosition(position)])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = TeachBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }

    inner class BannerViewHolder(private val binding: TeachBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TeachAdvertiseBean.ImagesBean) {
            ImageLoaderHolder.getLoader().loadImage(binding.ivBanner, item.imageUrl)

            // The listener is reset on every bind, so a recycled page reports its current item
            // rather than the one it showed before.
            binding.root.onMultiClickWithDefaults {
                onItemClick(item)
            }
        }
    }
}
