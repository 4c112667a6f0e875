/*
 * Shows the camera preview on a SurfaceView and tries to decode a QR code from every preview frame
 * with ZXing. The camera is opened in onResume and released in onPause, and both onResume and
 * surfaceCreated try to attach the preview display, because either the camera or the surface can
 * be ready first. Each decoded text goes to onDecoded. In the until-response mode it sets
 * waitingResponse, which makes onPreviewFrame drop frames until onSignResult clears the flag on a
 * failure.
 */
package com.bravelix.app.sport.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.event.QRCodeCheckResultEvent;
import com.bravelix.app.sport.model.event.QRCodeEvent;
import com.bravelix.app.sport.v2.view.RedPackageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans QR codes from the camera's preview frames. Started for a result, it returns the text in
 * "key_1"; started until response, it posts each text as a QRCodeEvent and waits for the
 * QRCodeCheckResultEvent: a success closes it (after the red package, if one came), a failure
 * shows the message and scanning goes on.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * launch never sets this extra, so only launchUntilResponse turns on the event mode.
     */
    private static final String KEY_UNTIL_RESPONSE = "key_until_response";

    private TextView vTxStatus;
    private RedPackageView vRedPackageView;
    /**
     * A single reader is reused for every frame, which is why onPreviewFrame resets it after each
     * attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera = null;
    private boolean untilResponse = false;
    /**
     * True while a posted code awaits its check result; onPreviewFrame skips every frame until it
     * is false again.
     */
    private boolean waitingResponse = false;

    /**
     * Starts scanning for a result; the result comes back to this fragment's onActivityResult
     * under requestCode.
     */
    public static void launch(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CaptureActivity.class), requestCode);
    }

    public static void launchUntilResponse(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(KEY_UNTIL_RESPONSE, true);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vTxStatus = (TextView) findViewById(R.id.vTxStatus);
        vRedPackageView = (RedPackageView) findViewById(R.id.vRedPackageView);
    }

    @Override
    protected void initData() {
        // A missing extra reads as false, giving the return-a-result mode.
        untilResponse = getIntent().getBooleanExtra(KEY_UNTIL_RESPONSE, false);
    }

    @Override
    protected void initListener() {
        ((SurfaceView) findViewById(R.id.vSurfaceView)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened on each resume and released in onPause, so the camera is held only while the
        // screen is in front.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.vSurfaceView)).getHolder();
        // After a pause the surface may already exist, and surfaceCreated then does not fire
        // again, so the display is attached here; if the surface is not valid yet, the callback
        // attaches it when it is created.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is cleared first so no frame arrives for a camera that is being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so surfaceCreated and a second onPause skip the released camera.
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface can be created while no camera is open, for example after onPause;
            // onResume attaches the display then.
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            // The preview cannot show, but the activity stays open.
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing to release here; onPause stops and releases the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while a posted code awaits its result, so the same code is not posted
        // again.
        if (waitingResponse) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is read as luminance, uncropped and not mirrored; a 640x480 preview
        // reads the first 307200 bytes of data as the Y plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException subclass when the frame holds no readable code, so
            // most frames end in the catch.
            onDecoded(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs whether or not a code was found, so no state from this frame carries into the
            // next attempt.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        if (untilResponse) {
            // Set before posting, so any frame that arrives before the result is ignored.
            waitingResponse = true;
            vTxStatus.setText("正在打卡...");
            getEventBus().post(new QRCodeEvent(text));
        } else {
            // The decoded text goes back under "key_1", and the activity closes on the first code
            // found.
            setResult(RESULT_OK, new Intent().putExtra("key_1", text));
            finish();
        }
    }

    /**
     * Runs on the main thread, so it can update the status view and finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignResult(QRCodeCheckResultEvent event) {
        // On failure the message replaces the status, and clearing the flag lets the next frame be
        // decoded.
        if (!event.signSuccess) {
            vTxStatus.setText(event.signMessage);
            waitingResponse = false;
        } else if (event.redPackage != null) {
            vTxStatus.setText("打卡成功");
            // finish runs from the view's Runnable, so the activity closes only after the red
            // package has been shown.
            vRedPackageView.showRedPackage(event.redPackage, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            // Success without a red package closes at once.
            finish();
        }
    }
}
