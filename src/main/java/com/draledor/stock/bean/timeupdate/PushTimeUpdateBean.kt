/*
 * Holds the timestamps, elapsed times, stock details and connection address for one pushed quote
 * update, with every field nullable and defaulting to null. clone gives a shallow copy, and
 * dataType can also be set from an Int.
 */
package com.draledor.stock.bean.timeupdate

import com.draledor.common.domain.IBean

data class PushTimeUpdateBean(
            var topic_ID: Long? = null,
            var sourceTime: Long? = null,
            var sourceRecvTime: Long? = null,
            var sourcePushTime: Long? = null,
            var appGet_Time: Long? = null,
            var showData_Time: Long? = null,
            var sourceRecvElapsedTime: Long? = null,
            var sourcePush_RecvElapsedTime: Long? = null,
            var sourceTotal_ElapsedTime:Long? = null,
            var clientShowData_ElapsedTime: Long? = null,
            var stock_code: String? = null,
            var stock_name: String? = null,
            var dataType: String? = null,
            var source_page: String? = null,
            var hq_conn_ip: String? = null
): IBean, Cloneable{
        /**
         * 实现浅copy
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            // Object.clone copies the field references as they are, and succeeds because the class
            // implements Cloneable.
            return super.clone()
        }
        fun setDataType(dataType: Int?) {
                // A null Int leaves dataType null, and 5 is stored as "5".
                this.dataType = dataType?.toString()
        }
}
