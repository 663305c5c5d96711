/*
 * Rebuilds EncryptDataRequestParams objects from a Parcel through the type's parcel constructor,
 * and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.EncryptDataRequestParams;

public final class EncryptDataRequestParamsCreator implements Parcelable.Creator<EncryptDataRequestParams> {
    @Override
    public final EncryptDataRequestParams createFromParcel(Parcel parcel) {
        return new EncryptDataRequestParams(parcel);
    }

    @Override
    public final EncryptDataRequestParams[] newArray(int size) {
        // Returns size null entries for the framework to fill.
        return new EncryptDataRequestParams[size];
    }
}
