/*
 * Holds a scope, name and server string that travel between components as a Parcelable; the
 * constructor reads them from a Parcel in the same order writeToParcel writes them.
 */
package free.vpn.proxy.unlimited.connectvpn.config

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class Profile(`in`: Parcel) : Parcelable {
    /**
     * These defaults are overwritten by the init block, so a profile always carries whatever the
     * parcel held, null included.
     */
    var scope: String? = "all"
    var name: String? = ""
    var server: String? = ""

    init {
        scope = `in`.readString()
        name = `in`.readString()
        server = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scope)
        dest.writeString(name)
        dest.writeString(server)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                return Profile(parcel)
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
