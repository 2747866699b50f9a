/*
 * A view model with no state or behaviour beyond what BaseVM provides.
 */
package com.dordevo.positionchange.vm

import android.app.Application
import com.draledor.viewmodel.BaseVM

public class BrokerIndustryListViewModel(application: Application) : BaseVM(application) {
}
