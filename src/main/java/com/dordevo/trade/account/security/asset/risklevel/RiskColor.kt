/*
 * Maps a risk level code to a resolved color: "1" to "4" pick the safe, warning, danger and close
 * margin colors, and null or any other string gets the secondary text color.
 */
package com.dordevo.trade.account.security.asset.risklevel

import com.dordevo.trade.account.R
import com.draledor.common.tools.toResColor

/**转换成资金穿仓风险点相关的颜色值*/
fun String?.getRiskColor(): Int {
    val color = when(this){
        "1"->{
            R.color.margin_risk_safe_new
        }

        "2"->{
            R.color.margin_risk_warning_new
        }

        "3"->{
            R.color.margin_risk_danger_new
        }

        "4"->{
            R.color.margin_risk_close_new
        }

        else->{
            R.color.hs_text_second
        }
    }
    return color.toResColor()
}
