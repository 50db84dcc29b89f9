/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. ol2 builds the ad manager for one ad unit. */
package c.e.b.c.g.a;

import android.content.Context;
import android.os.RemoteException;

public class ol2 {
    private final String unitId;

    public ol2(jl2 clientApi, Context context, zk2 adSize, String adUnitId, lb adapterCreator) {
        unitId = adUnitId;
    }

    public nm2 b(Context context, boolean remote) throws RemoteException {
        return new nm2(unitId);
    }
}
