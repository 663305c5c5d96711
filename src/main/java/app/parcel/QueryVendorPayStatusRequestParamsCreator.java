/*
 * Rebuilds QueryVendorPayStatusRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.QueryVendorPayStatusRequestParams;

public final class QueryVendorPayStatusRequestParamsCreator implements Parcelable.Creator<QueryVendorPayStatusRequestParams> {
    @Override
    public final QueryVendorPayStatusRequestParams createFromParcel(Parcel parcel) {
        return new QueryVendorPayStatusRequestParams(parcel);
    }

    @Override
    public final QueryVendorPayStatusRequestParams[] newArray(int size) {
        // Slots stay null until each element is unparcelled through createFromParcel.
        return new QueryVendorPayStatusRequestParams[size];
    }
}
