// Stand-in for the behaviour-captcha SDK's sensor collectors (com.drabelio.android.phone.zbehavior.sensor),
// which no registry serves: only the sensor types the app's SensorData names, each with the name its
// samples are recorded under.
package com.drabelio.android.phone.zbehavior.sensor;

public final class SensorCollectors {
    private SensorCollectors() {
    }

    public enum SensorType {
        MAGNETIC("magnetic"),
        GYROSCOPE("gyroscope");

        private final String sensorName;

        SensorType(String sensorName) {
            this.sensorName = sensorName;
        }

        public String getSensorName() {
            return sensorName;
        }
    }
}
