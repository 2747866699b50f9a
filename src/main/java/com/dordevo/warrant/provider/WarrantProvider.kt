/*
 * An ARouter provider routed at "/warrant/provider" that implements IWarrantProvider. It opens
 * warrant screens and tells callers which Fragment classes to host for each warrant view. Every
 * screen opener returns silently when given a null context or activity, except openStockDetail.
 * That method requires only a bundle and forwards the activity unchecked to the quotes provider.
 * The class keeps no state, and init does nothing.
 */
package com.dordevo.warrant.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.IWarrantProvider
import com.dordevo.warrant.detail.IssuingWarrantsFragment
import com.dordevo.warrant.detail.RelatedWarrantFragment
import com.dordevo.warrant.detail.StockOutstandingSpreadFragment
import com.dordevo.warrant.detail.WarrantFundFlowFragment
import com.dordevo.warrant.detail.WarrantSfitFragmentNew
import com.dordevo.warrant.ui.WarrantFundFlowUI
import com.dordevo.warrant.ui.WarrantSfitFragment
import com.dordevo.warrant.ui.WarrantTabFragment
import com.dordevo.warrant.ui.WarrantsDataUI
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.AppUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import router.ProviderHub

@Route(path = "/warrant/provider")
class WarrantProvider: IWarrantProvider {

    override fun init(context: Context?) {
    }

    override fun openWarrantWithBundle(context: Context?, bundle: Bundle?) {
        if (context == null) {
            return
        }
        // Hosts WarrantTabFragment inside CommonActivity with the title bar turned off, passing
        // the caller's bundle through as is, even when it is null.
        CommonActivity.ActivityBuilder()
            .setTargetClass(WarrantTabFragment::class.java)
            .setBundle(bundle)
            .setTitleBar(false).start3(context)
    }


    override fun openWarrantFromActivity(activity: Activity?, bundle: Bundle?) {
        activity ?: return
        val intent = Intent()
        // Extras are copied only when a bundle is given, so WarrantsDataUI may start with no
        // extras.
        if (bundle != null) intent.putExtras(bundle)
        AppUtil.startActivityWithIntent(activity, WarrantsDataUI::class.java, intent)
    }

    override val warrantSfitFragment: Class<out Fragment>
        get() = WarrantSfitFragment::class.java

    override val warrantSfitFragmentNew: Class<out Fragment>
        get() = WarrantSfitFragmentNew::class.java

    override fun openWarrantHome(activity: Activity?) {
        activity ?: return
        AppUtil.startActivity(activity, WarrantFundFlowUI::class.java)
    }

    /**
     * Opens the same WarrantFundFlowUI screen as openWarrantHome, with no extras.
     */
    override fun openWarrantGarlaLin(activity: Activity?) {
        activity ?: return
        AppUtil.startActivity(activity, WarrantFundFlowUI::class.java)
    }

    override fun openStockDetail(activity: Activity?, bundle: Bundle?) {
        bundle ?: return
        // Reads name, stock_code and stock_type from the bundle. Under Bundle defaults, missing
        // keys give null strings and 0 for the type.
        val stock = StockBaseInfo(bundle.getString("name"), bundle.getString("stock_code"), bundle.getInt("stock_type"))
        // The activity is not null-checked here. It goes to the quotes provider together with the
        // original bundle.
        ProviderHub.getQuotesProvider().openStockDetail(activity, stock, bundle)
    }

    /**
     * The detail getters return Fragment classes, not instances, so the caller creates and hosts
     * them.
     */
    override val detailWarrantFundFlowFragment: Class<out Fragment>
        get() = WarrantFundFlowFragment::class.java

    override val detailIssuingWarrantsFragment: Class<out Fragment>
        get() = IssuingWarrantsFragment::class.java

    override val detailStockOutstandingSpreadFragment: Class<out Fragment>
        get() = StockOutstandingSpreadFragment::class.java

    override val detailRelatedWarrantFragment: Class<out Fragment>
        get() = RelatedWarrantFragment::class.java

}
