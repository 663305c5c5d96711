/*
 * Rebuilds GetCardInfoRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetCardInfoRequestParams;

public final class GetCardInfoRequestParamsCreator implements Parcelable.Creator<GetCardInfoRequestParams> {
    @Override
    public final GetCardInfoRequestParams createFromParcel(Parcel parcel) {
        return new GetCardInfoRequestParams(parcel);
    }

    @Override
    public final GetCardInfoRequestParams[] newArray(int size) {
        // Slots start null until createFromParcel fills them.
        return new GetCardInfoRequestParams[size];
    }
}
