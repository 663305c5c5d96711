/*
 * Rebuilds ECashTopUpRequestParams objects from a Parcel by handing the parcel to the type's
 * constructor, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.ECashTopUpRequestParams;

public final class ECashTopUpRequestParamsCreator implements Parcelable.Creator<ECashTopUpRequestParams> {
    @Override
    public final ECashTopUpRequestParams createFromParcel(Parcel parcel) {
        return new ECashTopUpRequestParams(parcel);
    }

    @Override
    public final ECashTopUpRequestParams[] newArray(int size) {
        // Slots start null until each element is unparcelled.
        return new ECashTopUpRequestParams[size];
    }
}
