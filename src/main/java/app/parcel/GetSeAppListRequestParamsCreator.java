/*
 * Rebuilds GetSeAppListRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and supplies typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetSeAppListRequestParams;

public final class GetSeAppListRequestParamsCreator implements Parcelable.Creator<GetSeAppListRequestParams> {
    @Override
    public final GetSeAppListRequestParams createFromParcel(Parcel parcel) {
        return new GetSeAppListRequestParams(parcel);
    }

    @Override
    public final GetSeAppListRequestParams[] newArray(int size) {
        // Entries start null until createFromParcel fills them.
        return new GetSeAppListRequestParams[size];
    }
}
