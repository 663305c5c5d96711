/*
 * Rebuilds ExchangeKeyRequestParams objects from a Parcel by delegating to the type's parcel
 * constructor, and supplies typed arrays for unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.ExchangeKeyRequestParams;

public final class ExchangeKeyRequestParamsCreator implements Parcelable.Creator<ExchangeKeyRequestParams> {
    @Override
    public final ExchangeKeyRequestParams createFromParcel(Parcel parcel) {
        return new ExchangeKeyRequestParams(parcel);
    }

    @Override
    public final ExchangeKeyRequestParams[] newArray(int size) {
        // Entries stay null until createFromParcel fills them.
        return new ExchangeKeyRequestParams[size];
    }
}
