/*
 * Rebuilds GetTransElementsRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetTransElementsRequestParams;

public final class GetTransElementsRequestParamsCreator implements Parcelable.Creator<GetTransElementsRequestParams> {
    @Override
    public final GetTransElementsRequestParams createFromParcel(Parcel parcel) {
        return new GetTransElementsRequestParams(parcel);
    }

    @Override
    public final GetTransElementsRequestParams[] newArray(int size) {
        // Returns null slots that each get filled through createFromParcel.
        return new GetTransElementsRequestParams[size];
    }
}
