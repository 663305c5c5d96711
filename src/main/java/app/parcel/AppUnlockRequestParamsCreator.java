/*
 * Rebuilds AppUnlockRequestParams objects from a Parcel through the type's parcel constructor, and
 * supplies typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppUnlockRequestParams;

public final class AppUnlockRequestParamsCreator implements Parcelable.Creator<AppUnlockRequestParams> {
    @Override
    public final AppUnlockRequestParams createFromParcel(Parcel parcel) {
        return new AppUnlockRequestParams(parcel);
    }

    @Override
    public final AppUnlockRequestParams[] newArray(int size) {
        // Slots start null; createFromParcel fills them.
        return new AppUnlockRequestParams[size];
    }
}
