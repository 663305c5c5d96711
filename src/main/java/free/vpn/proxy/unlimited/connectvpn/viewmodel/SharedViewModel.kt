/*
 * One screen calls setResult and observers of result get the latest Line; an observer that
 * attaches later also gets the last value set.
 */
package free.vpn.proxy.unlimited.connectvpn.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict

/**
 * Activity-scoped: passes the chosen line (and language) back to the dashboard.
 */
class SharedViewModel : ViewModel() {
    private val _result = MutableLiveData<Line>()
    val result: LiveData<Line> = _result

    private val locale = MutableLiveData<LocaleDict>()

    fun setResult(line: Line) {
        // Assigning value rather than calling postValue requires the main thread, and active
        // observers are notified at once.
        _result.value = line
    }

    fun setLocale(locale: LocaleDict) {
        this.locale.value = locale
    }
}
