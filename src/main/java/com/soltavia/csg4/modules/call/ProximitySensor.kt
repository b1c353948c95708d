/*
 * Turns proximity-sensor readings into NEAR or FAR and publishes each change through dispatcher.
 * It registers itself for the default proximity sensor on construction. It keeps the last
 * published value so that repeated readings are suppressed.
 */
package com.soltavia.csg4.modules.call

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.prireto.sc3.commons.ProximityType
import org.koin.core.KoinComponent
import org.koin.core.inject

class ProximitySensor : KoinComponent, SensorEventListener {

    private val context: Context by inject()
    private var proximity: ProximityType
    val dispatcher: CsgSimpleEventDispatcher<ProximityType>

    init {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // Starting at FAR means a first FAR reading is not dispatched; only a first NEAR reading
        // is.
        proximity = ProximityType.FAR
        dispatcher = CsgSimpleEventDispatcher()

        sensorManager.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_PROXIMITY) {
            return
        }

        val maximumRange = event.sensor.maximumRange
        // Half the sensor's maximum range splits the two states: with a 5 cm range, a reading of 3
        // gives FAR, while 2.5 or less gives NEAR.
        val newProximity =
            if (event.values[0] > maximumRange * 0.5f) ProximityType.FAR else ProximityType.NEAR

        if (newProximity != proximity) {
            proximity = newProximity
            dispatcher.dispatch(proximity)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
