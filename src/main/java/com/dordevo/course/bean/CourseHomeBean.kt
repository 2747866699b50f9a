package com.dordevo.course.bean

import com.alibaba.fastjson.JSONArray
import com.draledor.common.domain.BaseBean

/**
 * The course home: its content blocks as raw JSON, which HsCourseFragment parses block by block.
 */
class CourseHomeBean : BaseBean() {
    var contents: JSONArray? = null
}
