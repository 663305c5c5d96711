/*
 * Rebuilds StartCardApplyRequestParams objects from a Parcel through the type's parcel
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.StartCardApplyRequestParams;

public final class StartCardApplyRequestParamsCreator implements Parcelable.Creator<StartCardApplyRequestParams> {
    @Override
    public final StartCardApplyRequestParams createFromParcel(Parcel parcel) {
        return new StartCardApplyRequestParams(parcel);
    }

    @Override
    public final StartCardApplyRequestParams[] newArray(int size) {
        // Returns size null entries for the framework to fill.
        return new StartCardApplyRequestParams[size];
    }
}
