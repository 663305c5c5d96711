/*
 * Adapts a function that yields a ViewModelStoreOwner; each invoke calls it again and caches
 * nothing.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
