// Stand-in for the geolocator plugin's location types, which no reachable registry serves.
package com.baseflow.geolocator.location

import android.location.Location

fun interface PositionChangedCallback {
    fun onPositionChanged(location: Location?)
}

object LocationMapper {
    /** The location as the map sent to Dart, or null for no location. */
    fun toHashMap(location: Location?): HashMap<String, Any>? {
        if (location == null) return null
        return hashMapOf(
            "latitude" to location.latitude,
            "longitude" to location.longitude,
            "accuracy" to location.accuracy.toDouble(),
            "altitude" to location.altitude,
            "speed" to location.speed.toDouble(),
            "timestamp" to location.time)
    }
}
