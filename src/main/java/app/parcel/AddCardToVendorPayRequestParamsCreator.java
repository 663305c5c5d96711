/*
 * Rebuilds AddCardToVendorPayRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AddCardToVendorPayRequestParams;

public final class AddCardToVendorPayRequestParamsCreator implements Parcelable.Creator<AddCardToVendorPayRequestParams> {
    @Override
    public final AddCardToVendorPayRequestParams createFromParcel(Parcel parcel) {
        return new AddCardToVendorPayRequestParams(parcel);
    }

    @Override
    public final AddCardToVendorPayRequestParams[] newArray(int size) {
        // Elements are left null for the caller to fill one by one.
        return new AddCardToVendorPayRequestParams[size];
    }
}
