/*
 * Publishes the application instance and a main-looper Handler through static fields when the
 * process starts, then initializes preference storage, MMKV and the saved locale before any
 * component runs.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.PreferenceStore

class MyApplication : Application() {
    companion object {
        lateinit var context: Context
        lateinit var applicationHandler: android.os.Handler
        fun getAppContext(): Context = context
        @get:JvmName("appContextValue")
        val appContext: Context get() = context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        applicationHandler = android.os.Handler(mainLooper)
        PreferenceStore.setContext(this)
        MMKV.initialize(this)
        LocaleManager.initLanguage(this)
        // Posting defers the GeoIP copy until after onCreate returns, but it still runs on the
        // main thread.
        applicationHandler.post {
            AppHelper.copyGeoipDatabase()
        }
    }
}
