/*
 * Pairs a LoadStat with the SDK's application context, which is read from SdkContext when the
 * holder is built.
 */
package app.net.stats;

import android.content.Context;

import app.ads.sdk.core.context.SdkContext;
import app.model.LoadStat;

public class LoadStatHolder {

    public LoadStat stat;
    public Context context;

    public LoadStatHolder(LoadStat stat) {
        this.stat = stat;
        this.context = SdkContext.getInstance().context;
    }
}
