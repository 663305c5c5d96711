/*
 * Base activity that gives subclasses activity-scoped MainActivityModel and SettingViewModel
 * instances, each created on first use, plus a multi-process MMKV store named SETTING from which
 * the selected line is read.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import androidx.lifecycle.ViewModelLazy
import androidx.preference.PreferenceManager

import com.tencent.mmkv.MMKV

import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.utils.MainActivityModel
import free.vpn.proxy.unlimited.connectvpn.utils.SettingViewModel

abstract class AbsMainConnect : SuperActivity() {
    
    /**
     * Scoped to this activity's ViewModelStore, so the same instance survives configuration
     * changes.
     */
    private val mainModelHolder: Lazy<MainActivityModel> = ViewModelLazy(MainActivityModel::class, { this.viewModelStore }, { 
        this.defaultViewModelProviderFactory
     }, { 
        this.defaultViewModelCreationExtras
     })
    
    val mainModel: MainActivityModel get() {
        return this.mainModelHolder.value
    }
    
    /**
     * Decoded anew on every read, so it reflects the latest stored value; when nothing is stored
     * under pref_select_line, a fresh LineBean() is returned.
     */
    val selectedLine: LineBean get() {
        return this.mmkv.decodeParcelable("pref_select_line", LineBean::class.java, LineBean()) as LineBean
    }
    
    private val settingModelHolder: Lazy<SettingViewModel> = ViewModelLazy(SettingViewModel::class, { this.viewModelStore }, { 
        this.defaultViewModelProviderFactory
     }, { 
        this.defaultViewModelCreationExtras
     })
    
    val settingModel: SettingViewModel get() {
        return this.settingModelHolder.value;
    }
    
    /**
     * Multi-process mode lets other processes opening the SETTING store see the same values;
     * AppActivity opens the same ID.
     */
    private val mmkvHolder: Lazy<MMKV> = lazy(fun (): MMKV {
        return MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
     })
    
    val mmkv: MMKV get() {
        return this.mmkvHolder.value;
    }
    
    private val prefs = lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }
}
