/*
 * Rebuilds OpenChannelRequestParams objects from a Parcel through the type's parcel constructor,
 * and supplies typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.OpenChannelRequestParams;

public final class OpenChannelRequestParamsCreator implements Parcelable.Creator<OpenChannelRequestParams> {
    @Override
    public final OpenChannelRequestParams createFromParcel(Parcel parcel) {
        return new OpenChannelRequestParams(parcel);
    }

    @Override
    public final OpenChannelRequestParams[] newArray(int size) {
        // Entries start null until createFromParcel fills them.
        return new OpenChannelRequestParams[size];
    }
}
