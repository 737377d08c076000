/*
 * Coordinates a barcode scan screen built on a DecoratedBarcodeView. The constructor registers a
 * capture-state listener on the inner barcode view, creates a receiver controller and a feedback
 * helper for the activity, and sets defaults such as vibration on and torch off. onDestroy
 * finishes the activity or, while the camera is still open, sets cameraClosed instead; in both
 * cases it then calls c() on the view's f and unregisters the receiver. showErrorDialog shows an
 * alert only while the activity is not finishing, no result is handled and cameraClosed is false.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ru.telviren.android.R;

public final class ScanCaptureManager {
    public static final int UNSET = 0;
    public boolean cameraClosed;
    public final DecoratedBarcodeView barcodeView;
    public final ScanFeedback inactivityTimer;
    public final Activity activity;
    public final Handler handler;
    public final FabConfig resultCallback;
    public final ReceiverController receiver;
    public boolean resultHandled;
    public String savedResultText;
    public boolean vibrateEnabled;
    public boolean torchEnabled;
    public int orientationLock;
    public boolean paused;

    public ScanCaptureManager(Activity act, DecoratedBarcodeView bv) {
        this.orientationLock = -1;
        this.torchEnabled = false;
        this.vibrateEnabled = true;
        this.savedResultText = "";
        this.resultHandled = false;
        this.cameraClosed = false;
        this.paused = false;
        this.resultCallback = new FabConfig(this, 11);
        CaptureStateListener listener = new CaptureStateListener(this, 1);
        this.activity = act;
        this.barcodeView = bv;
        // The listener holds this manager and is added to the inner barcode view's o collection.
        bv.getBarcodeView().o.add(listener);
        this.handler = new Handler();
        ReceiverController pc = new ReceiverController(act, new ScanActivityTask(this, 0));
        this.receiver = pc;
        this.inactivityTimer = new ScanFeedback(act);
    }

    public final void onDestroy() {
        // finish right away unless the camera is still open
        CameraHandle camera = this.barcodeView.getBarcodeView().f;
        // A missing camera handle counts as closed, so the activity finishes at once. Otherwise
        // only the flag is set, which also makes showErrorDialog stay silent from then on.
        if (camera == null || camera.closed) {
            this.activity.finish();
        } else {
            this.cameraClosed = true;
        }
        this.barcodeView.f.c();
        this.receiver.unregister();
    }

    public final void showErrorDialog(String errorMessage) {
        Activity activity = this.activity;
        String msg;
        AlertDialog.Builder builder;
        if (!activity.isFinishing() && !this.resultHandled) {
            if (!this.cameraClosed) {
                // An empty message falls back to the generic camera error string.
                if (errorMessage.isEmpty()) {
                    msg = activity.getString(R.string.zxing_msg_camera_framework_bug);
                } else {
                    msg = errorMessage;
                }

                builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.zxing_app_name));
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.zxing_button_ok, new DialogPositiveListener(this, UNSET));
                builder.setOnCancelListener(new DialogCancelListener2(this));
                builder.show();
            }

        }
    }
}
