/*
 * Rebuilds GetSMSAuthCodeRequestParams objects from a Parcel by handing the parcel to the type's
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.GetSMSAuthCodeRequestParams;

public final class GetSMSAuthCodeRequestParamsCreator implements Parcelable.Creator<GetSMSAuthCodeRequestParams> {
    @Override
    public final GetSMSAuthCodeRequestParams createFromParcel(Parcel parcel) {
        return new GetSMSAuthCodeRequestParams(parcel);
    }

    @Override
    public final GetSMSAuthCodeRequestParams[] newArray(int size) {
        // Returns size null entries for the framework to fill.
        return new GetSMSAuthCodeRequestParams[size];
    }
}
