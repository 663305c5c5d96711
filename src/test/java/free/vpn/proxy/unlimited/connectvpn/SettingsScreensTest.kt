/*
 * Covers the language screen and the per-app list used by app routing mode. Language choice is
 * kept in the process-wide LocaleManager.languages and in PreferenceStore, so the test clears the
 * marks first and then checks that a later screen reads the choice. The app list is built on the
 * io scheduler from installed packages, filtered by the search box, and saved to the SETTING MMKV
 * store when the screen pauses. The last test swaps the io scheduler for one that drops its work,
 * and resets it afterwards.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import free.vpn.proxy.unlimited.connectvpn.ui.AppActivity
import free.vpn.proxy.unlimited.connectvpn.ui.AppRecyclerAdapter
import free.vpn.proxy.unlimited.connectvpn.ui.LanguageActivity
import free.vpn.proxy.unlimited.connectvpn.ui.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.PreferenceStore
import host.Host
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Language and the per-app list. */
class SettingsScreensTest : AppTestBase() {

    /**
     * Rows get view holders only after measure and layout; the 4000-pixel height makes room for
     * rows far down a list, such as language position 15.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun languageChoiceIsMarkedStoredAndUsedByTheNextScreen() {
        // LocaleManager.languages is shared by the whole process, so marks left by earlier tests
        // are cleared first.
        LocaleManager.languages.forEach { it.isSelected = false }
        // A Turkish device lowercases "I" to a dotless i; the flags of ID, FI and IT still load.
        val deviceLocale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        val screen = Host.start(Intent(app, LanguageActivity::class.java))
        // The Turkish locale applies only while the screen and its list are built, and the device
        // locale is restored even if that fails.
        val list = try { laidOut(screen.findViewById(R.id.rv_lang)) } finally { Locale.setDefault(deviceLocale) }
        // 17 languages are listed, and English is marked by default.
        assertEquals(17, list.adapter!!.itemCount)
        assertEquals(listOf("English"), LocaleManager.languages.filter { it.isSelected }.map { it.languageName })
        assertEquals("Language", screen.findViewById<TextView>(R.id.tv_title).text)

        // Position 15 is 简体中文: choosing it stores "CN", retitles this screen at once, and
        // LoginActivity started next shows its title in that language.
        list.findViewHolderForAdapterPosition(15)!!.itemView.performClick()
        assertEquals("CN", PreferenceStore.getString("key.language"))
        assertEquals("语言", screen.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(listOf("简体中文"), LocaleManager.languages.filter { it.isSelected }.map { it.languageName })
        val login = Host.start(Intent(app, LoginActivity::class.java)) as LoginActivity
        assertEquals("欢迎", login.binding.tvTitle.text)
    }

    /**
     * Installs a package with the INTERNET permission or none, and with FLAG_SYSTEM when asked.
     */
    private fun install(name: String, label: String, internet: Boolean, system: Boolean = false) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = if (internet) arrayOf(Manifest.permission.INTERNET) else null
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    private fun labels(adapter: AppRecyclerAdapter) = adapter.getFiltered().map { it.name }

    @Test
    fun appListShowsInternetAppsSortedFilteredAndStoresTheChoice() {
        install("com.example.maps", "Maps", true)
        install("com.example.zebra", "Zebra Chat", true)
        install("com.example.calc", "Calculator", false)
        install("com.android.sync", "Settings Sync", true, system = true)
        install("com.android.chrome", "Chrome", true, system = true)
        install("com.android.browser", "Browser", true, system = true)
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.list_view)
        Host.runUntil({ list.adapter != null }, WAIT)
        val adapter = list.adapter as AppRecyclerAdapter
        // Calculator, without INTERNET, and the system app Settings Sync are left out, while the
        // system apps Chrome and Browser stay; the list is sorted by label.
        assertEquals(listOf("Browser", "Chrome", "Maps", "Zebra Chat"), labels(adapter))

        controller.get().findViewById<EditText>(R.id.et_search).setText("Ma")
        // Filtering runs after the text changes, so the test waits until only Maps matches "Ma".
        Host.runUntil({ labels(adapter) == listOf("Maps") }, WAIT)
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The choice is written to MMKV when the screen pauses.
        controller.pause()
        val settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        assertEquals(setOf("com.example.maps"), settings.decodeStringSet("key_app_proxy_set"))

        val screen = Robolectric.buildActivity(AppActivity::class.java).setup()
        val again = screen.get().findViewById<RecyclerView>(R.id.list_view)
        Host.runUntil({ again.adapter != null }, WAIT)
        // On reopening, the chosen app moves to the top even though Browser sorts first, and its
        // row shows the chosen icon.
        assertEquals("Maps", labels(again.adapter as AppRecyclerAdapter).first())
        val row = laidOut(again).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(R.mipmap.app_chosen, shadowOf(row.findViewById<View>(R.id.iv_select).background).createdFromResId)

        // Taking the last app off is stored as an empty choice.
        row.performClick()
        // Pausing again saves the now-empty set, which reads back as an empty set.
        screen.pause()
        assertEquals(emptySet<String>(), settings.decodeStringSet("key_app_proxy_set"))
    }

    @Test
    fun typingBeforeTheAppListHasLoadedFiltersNothing() {
        // The list never loads: work for the io scheduler is dropped.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(Executor { }) }
        try {
            // The screen still starts, and typing must leave the adapter unset instead of
            // filtering a list that was never built.
            val screen = Host.start(Intent(app, AppActivity::class.java))
            screen.findViewById<EditText>(R.id.et_search).setText("Ma")
            assertEquals(null, screen.findViewById<RecyclerView>(R.id.list_view).adapter)
        } finally {
            // The reset runs even if an assertion fails, so later tests get the normal io
            // scheduler back.
            RxJavaPlugins.reset()
        }
    }
}
