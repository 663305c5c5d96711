/*
 * Rebuilds AppDownloadApplyRequestParams objects from a Parcel by handing the parcel to the type's
 * constructor, and allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppDownloadApplyRequestParams;

public final class AppDownloadApplyRequestParamsCreator implements Parcelable.Creator<AppDownloadApplyRequestParams> {
    @Override
    public final AppDownloadApplyRequestParams createFromParcel(Parcel parcel) {
        return new AppDownloadApplyRequestParams(parcel);
    }

    @Override
    public final AppDownloadApplyRequestParams[] newArray(int size) {
        // Returns size null entries for the framework to populate.
        return new AppDownloadApplyRequestParams[size];
    }
}
