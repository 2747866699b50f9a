/*
 * One sensor reading: x, y and z values, an optional vector, the sensor name in behavior and a
 * timestamp. flatData reduces it to a four-element JSON array of a numeric sensor type code
 * followed by x, y and z, each passed through FloatUtils.round with 8. The type code comes from
 * comparing behavior with the SensorCollectors.SensorType names.
 */
package com.drabelio.android.phone.zbehavior.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors;

import vv.FloatUtils;

public class SensorData extends BehaviorData {
    private float x;
    private float y;
    private float z;

    /**
     * Not part of the flatData output; only carried and shown in toString.
     */
    private float[] vector;
    /**
     * Sensor name; it alone decides the type code that flatData emits.
     */
    protected String behavior;
    protected Long timestamp;

    /**
     * 传感器类型编码，表示传感器的不同
     */
    private int sensorTypeCode() {
        // A magnetic name gives 1 and a gyroscope name gives 2; any other name gives 0, so an
        // unknown sensor is indistinguishable from the default.
        if (TextUtils.equals(SensorCollectors.SensorType.MAGNETIC.getSensorName(), this.behavior)) {
            return 1;
        } else if (TextUtils.equals(SensorCollectors.SensorType.GYROSCOPE.getSensorName(), this.behavior)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Element order is fixed as code, x, y, z; for example a gyroscope reading flattens to [2, x,
     * y, z]. The vector and timestamp are left out.
     */
    @Override
    public JSONArray flatData() {
        JSONArray flatData = new JSONArray();
        flatData.add(sensorTypeCode());
        flatData.add(FloatUtils.round(x, 8));
        flatData.add(FloatUtils.round(y, 8));
        flatData.add(FloatUtils.round(z, 8));
        return flatData;
    }

    public String getBehavior() {
        return behavior;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public float[] getVector() {
        return vector;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVector(float[] vector) {
        this.vector = vector;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", vector=" + vector +
                ", behavior=" + getBehavior() +
                ", timestamp=" + getTimestamp() +
                '}';
    }
}
