package com.dordevo.trade.condorder.createcond.common.data

import android.widget.EditText

/**
 * 输入框与其附带的事件
 * */

class EditTextRunnablePair(val editText: EditText?, val runnable: Runnable?)
