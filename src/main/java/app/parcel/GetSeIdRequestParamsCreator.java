/*
 * Rebuilds GetSeIdRequestParams objects from a Parcel through the type's parcel constructor, and
 * allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetSeIdRequestParams;

public final class GetSeIdRequestParamsCreator implements Parcelable.Creator<GetSeIdRequestParams> {
    @Override
    public final GetSeIdRequestParams createFromParcel(Parcel parcel) {
        return new GetSeIdRequestParams(parcel);
    }

    @Override
    public final GetSeIdRequestParams[] newArray(int size) {
        // Null-filled, as the Parcelable.Creator contract expects.
        return new GetSeIdRequestParams[size];
    }
}
