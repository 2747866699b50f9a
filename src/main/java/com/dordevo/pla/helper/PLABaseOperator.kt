/*
 * Holds a replaceable SinglePLAData parameter that subclasses may override updateParam to handle.
 */
package com.dordevo.pla.helper

import com.dordevo.pla.bean.SinglePLAData

open class PLABaseOperator {

  var plaParam: SinglePLAData = SinglePLAData()

  open fun updateParam(param: SinglePLAData) {
    this.plaParam = param
  }

}
