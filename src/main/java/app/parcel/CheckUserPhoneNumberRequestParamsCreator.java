/*
 * Rebuilds CheckUserPhoneNumberRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.CheckUserPhoneNumberRequestParams;

public final class CheckUserPhoneNumberRequestParamsCreator implements Parcelable.Creator<CheckUserPhoneNumberRequestParams> {
    @Override
    public final CheckUserPhoneNumberRequestParams createFromParcel(Parcel parcel) {
        return new CheckUserPhoneNumberRequestParams(parcel);
    }

    @Override
    public final CheckUserPhoneNumberRequestParams[] newArray(int size) {
        // Slots start null; each is filled through createFromParcel during unparcelling.
        return new CheckUserPhoneNumberRequestParams[size];
    }
}
