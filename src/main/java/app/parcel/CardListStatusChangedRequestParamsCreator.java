/*
 * Rebuilds CardListStatusChangedRequestParams objects from a Parcel by delegating to the type's
 * parcel constructor, and allocates typed arrays for unparcelling arrays of them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.request.CardListStatusChangedRequestParams;

public final class CardListStatusChangedRequestParamsCreator implements Parcelable.Creator<CardListStatusChangedRequestParams> {
    @Override
    public final CardListStatusChangedRequestParams createFromParcel(Parcel parcel) {
        return new CardListStatusChangedRequestParams(parcel);
    }

    @Override
    public final CardListStatusChangedRequestParams[] newArray(int size) {
        // Returns size null slots that the framework fills one element at a time.
        return new CardListStatusChangedRequestParams[size];
    }
}
