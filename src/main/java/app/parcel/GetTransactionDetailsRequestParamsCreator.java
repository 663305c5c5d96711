/*
 * Rebuilds GetTransactionDetailsRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays for unparcelling arrays of them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetTransactionDetailsRequestParams;

public final class GetTransactionDetailsRequestParamsCreator implements Parcelable.Creator<GetTransactionDetailsRequestParams> {
    @Override
    public final GetTransactionDetailsRequestParams createFromParcel(Parcel parcel) {
        return new GetTransactionDetailsRequestParams(parcel);
    }

    @Override
    public final GetTransactionDetailsRequestParams[] newArray(int size) {
        // Returns size null entries, which the framework fills one element at a time.
        return new GetTransactionDetailsRequestParams[size];
    }
}
