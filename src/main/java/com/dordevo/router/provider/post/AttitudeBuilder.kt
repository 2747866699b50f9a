/*
 * A fluent holder of attitude-comment options for postCommentByAttitude. Each setter stores one
 * value and returns the same builder. Other code can read the properties but can write them only
 * through the setters.
 */
package com.dordevo.router.provider.post

class AttitudeBuilder {

    var attitudeObjStr: String? = null
        private set
    var isAttitude: Boolean = false
        private set
    /**
     * Defaults to empty and is never null, unlike attitudeObjStr.
     */
    var gioFrom: String = ""
        private set

    fun setAttitudeObjStr(attitudeObjStr: String?): AttitudeBuilder {
        this.attitudeObjStr = attitudeObjStr
        return this
    }

    fun setIsAttitude(isAttitude: Boolean): AttitudeBuilder {
        this.isAttitude = isAttitude
        return this
    }

    fun setGioFrom(gioFrom: String): AttitudeBuilder {
        this.gioFrom = gioFrom
        return this
    }
}
