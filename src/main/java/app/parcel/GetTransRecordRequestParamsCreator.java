/*
 * Rebuilds GetTransRecordRequestParams objects from a Parcel by handing the parcel to the type's
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetTransRecordRequestParams;

public final class GetTransRecordRequestParamsCreator implements Parcelable.Creator<GetTransRecordRequestParams> {
    @Override
    public final GetTransRecordRequestParams createFromParcel(Parcel parcel) {
        return new GetTransRecordRequestParams(parcel);
    }

    @Override
    public final GetTransRecordRequestParams[] newArray(int size) {
        // Slots start null until each element is unparcelled.
        return new GetTransRecordRequestParams[size];
    }
}
