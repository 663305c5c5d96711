/*
 * Rebuilds GetDefaultCardRequestParams objects from a Parcel through the type's parcel
 * constructor, and supplies typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetDefaultCardRequestParams;

public final class GetDefaultCardRequestParamsCreator implements Parcelable.Creator<GetDefaultCardRequestParams> {
    @Override
    public final GetDefaultCardRequestParams createFromParcel(Parcel parcel) {
        return new GetDefaultCardRequestParams(parcel);
    }

    @Override
    public final GetDefaultCardRequestParams[] newArray(int size) {
        // Entries start null until each is unparcelled.
        return new GetDefaultCardRequestParams[size];
    }
}
