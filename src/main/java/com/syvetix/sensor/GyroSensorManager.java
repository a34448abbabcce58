/*
 * Turns gyroscope angular speed into roll, pitch and yaw angles in degrees by adding up speed ×
 * elapsed time for each sensor event. Each angle is then clamped to ±m_maxDegree. All state is
 * static and shared: Initialize registers the listener and zeroes the angles. Dispose unregisters
 * the listener and drops the references; it needs a prior Initialize, which IsDisposable reports.
 */
package com.syvetix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class GyroSensorManager {
    private static SensorManager m_sensorManager;
    private static Sensor        m_gyroSensor;
    private static SensorEventListener m_gyroListener;

    private static long  m_timestamp;
    private static double m_maxDegree;

    private static double m_roll;    // x
    private static double m_pitch;   // y
    private static double m_yaw;     // z

    private GyroSensorManager() {
    }

    public static void Initialize(Context context) {
        m_sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        m_gyroSensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        m_gyroListener = new GyroscopeListener();

        m_timestamp = 0;
        // The default limit is ±720 degrees, two full turns either way, until SetRange changes it.
        m_maxDegree = 720.0f;

        Reset();

        m_sensorManager.registerListener(m_gyroListener, m_gyroSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public static boolean IsDisposable() {
        return m_sensorManager != null;
    }

    public static void Dispose() {
        // m_sensorManager must be set here; IsDisposable is the check callers use before calling
        // this.
        m_sensorManager.unregisterListener(m_gyroListener, m_gyroSensor);
        m_sensorManager = null;
        m_gyroSensor    = null;
        m_gyroListener  = null;
        Reset();
    }

    public static void Reset() {
        m_roll  = 0.0f;
        m_pitch = 0.0f;
        m_yaw   = 0.0f;
    }

    public static void SetRange(double degree) {
        m_maxDegree = degree;
    }

    public static double GetRoll() {
        return m_roll;
    }

    public static double GetPitch() {
        return m_pitch;
    }

    public static double GetYaw() {
        return m_yaw;
    }

    /**
     * Clamps to the closed range [-m_maxDegree, m_maxDegree]. With a limit of 720, 800 becomes
     * 720, -900 becomes -720, and 300 stays 300.
     */
    private static double FitToRange(double value) {
        if (m_maxDegree < value) {
            return m_maxDegree;
        }

        if (-m_maxDegree > value) {
            return -m_maxDegree;
        }

        return value;
    }

    private static class GyroscopeListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            // A repeated timestamp would give dt = 0, so the event is skipped.
            if (sensorEvent.timestamp == m_timestamp) {
                return;
            }

            // The first event after Initialize has no earlier one to measure from: it only sets
            // the time base.
            if (m_timestamp == 0) {
                m_timestamp = sensorEvent.timestamp;
                return;
            }

            // nanoseconds to seconds
            double dt = (sensorEvent.timestamp - m_timestamp) / 1E09;
            m_timestamp = sensorEvent.timestamp;

            // Speed in rad/s times seconds gives radians, which are converted to degrees. For
            // example, 0.5 rad/s over 0.02 s is 0.01 rad, about 0.573°.
            m_roll  += Math.toDegrees(sensorEvent.values[0] * dt);
            m_pitch += Math.toDegrees(sensorEvent.values[1] * dt);
            m_yaw   += Math.toDegrees(sensorEvent.values[2] * dt);

            m_roll  = FitToRange(m_roll);
            m_pitch = FitToRange(m_pitch);
            m_yaw   = FitToRange(m_yaw);
        }
    }
}
