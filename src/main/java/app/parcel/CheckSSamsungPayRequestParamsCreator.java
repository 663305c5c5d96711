/*
 * Rebuilds CheckSSamsungPayRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.CheckSSamsungPayRequestParams;

public final class CheckSSamsungPayRequestParamsCreator implements Parcelable.Creator<CheckSSamsungPayRequestParams> {
    @Override
    public final CheckSSamsungPayRequestParams createFromParcel(Parcel parcel) {
        return new CheckSSamsungPayRequestParams(parcel);
    }

    @Override
    public final CheckSSamsungPayRequestParams[] newArray(int size) {
        // Entries start null until each is read through createFromParcel.
        return new CheckSSamsungPayRequestParams[size];
    }
}
