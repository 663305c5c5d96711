/*
 * Holds one service at a time; unregister clears it only for that same instance, not a newer one.
 */
package control

import android.app.Service

/**
 * Keeps the running proxy service.
 */
object ServiceRegistry {
    var service: Service? = null
        private set

    fun register(service: Service) {
        this.service = service
    }

    fun unregister(service: Service) {
        if (this.service === service) this.service = null
    }
}
