/*
 * Rebuilds AppDownloadRequestParams objects from a Parcel via the type's parcel constructor, and
 * allocates typed arrays when arrays are unparcelled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.AppDownloadRequestParams;

public final class AppDownloadRequestParamsCreator implements Parcelable.Creator<AppDownloadRequestParams> {
    @Override
    public final AppDownloadRequestParams createFromParcel(Parcel parcel) {
        return new AppDownloadRequestParams(parcel);
    }

    @Override
    public final AppDownloadRequestParams[] newArray(int size) {
        // Entries stay null until each is unparcelled.
        return new AppDownloadRequestParams[size];
    }
}
