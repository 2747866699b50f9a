package com.dordevo.trade.condorder.girdextension.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.draledor.common.domain.IBean

// 已删除的回测结果是否展示的bean
@Entity(tableName = "back_test_result_delete_operate")
data class BackTestResultDeleteOperateBean(
    @PrimaryKey
    @ColumnInfo(name="stockCode") var stockCode: String,
    @ColumnInfo(name="isDelete")var isDelete: Boolean,
    ) : IBean
