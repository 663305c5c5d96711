/*
 * Rebuilds AppDataUpdateRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and creates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppDataUpdateRequestParams;

public final class AppDataUpdateRequestParamsCreator implements Parcelable.Creator<AppDataUpdateRequestParams> {
    @Override
    public final AppDataUpdateRequestParams createFromParcel(Parcel parcel) {
        return new AppDataUpdateRequestParams(parcel);
    }

    @Override
    public final AppDataUpdateRequestParams[] newArray(int size) {
        // Returns null slots, as the Parcelable.Creator contract expects.
        return new AppDataUpdateRequestParams[size];
    }
}
