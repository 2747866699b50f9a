/*
 * Mutable, Serializable redirect target; all three fields default to null.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean
import java.io.Serializable

data class RedirectValueBean( var url:String ? = null
,  var title:String ? = null
,   var type:String ? = null
,  ):Serializable,IBean
