/*
 * Yields the ViewModelStore of an owner that is resolved lazily. The first invoke triggers the
 * Lazy, and later calls reuse its value.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
