/*
 * Retrofit service for course data. Every request is a POST, most of them multipart with form
 * parts. Each call returns a MainThreadObservable wrapping either an Rs result or a course bean
 * directly.
 */
package com.dordevo.course.api

import com.dordevo.course.bean.CourseHomeBean
import com.dordevo.course.bean.CourseInfo
import com.dordevo.course.bean.CourseInfoBean
import com.dordevo.course.bean.CourseItemInfo
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface CourseAPI {

    @POST("/cms/course/addPoint")
    fun addPointCourse(): MainThreadObservable<Rs<BaseBean>>

    /**
     * Null arguments are passed straight to the parts; the request is still made.
     */
    @POST("/cms/course/getCourseInfo")
    @Multipart
    fun getCourseInfo(
        @Part("id") id: String?,
        @Part("apiVersion") apiVersion: Int?
    ): MainThreadObservable<CourseInfo>

    @POST("/cms/course/getCourseItemInfo")
    @Multipart
    fun getCourseItemInfo(@Part("itemId") itemId: String?): MainThreadObservable<CourseItemInfo>

    @POST("/cms/college/courseItemInfo")
    @Multipart
    fun getLastCourseInfo(@Part("courseItemId") courseItemId: String?): MainThreadObservable<Rs<CourseInfoBean>>

    @Multipart
    @POST("/cms/college/indexDisplay")
    fun getCourseHome(@Part("apiVersion") apiVersion: String?): MainThreadObservable<CourseHomeBean>
}
