/*
 * Rebuilds CloseChannelRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and supplies typed arrays for array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.CloseChannelRequestParams;

public final class CloseChannelRequestParamsCreator implements Parcelable.Creator<CloseChannelRequestParams> {
    @Override
    public final CloseChannelRequestParams createFromParcel(Parcel parcel) {
        return new CloseChannelRequestParams(parcel);
    }

    @Override
    public final CloseChannelRequestParams[] newArray(int size) {
        // Entries stay null until createFromParcel fills them.
        return new CloseChannelRequestParams[size];
    }
}
