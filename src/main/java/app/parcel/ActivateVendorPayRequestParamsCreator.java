/*
 * Rebuilds ActivateVendorPayRequestParams objects from a Parcel through the type's parcel
 * constructor, and supplies empty typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.ActivateVendorPayRequestParams;

public final class ActivateVendorPayRequestParamsCreator implements Parcelable.Creator<ActivateVendorPayRequestParams> {
    @Override
    public final ActivateVendorPayRequestParams createFromParcel(Parcel parcel) {
        return new ActivateVendorPayRequestParams(parcel);
    }

    @Override
    public final ActivateVendorPayRequestParams[] newArray(int size) {
        // Slots start null; array unparcelling fills each one through createFromParcel.
        return new ActivateVendorPayRequestParams[size];
    }
}
