/*
 * Lists installed apps that request the INTERNET permission, as AppBean entries. getInternetApps
 * scans the packages with their permissions and keeps non-system apps other than this one, and
 * also two browser packages even when they are system apps. createAppList wraps that scan in an
 * RxJava Observable that emits the list once per subscription.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.bean.AppBean
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

object InternetAppFinder
{
    // Scans the requested permissions one by one; a package that requests none has a null array
    // and gives false.
    private fun hasInternetPermission(info: PackageInfo): Boolean {
        val requestedPermissions = info.requestedPermissions
        if (requestedPermissions != null) {
            for (requestedPermission in requestedPermissions) {
                if (Manifest.permission.INTERNET == requestedPermission) {
                    return true
                }
            }
        }
        return false
    }

    fun getInternetApps(context: Context): ArrayList<AppBean> {
        val packageManager = context.packageManager
        // GET_PERMISSIONS is needed for requestedPermissions to be filled; without it every
        // package would fail the permission check.
        val apps = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        val list = ArrayList<AppBean>()
        for (info in apps) {
            if (hasInternetPermission(info)) {
                // The label and icon are loaded for each package that passes the permission check,
                // before the system-app filter, including packages later left out.
                val name = info.applicationInfo!!.loadLabel(packageManager)
                    .toString()
                val icon = info.applicationInfo!!.loadIcon(packageManager)
                val isSystemApp =
                    (info.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) > 0
                val packageName = info.packageName
                // The fourth argument is false for every entry built here.
                val appBean = AppBean(name, packageName, icon, false)
                if (!isSystemApp && info.packageName != context.packageName) {
                    list.add(appBean)
                    continue
                }
                // System apps and this app itself are only listed when they are a browser
                if (info.packageName == "com.android.chrome" ||
                    info.packageName == "com.android.browser") {
                    list.add(appBean)
                    continue
                }
            }
        }
        return list
    }

    private fun emitInstalledApps(
        ctx: Context,
        emitter: ObservableEmitter<ArrayList<AppBean>>
    ) {
        // Emits one list per subscription and does not call onComplete; an exception thrown by the
        // scan is passed to onError by Observable.create.
        emitter.onNext(getInternetApps(ctx))
    }

    fun createAppList(ctx: Context): Observable<ArrayList<AppBean>> {
        // The scan runs only when the observable is subscribed, using that subscription's emitter.
        return Observable.create { emitter: ObservableEmitter<ArrayList<AppBean>> ->
            emitInstalledApps(
                ctx,
                emitter
            )
        }
    }
}
