package com.dordevo.stat

import app.model6.StringEntry

interface IStatistics {
    /**
     * Records a named event; entries are optional extra data attached to it.
     */
    fun track(name: String, desc: String, vararg entries: StringEntry)

    /**
     * @param page 使用Activity 或者 Fragment
     * @param title 标题，如spy，配合page使用
     */
    fun trackPage(page: Any, title: String?)
}
