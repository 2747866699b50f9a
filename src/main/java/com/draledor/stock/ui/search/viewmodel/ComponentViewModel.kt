/*
 * Publishes a list of integers through LiveData; setComponentNums ignores null, so observers keep
 * the previous value.
 */
package com.draledor.stock.ui.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ComponentViewModel : ViewModel(){
    val componentNums: MutableLiveData<List<Int>> = MutableLiveData() // 成复股数
    fun setComponentNums(nums: List<Int>?){
        nums ?: return
        componentNums.value = nums
    }
}
