/*
 * Bean store that keeps its data under the "report" subdirectory.
 */
package com.dordevo.report

import app.storage.AbstractBeanStore

class Persistence : AbstractBeanStore()
{
    override fun getSubDirs(): String = "report"
}
