/*
 * Rebuilds AcquireSEAppListRequestParams objects from a Parcel by passing the parcel to the type's
 * own constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AcquireSEAppListRequestParams;

public final class AcquireSEAppListRequestParamsCreator implements Parcelable.Creator<AcquireSEAppListRequestParams> {
    @Override
    public final AcquireSEAppListRequestParams createFromParcel(Parcel parcel) {
        return new AcquireSEAppListRequestParams(parcel);
    }

    @Override
    public final AcquireSEAppListRequestParams[] newArray(int size) {
        // Returns size null slots, which the Parcelable.Creator contract expects the framework to
        // fill.
        return new AcquireSEAppListRequestParams[size];
    }
}
