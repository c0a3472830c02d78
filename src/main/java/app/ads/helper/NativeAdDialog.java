package app.ads.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.Elrerix.LittleNightmares2Walkthrough.AppController;
import com.Elrerix.LittleNightmares2Walkthrough.R;
import com.facebook.ads.NativeAd;

/**
 * A dialog with a native ad, a Close button and an Exit button that finishes the activity. The
 * screens show it while the device is offline.
 */
public class NativeAdDialog extends Dialog {

    public NativeAdDialog(final Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        setContentView(R.layout.native_ad_dialog);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                activity.finish();
            }
        });
        NativeAd nativeAd = new NativeAd(activity, AppController.nativePlacementId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(new NativeAdContainerListener(activity, getWindow().getDecorView()))
                .build());
    }

    /** Whether the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
