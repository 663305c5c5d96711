/*
 * Rebuilds InitRequestParams objects from a Parcel through the type's parcel constructor, and
 * allocates typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.InitRequestParams;

public final class InitRequestParamsCreator implements Parcelable.Creator<InitRequestParams> {
    @Override
    public final InitRequestParams createFromParcel(Parcel parcel) {
        return new InitRequestParams(parcel);
    }

    @Override
    public final InitRequestParams[] newArray(int size) {
        // Null-filled, as the Parcelable.Creator contract expects.
        return new InitRequestParams[size];
    }
}
