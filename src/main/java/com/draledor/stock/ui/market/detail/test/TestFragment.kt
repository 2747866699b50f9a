/*
 * Shows a test menu whose buttons each open a chart demo screen inside CommonActivity. Arguments
 * received through parseArgs are kept in bundle and passed unchanged to every screen it launches,
 * so each demo gets the same input. When the view is created, it turns off swipe-back on a
 * SwipeBackActivity host, sets the title, then wires six buttons, one per target fragment class.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.TransKFragment
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import me.imid.swipebacklayout.lib.app.SwipeBackActivity
import base.presenter.Presenter

class TestFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Holds the arguments captured by parseArgs and stays null until that runs. Each click handler
     * reads the property when the click happens, not when the listener is attached, so the value
     * current at click time is the one forwarded.
     */
    private var bundle: Bundle? = null

    override fun getLayoutRes() = R.layout.qt_fragment_test


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here and captured by every click handler below as the context that starts each
        // screen.
        val activity = getActivity()
        // The as? cast skips hosts of any other type, so swipe-back is only switched off on a
        // SwipeBackActivity.
        activity?.apply {
            (this as? SwipeBackActivity)?.setSwipeBackEnable(false)
        }
        hsTitleBar?.apply {
            setTitleText("测试")
        }
        // Every button below builds the same launch: target class, the shared bundle and the title
        // bar on. Only the target class differs.
        view.findViewById<View>(R.id.up_down).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(UpAndDownFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }
        view.findViewById<View>(R.id.window).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(com.draledor.stock.ui.market.detail.test.TouchFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }
        view.findViewById<View>(R.id.drag).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(com.draledor.stock.ui.market.detail.test.DragFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }
        view.findViewById<View>(R.id.bar).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(com.draledor.stock.ui.market.detail.test.BarFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }
        view.findViewById<View>(R.id.commonCandle).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(com.draledor.stock.ui.market.detail.test.CommonCandleFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }

        view.findViewById<View>(R.id.kLine).apply {
            onMultiClickWithDefaults {
                CommonActivity
                    .ActivityBuilder()
                    .setTargetClass(TransKFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start(activity)
            }
        }
    }

    /**
     * Keeps the raw arguments for later forwarding, then returns whatever the base class decides.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        bundle = args
        return super.parseArgs(context, args)
    }

    companion object

}
