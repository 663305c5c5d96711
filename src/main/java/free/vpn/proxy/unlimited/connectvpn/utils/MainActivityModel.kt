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

    private class ConnectedStateFactory: () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }
    private class EventStateFactory: () -> MutableLiveData<Any> {
        override fun invoke(): MutableLiveData<Any> {
            return MutableLiveData()
        }
    }
    val connectedState : MutableLiveData<Boolean> by lazy (ConnectedStateFactory())
    val eventState : MutableLiveData<Any> by lazy (EventStateFactory())

    private val msgReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val key = intent?.getIntExtra("key", 0)
            if (key == 31) {
                connectedState.value = true
                ServiceBroadcaster.setEnabled(true)
            } else if (key == 32) {
                connectedState.value = false
                ServiceBroadcaster.setEnabled(false)
            } else if (key == 41) {
                connectedState.value = false
                ServiceBroadcaster.setEnabled(false)
            }
        }
    }

    fun connect() {
        connectedState.value = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplication<MyApplication>().registerReceiver(msgReceiver, IntentFilter("com.ts.action.activity"),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            getApplication<MyApplication>().registerReceiver(msgReceiver, IntentFilter("com.ts.action.activity"))
        }

        ServiceBroadcaster.sendToService(getApplication(), 1, "")
    }

    override fun onCleared() {
        getApplication<MyApplication>().unregisterReceiver(msgReceiver)
        super.onCleared()
    }
}
