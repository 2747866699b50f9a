/*
 * Stand-in for AppGallery Connect's core implementation (com.huawei.agconnect.core.a): the single
 * connect.ConnectCore the app creates; ConnectCore declares nothing for it to do.
 */
package com.huawei.agconnect.core.a;

import connect.ConnectCore;

public final class a_2 extends ConnectCore {
}
