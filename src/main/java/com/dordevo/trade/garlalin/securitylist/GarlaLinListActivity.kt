/*
 * Hosts the capital-flow list screen reached by the route "/account/garlaLin" and picks which list
 * fragment fills its container. An exchange type that passes isCryptoHbl gets the crypto fragment.
 * Otherwise gray-scale switch "107" chooses between the securitylistnew fragment and the older one
 * in this package. Whichever is chosen receives the whole intent extras, so the keys written by
 * putArgs, start or the redirect template are what it gets.
 */
package com.dordevo.trade.garlalin.securitylist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.cryptolist.GarlaLinListCryptoFragment
import com.dordevo.trade.common.baseactivity.TransBaseActivity
import com.draledor.common.tools.FragmentHelper
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import trade.binding.GarlaLinListActivityBinding

/**
 * The template maps the exchangeType and fundJourParentTypes parameters to String extras named
 * exactly like ARGS_EXCHANGE_TYPE and ARGS_FUND_JOUR_PARENT_TYPES, so those constants and these
 * keys must change together.
 */
@com.dordevo.annotation.Redirect(androidType ="/account/garlaLin", redirectType = ["""
            garlaLin
            资金流水
            {
                "exchangeType": "",
                "fundJourParentTypes": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "argsExchangeType",
                        "value": "#{exchangeType}"
                    },
                    {
                        "classType": "String",
                        "key": "defaultFundJourParentTypes",
                        "value": "#{fundJourParentTypes}"
                    }
                ]
            }
        """])
@Route(path = "/account/garlaLin")
class GarlaLinListActivity : TransBaseActivity() {
    private lateinit var mBinding: GarlaLinListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The start and end trace calls bracket all of creation, including inflating the binding
        // and placing the fragment.
        com.welvilio.sdk.agent.engine.external.ActivityInfo.startTraceActivity(GarlaLinListActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        mBinding = GarlaLinListActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        initView()
        com.welvilio.sdk.agent.engine.external.ActivityInfo.endTraceActivity(GarlaLinListActivity::class.java.getName())
    }

    private fun initView() {
        mBinding.titleBar.setLeftViewOnclickListener {
            finish()
        }
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            when {
                 // Order matters: the crypto check runs first, so a crypto exchange type never
                 // gets the newer security fragment, even when the gray-scale switch is on.
                 intent.getStringExtra(ARGS_EXCHANGE_TYPE).isCryptoHbl() -> GarlaLinListCryptoFragment.newInstance(intent.extras)
                GrayScaleManager.instance.checkGrayScale("107") -> com.dordevo.trade.garlalin.securitylistnew.GarlaLinListFragment.newInstance(intent.extras)
                else -> GarlaLinListFragment.newInstance(intent.extras)
            }
        , R.id.flContainer)
    }

    companion object {
        const val ARGS_EXCHANGE_TYPE = "argsExchangeType"
        const val ARGS_FUND_JOUR_PARENT_TYPES = "defaultFundJourParentTypes"

        @JvmStatic
        @JvmOverloads
        fun putArgs(intent: Intent, exchangeType: String, fundJourParentTypes: String? = null) {
            intent.putExtra(ARGS_EXCHANGE_TYPE, exchangeType)
            intent.putExtra(ARGS_FUND_JOUR_PARENT_TYPES, fundJourParentTypes)
        }

        @JvmStatic
        fun start(context: Context?, exchangeType: String?, fundJourParentTypes: String?) {
            // A null context starts nothing.
            context ?: return

            // Both values are stored even when null, under the same keys that putArgs uses.
            val bundle = Bundle().apply {
                putString(ARGS_EXCHANGE_TYPE, exchangeType)
                putString(ARGS_FUND_JOUR_PARENT_TYPES, fundJourParentTypes)
            }
            val intent = Intent(context, GarlaLinListActivity::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
