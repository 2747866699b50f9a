/*
 * Helpers that switch on Android's layout-bounds debug drawing for a view through reflection;
 * mockDebugDraw has an empty body.
 */
package com.dordevo.hs_design_token.debug

import android.view.View
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

fun mockAttachInfo(view: View){
    try {
        // Looks for a mutable mAttachInfo member, then sets mDebugLayout on that object to true; a
        // lookup or access failure is swallowed, and a view not yet attached leaves it unchanged.
        view::class.memberProperties.filterIsInstance<KMutableProperty<*>>().find {it.name=="mAttachInfo" }?. let {prop ->
            prop.isAccessible=true
            val attachInfo=prop.getter.call(view)
            if(attachInfo !=null ){
                val debug_layout =attachInfo::class.declaredMemberProperties.filterIsInstance<KMutableProperty<*>>().find { it.name=="mDebugLayout" } ?: return
                debug_layout.isAccessible=true
                debug_layout.setter.call(attachInfo,true)
            }
        }

    }
    catch (_: Throwable) {//找不到忽略
    }
}
@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun mockSetShowingLayoutBounds(view: View, debug:Boolean){
    // Picks the first public method with this name, whatever its parameters; if none exists
    // nothing happens, while invoke errors propagate.
    view.javaClass.methods.find { it.name=="setShowingLayoutBounds"}?.apply {
        this.isAccessible=true
        this.invoke(view,debug)
    }
}
fun mockDebugDraw(view: View){
}
