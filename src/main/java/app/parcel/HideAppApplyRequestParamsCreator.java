/*
 * Rebuilds HideAppApplyRequestParams objects from a Parcel through the type's parcel constructor,
 * and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.HideAppApplyRequestParams;

public final class HideAppApplyRequestParamsCreator implements Parcelable.Creator<HideAppApplyRequestParams> {
    @Override
    public final HideAppApplyRequestParams createFromParcel(Parcel parcel) {
        return new HideAppApplyRequestParams(parcel);
    }

    @Override
    public final HideAppApplyRequestParams[] newArray(int size) {
        // Returns null slots for the framework to fill one by one.
        return new HideAppApplyRequestParams[size];
    }
}
