/*
 * Declares a button view that is an HSDTTextView with DTMarker added and no members of its own;
 * its style attribute defaults to the platform textViewStyle.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.textview.HSDTTextView

class DTBaseButtonComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : HSDTTextView(context, attrs, defStyleAttr), DTMarker{


}
