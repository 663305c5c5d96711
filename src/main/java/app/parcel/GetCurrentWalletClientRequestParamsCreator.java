/*
 * Rebuilds GetCurrentWalletClientRequestParams objects from a Parcel by handing the parcel to the
 * type's constructor, and allocates typed arrays for unparcelling arrays of them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetCurrentWalletClientRequestParams;

public final class GetCurrentWalletClientRequestParamsCreator implements Parcelable.Creator<GetCurrentWalletClientRequestParams> {
    @Override
    public final GetCurrentWalletClientRequestParams createFromParcel(Parcel parcel) {
        return new GetCurrentWalletClientRequestParams(parcel);
    }

    @Override
    public final GetCurrentWalletClientRequestParams[] newArray(int size) {
        // Returns size null entries, as the Parcelable.Creator contract expects for array reads.
        return new GetCurrentWalletClientRequestParams[size];
    }
}
