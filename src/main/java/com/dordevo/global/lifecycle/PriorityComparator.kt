/*
 * Orders lifecycle services by ascending getPriority() value, so a lower number sorts first.
 */
package com.dordevo.global.lifecycle

import kotlin.comparisons.compareValues

class PriorityComparator<T> : Comparator<IApplicationLifecycleService>{
    override fun compare(o: IApplicationLifecycleService, o1: IApplicationLifecycleService): Int {
        return compareValues(o.getPriority(), o1.getPriority())
    }
}
