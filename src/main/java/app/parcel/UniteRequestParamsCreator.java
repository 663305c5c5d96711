/*
 * Rebuilds UniteRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.UniteRequestParams;

public final class UniteRequestParamsCreator implements Parcelable.Creator<UniteRequestParams> {
    @Override
    public final UniteRequestParams createFromParcel(Parcel parcel) {
        return new UniteRequestParams(parcel);
    }

    @Override
    public final UniteRequestParams[] newArray(int size) {
        // Null-filled, as the Parcelable.Creator contract expects.
        return new UniteRequestParams[size];
    }
}
