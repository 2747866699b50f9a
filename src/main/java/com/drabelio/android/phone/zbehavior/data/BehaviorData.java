/*
 * Serializable base type for behavior samples; flatData returns null unless a subclass overrides
 * it.
 */
package com.drabelio.android.phone.zbehavior.data;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class BehaviorData implements Serializable {

  public JSONArray flatData() {
    return null;
  }
}
