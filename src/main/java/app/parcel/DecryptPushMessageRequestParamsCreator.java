/*
 * Rebuilds DecryptPushMessageRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays for unparcelling arrays of them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.DecryptPushMessageRequestParams;

public final class DecryptPushMessageRequestParamsCreator implements Parcelable.Creator<DecryptPushMessageRequestParams> {
    @Override
    public final DecryptPushMessageRequestParams createFromParcel(Parcel parcel) {
        return new DecryptPushMessageRequestParams(parcel);
    }

    @Override
    public final DecryptPushMessageRequestParams[] newArray(int size) {
        // Returns null slots, as the Parcelable.Creator contract expects for array reads.
        return new DecryptPushMessageRequestParams[size];
    }
}
