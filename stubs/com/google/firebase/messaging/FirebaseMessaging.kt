// Plain stand-in for the Firebase Cloud Messaging client: the push service itself is not rebuilt,
// this only lets the project's code run.
package com.google.firebase.messaging

class FirebaseMessaging {
    /** Told that a new token was stored; the real client syncs it with the push service. */
    fun h() {}
}
