/*
 * Rebuilds HideSafetyKeyboardRequestParams objects from a Parcel by handing the parcel to the
 * type's constructor, and allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.HideSafetyKeyboardRequestParams;

public final class HideSafetyKeyboardRequestParamsCreator implements Parcelable.Creator<HideSafetyKeyboardRequestParams> {
    @Override
    public final HideSafetyKeyboardRequestParams createFromParcel(Parcel parcel) {
        return new HideSafetyKeyboardRequestParams(parcel);
    }

    @Override
    public final HideSafetyKeyboardRequestParams[] newArray(int size) {
        // Slots start null until each is read through createFromParcel.
        return new HideSafetyKeyboardRequestParams[size];
    }
}
