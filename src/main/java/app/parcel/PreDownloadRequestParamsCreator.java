/*
 * Rebuilds PreDownloadRequestParams objects from a Parcel by handing the parcel to the type's
 * constructor, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.PreDownloadRequestParams;

public final class PreDownloadRequestParamsCreator implements Parcelable.Creator<PreDownloadRequestParams> {
    @Override
    public final PreDownloadRequestParams createFromParcel(Parcel parcel) {
        return new PreDownloadRequestParams(parcel);
    }

    @Override
    public final PreDownloadRequestParams[] newArray(int size) {
        // Returns null slots for the framework to fill during array reads.
        return new PreDownloadRequestParams[size];
    }
}
