/*
 * Rebuilds CheckSupportCardApplyRequestParams objects from a Parcel by handing the parcel to the
 * type's constructor, and allocates typed arrays for unparcelling arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.CheckSupportCardApplyRequestParams;

public final class CheckSupportCardApplyRequestParamsCreator implements Parcelable.Creator<CheckSupportCardApplyRequestParams> {
    @Override
    public final CheckSupportCardApplyRequestParams createFromParcel(Parcel parcel) {
        return new CheckSupportCardApplyRequestParams(parcel);
    }

    @Override
    public final CheckSupportCardApplyRequestParams[] newArray(int size) {
        // Returns null slots, which the Parcelable.Creator contract expects callers to fill.
        return new CheckSupportCardApplyRequestParams[size];
    }
}
