/*
 * Rebuilds GetEncryptDataRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetEncryptDataRequestParams;

public final class GetEncryptDataRequestParamsCreator implements Parcelable.Creator<GetEncryptDataRequestParams> {
    @Override
    public final GetEncryptDataRequestParams createFromParcel(Parcel parcel) {
        return new GetEncryptDataRequestParams(parcel);
    }

    @Override
    public final GetEncryptDataRequestParams[] newArray(int size) {
        // Returns null slots for the framework to fill.
        return new GetEncryptDataRequestParams[size];
    }
}
