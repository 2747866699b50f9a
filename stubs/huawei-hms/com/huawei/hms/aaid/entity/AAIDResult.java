// Stand-in for Huawei Mobile Services' AAIDResult (see stubs/huawei-hms/.../HmsInstanceId.java).
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    public String id;
}
