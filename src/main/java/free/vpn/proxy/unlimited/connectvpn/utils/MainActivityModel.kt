/*
 * Tracks the connection running state as LiveData for the main screen by listening for broadcasts
 * with action com.ts.action.activity. load() sets the state to false, registers the receiver, then
 * asks the service for its state through ServiceBroadcaster, so a reply updates the value.
 * onCleared unregisters the receiver, and because unregistering a receiver that was never
 * registered throws, load() must have been called first.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import free.vpn.proxy.unlimited.connectvpn.MyApplication

class MainActivityModel(application: Application) : AndroidViewModel(application) {

    /**
     * Used as lazy initializers; each call creates a LiveData that has no value yet.
     */
    private class ConnectedStateFactory: () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }
    private class EventStateFactory: () -> MutableLiveData<String> {
        override fun invoke(): MutableLiveData<String> {
            return MutableLiveData()
        }
    }
    val isRunning : MutableLiveData<Boolean> by lazy (ConnectedStateFactory())
    val routingMode : MutableLiveData<String> by lazy (EventStateFactory())

    private val msgReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives null and a missing extra gives 0, and neither matches a branch,
            // so the state stays unchanged.
            val key = intent?.getIntExtra("key", 0)
            // Code 31 sets running to true, and codes 32 and 41 set it to false.
            // ServiceBroadcaster.enabled mirrors the value each time.
            if (key == 31) {
                isRunning.value = true
                ServiceBroadcaster.enabled = true
            } else if (key == 32) {
                isRunning.value = false
                ServiceBroadcaster.enabled = false
            } else if (key == 41) {
                isRunning.value = false
                ServiceBroadcaster.enabled = false
            }
        }
    }

    fun load() {
        isRunning.value = false
        // From API 33 an export flag is required; older versions instead limit senders to holders
        // of the package-specific permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplication<MyApplication>().registerReceiver(msgReceiver, IntentFilter("com.ts.action.activity"),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            getApplication<MyApplication>().registerReceiver(msgReceiver, IntentFilter("com.ts.action.activity"),
                getApplication<MyApplication>().packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }

        // The request is sent only after registration so that the reply cannot arrive before the
        // receiver is ready.
        ServiceBroadcaster.sendToService(getApplication(), 1, "")
    }

    override fun onCleared() {
        getApplication<MyApplication>().unregisterReceiver(msgReceiver)
        super.onCleared()
    }
}
