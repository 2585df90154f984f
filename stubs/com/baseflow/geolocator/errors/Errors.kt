// Stand-in for the geolocator plugin's error types, which no reachable registry serves.
package com.baseflow.geolocator.errors

enum class ErrorCodes {
    errorWhileAcquiringPosition;

    fun toDescription() = when (this) {
        errorWhileAcquiringPosition -> "The position could not be acquired."
    }
}

fun interface ErrorCallback {
    fun onError(errorCode: ErrorCodes)
}
