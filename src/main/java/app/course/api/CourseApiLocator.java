/*
 * Returns a CourseAPI by passing the CourseAPI interface class to ApiFactory.create on every call.
 */
package app.course.api;

import com.dordevo.course.api.CourseAPI;

import app.api2.ApiFactory;

public final class CourseApiLocator {

    public static CourseAPI getCourseApi() {
        return ApiFactory.create(CourseAPI.class);
    }

}
