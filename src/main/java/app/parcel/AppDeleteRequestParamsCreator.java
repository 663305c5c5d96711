/*
 * Rebuilds AppDeleteRequestParams objects from a Parcel through the type's parcel constructor, and
 * allocates typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppDeleteRequestParams;

public final class AppDeleteRequestParamsCreator implements Parcelable.Creator<AppDeleteRequestParams> {
    @Override
    public final AppDeleteRequestParams createFromParcel(Parcel parcel) {
        return new AppDeleteRequestParams(parcel);
    }

    @Override
    public final AppDeleteRequestParams[] newArray(int size) {
        // Slots start null until createFromParcel fills them.
        return new AppDeleteRequestParams[size];
    }
}
