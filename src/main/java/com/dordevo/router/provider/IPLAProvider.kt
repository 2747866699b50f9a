/*
 * PLA provider whose IProvider init defaults to PlaProviderDefaults.init. The other methods hand
 * out fragment instances or classes for the caller to host, report a PLA type, and take data
 * updates.
 */
package com.dordevo.router.provider

import android.content.Context
import androidx.fragment.app.Fragment
import app.launch.PlaProviderDefaults
import com.alibaba.android.arouter.facade.template.IProvider
import com.dordevo.router.provider.callback.PLADataCallback
import com.draledor.fragment.BaseFragment

interface IPLAProvider : IProvider {

    override fun init(context: Context?) {
        PlaProviderDefaults.init(this, context)
    }

    fun plaTopFragment(callback: PLADataCallback?): BaseFragment

    fun plaFragment(): BaseFragment

    /**
     * Returns a Fragment class rather than an instance, so the caller must create the fragment
     * itself.
     */
    fun claPLAFragment(): Class<out Fragment>

    fun getPlaType(): Int

    fun optionFragment(): Class<out Fragment>

    fun gexHelperFragment(): BaseFragment

    fun updateData(list: List<String>, dataType: Int, originalCode: String?)
}
