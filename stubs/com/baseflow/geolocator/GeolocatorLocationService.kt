// Plain stand-in for the geolocator plugin's location service, which no reachable registry serves.
package com.baseflow.geolocator

class GeolocatorLocationService {
    companion object {
        /** The running service as the plugin keeps it; the stand-in runs none. */
        var x: GeolocatorLocationService? = null
    }
}
