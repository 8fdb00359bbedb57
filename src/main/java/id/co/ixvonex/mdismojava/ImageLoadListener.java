/*
 * Takes the Uri from a successful Task and hands it, with the stored ImageView, to a static
 * handler: kind 0 goes to agt.showPhotoInView, and any other kind goes to btc.loadAgentPhoto.
 */
package id.co.ixvonex.mdismojava;

import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ImageLoadListener implements OnSuccessListener {
    public final AppCompatActivity activity;
    public final ImageView view;
    public final int kind;

    public ImageLoadListener(AppCompatActivity activity, ImageView view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object result) {
        // The Task result must be a Uri, and the activity must be an agt for kind 0 or a btc
        // otherwise; any mismatch throws ClassCastException.
        Uri uri = (Uri)result;
        switch (this.kind) {
            case 0:
                agt.showPhotoInView((agt)this.activity, this.view, uri);
                return;
            default:
                btc.loadAgentPhoto((btc)this.activity, this.view, uri);
                return;
        }
    }
}
