/*
 * Rebuilds ClearEncryptDataRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.ClearEncryptDataRequestParams;

public final class ClearEncryptDataRequestParamsCreator implements Parcelable.Creator<ClearEncryptDataRequestParams> {
    @Override
    public final ClearEncryptDataRequestParams createFromParcel(Parcel parcel) {
        return new ClearEncryptDataRequestParams(parcel);
    }

    @Override
    public final ClearEncryptDataRequestParams[] newArray(int size) {
        // Returns size null entries for the framework to fill.
        return new ClearEncryptDataRequestParams[size];
    }
}
