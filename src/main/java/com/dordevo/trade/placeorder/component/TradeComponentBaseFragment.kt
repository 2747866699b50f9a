/*
 * Base class for trade component fragments: once the view exists, it passes the shared order
 * parameters to its view model, then runs three empty hooks in a fixed order for subclasses to
 * override.
 */
package com.dordevo.trade.placeorder.component

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment

abstract class TradeComponentBaseFragment : HsLoadDataFragment() {


    open fun initView(){

    }

    open fun onAfterInitView(){

    }

    open fun onAfterBind(){

    }

    /**
     * Activity-scoped, so every component fragment in the same activity shares this instance.
     */
    val placeOrderVM: PlaceOrderVM by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pass the shared order parameters to a view model that accepts them
        (viewModel as? IBringInParam)?.bringInParam(placeOrderVM.bringInNewOrderParams,placeOrderVM.entrustOrder)
        // Runs after the parameters are passed, so initView can already use them.
        initView()
        onAfterInitView()
        onAfterBind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
