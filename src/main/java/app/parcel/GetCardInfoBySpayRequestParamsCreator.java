/*
 * Rebuilds GetCardInfoBySpayRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetCardInfoBySpayRequestParams;

public final class GetCardInfoBySpayRequestParamsCreator implements Parcelable.Creator<GetCardInfoBySpayRequestParams> {
    @Override
    public final GetCardInfoBySpayRequestParams createFromParcel(Parcel parcel) {
        return new GetCardInfoBySpayRequestParams(parcel);
    }

    @Override
    public final GetCardInfoBySpayRequestParams[] newArray(int size) {
        // Returns null slots that the framework fills one by one.
        return new GetCardInfoBySpayRequestParams[size];
    }
}
