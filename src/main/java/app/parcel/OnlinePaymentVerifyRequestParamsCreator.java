/*
 * Rebuilds OnlinePaymentVerifyRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.OnlinePaymentVerifyRequestParams;

public final class OnlinePaymentVerifyRequestParamsCreator implements Parcelable.Creator<OnlinePaymentVerifyRequestParams> {
    @Override
    public final OnlinePaymentVerifyRequestParams createFromParcel(Parcel parcel) {
        return new OnlinePaymentVerifyRequestParams(parcel);
    }

    @Override
    public final OnlinePaymentVerifyRequestParams[] newArray(int size) {
        // Returns size null entries that each get filled through createFromParcel.
        return new OnlinePaymentVerifyRequestParams[size];
    }
}
