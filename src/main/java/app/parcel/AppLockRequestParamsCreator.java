/*
 * Rebuilds AppLockRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppLockRequestParams;

public final class AppLockRequestParamsCreator implements Parcelable.Creator<AppLockRequestParams> {
    @Override
    public final AppLockRequestParams createFromParcel(Parcel parcel) {
        return new AppLockRequestParams(parcel);
    }

    @Override
    public final AppLockRequestParams[] newArray(int size) {
        // Null-filled, as the Parcelable.Creator contract expects.
        return new AppLockRequestParams[size];
    }
}
