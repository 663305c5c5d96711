/*
 * Describes one server line (identity, availability counters, flag, name, address, selection state
 * and delay) as a Parcelable data class; writeToParcel and the CREATOR must keep the same field
 * order, since the parcel carries no field names.
 */
package free.vpn.proxy.unlimited.connectvpn.model

import android.os.Parcel
import android.os.Parcelable

data class LineBean(
    var lineId: String = "",
    var free: Int = 0,
    var usable: Int = 0,
    var flag: String = "",
    var lineName: String = "",
    var summary: String = "",
    var ip: String = "1.1.1.1",
    var port: String = "10086",
    var selected: Boolean = false,
    var delay: Int = 10
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lineId)
        out.writeInt(free)
        out.writeInt(usable)
        out.writeString(flag)
        out.writeString(lineName)
        out.writeString(summary)
        out.writeString(ip)
        out.writeString(port)
        // selected travels as an int, 1 for true and 0 for false, and any nonzero value reads back
        // as true.
        out.writeInt((if (selected) 1 else 0))
        out.writeInt(delay)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineBean> = object : Parcelable.Creator<LineBean> {
            // Each readString is asserted non-null with !!, so a parcel holding a null string
            // throws NullPointerException here.
            override fun createFromParcel(parcel: Parcel): LineBean = LineBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt()
            )
            override fun newArray(size: Int): Array<LineBean?> = arrayOfNulls(size)
        }
    }
}
