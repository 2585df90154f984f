// Stand-in for the Firebase core Flutter plugin, which no reachable registry serves: its shared pool.
package io.flutter.plugins.firebase.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FlutterFirebasePlugin {
    val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()
}
