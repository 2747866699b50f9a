/*
 * Refreshes the cached stock-to-owner JSON and the in-memory lookup built from it. run hands
 * refreshStockUsers to TaskRunner, and that method downloads the file, parses it into
 * StockDisplayUtil and stores the raw text in AppSettings. getStockEnterpriseBean asks the
 * in-memory lookup first and otherwise scans the cached file.
 */
package com.draledor.stock.db.service.task

import android.annotation.SuppressLint
import android.text.TextUtils
import app.asset.AssetLoader
import common.json.JsonParser
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.FileReadUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.StockDisplayUtil
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean
import task.TaskRunner
import java.io.File
import net.zendezo.FileDownloader

class UpdateStockUserTask : Runnable{
    private val cacheDir = AssetLoader.getInstance().dirPath
    private val fileName: String = "stock_user.json"
    private fun refreshStockUsers(task: UpdateStockUserTask) {
        //更新个股所属资产人名称
        val file = FileDownloader.create(
            AppConfigBean.getCommons().stockUserUrl,
            task.fileName + ".tmp"
        )
            .setDirectory(task.cacheDir)
            .execute()
        // The download goes to a .tmp name and replaces stock_user.json only if a file came back,
        // so a failed download leaves the previous copy to be read below.
        if (file.exists()) {
            file.renameTo(File(task.cacheDir, task.fileName))
        }
        val fileStr = FileReadUtils.readFileInDir(task.cacheDir, task.fileName)
        val enterpriseBeans: MutableList<StockEnterpriseBean?>? = JsonParser.parseArray(
            fileStr,
            StockEnterpriseBean::class.java
        )
        //刷新内存的数据
        StockDisplayUtil.setEnterprises(enterpriseBeans)
        AppSettings.setStockEnterpriseRelativeList(fileStr)
    }

    fun getStockEnterpriseBean(dataType: String, stockCode: String): StockEnterpriseBean {
        var result= StockDisplayUtil.findEnterprise(dataType, stockCode)
        if(result!=null)
        {
            return result
        }

        //读取目录下文件
        var fileStr = FileReadUtils.readFileInDir(cacheDir, fileName)
        val enterpriseBeans = JsonParser.parseArray(
            fileStr,
            StockEnterpriseBean::class.java
        )
        for (bean in enterpriseBeans) {
            // A match needs both fields equal, and TextUtils.equals counts two nulls as equal.
            if (TextUtils.equals(bean.dataType, dataType) && TextUtils.equals(
                    bean.stockCode,
                    stockCode
                )
            ) {
                return bean
            }
        }
        return  result!!
    }
    @SuppressLint("CheckResult")
    override fun run() {
        // Passes this task so refreshStockUsers reads its cacheDir and fileName.
        TaskRunner.run { refreshStockUsers(this@UpdateStockUserTask) }
    }
}
