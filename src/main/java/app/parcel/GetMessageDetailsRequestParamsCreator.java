/*
 * Rebuilds GetMessageDetailsRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetMessageDetailsRequestParams;

public final class GetMessageDetailsRequestParamsCreator implements Parcelable.Creator<GetMessageDetailsRequestParams> {
    @Override
    public final GetMessageDetailsRequestParams createFromParcel(Parcel parcel) {
        return new GetMessageDetailsRequestParams(parcel);
    }

    @Override
    public final GetMessageDetailsRequestParams[] newArray(int size) {
        // Slots stay null until createFromParcel fills each one.
        return new GetMessageDetailsRequestParams[size];
    }
}
