/*
 * Rebuilds GetVendorPayStatusRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and supplies typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetVendorPayStatusRequestParams;

public final class GetVendorPayStatusRequestParamsCreator implements Parcelable.Creator<GetVendorPayStatusRequestParams> {
    @Override
    public final GetVendorPayStatusRequestParams createFromParcel(Parcel parcel) {
        return new GetVendorPayStatusRequestParams(parcel);
    }

    @Override
    public final GetVendorPayStatusRequestParams[] newArray(int size) {
        // Entries stay null until createFromParcel fills them during array reads.
        return new GetVendorPayStatusRequestParams[size];
    }
}
