package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.PermissionChecker;
import com.belretor.oden.dxyled_telink.core.CaptureHandler;
import com.belretor.oden.leoled.R;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * QR scanner. Shows the camera preview, decodes the part of each frame under the scan window and
 * returns RESULT_OK with the decoded text as String extra "result".
 */
public class MyCaptureActivity extends Activity implements SurfaceHolder.Callback {

    /** DecodeThread mode: 512 decodes QR codes. */
    private static final int DECODE_MODE_QR = 512;
    private static final String[] CAMERA_PERMISSION = {"android.permission.CAMERA"};

    private com.xys.libzxing.zxing.camera.CameraManager cameraManager;
    private volatile CaptureHandler handler;
    private volatile Rect cropRect;
    private SurfaceView capturePreview;
    private View captureContainer;
    private View captureCropView;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);
        capturePreview = findViewById(R.id.capture_preview);
        captureContainer = findViewById(R.id.capture_container);
        captureCropView = findViewById(R.id.capture_crop_view);
        // Android pauses this screen while it asks; onResume then opens the camera once it is granted.
        if (!PermissionChecker.hasPermissions(this, CAMERA_PERMISSION)) {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSION, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new com.xys.libzxing.zxing.camera.CameraManager(getApplicationContext());
        handler = null;
        if (hasSurface) {
            initCamera(capturePreview.getHolder());
        } else {
            // The camera is opened once the surface exists (surfaceCreated).
            capturePreview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            capturePreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen() || !PermissionChecker.hasPermissions(this, CAMERA_PERMISSION)) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            initCrop();
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, DECODE_MODE_QR);
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.log("MyCaptureActivity initCamera: " + e);
            showCameraErrorDialog();
        }
    }

    /**
     * Maps the scan window onto the decoded frame. The frame is rotated 90 degrees before
     * decoding, so its width is the preview height. Without a laid-out window the whole frame is
     * decoded.
     */
    private void initCrop() {
        Camera.Size size = cameraManager.getPreviewSize();
        int frameWidth = size.height;
        int frameHeight = size.width;
        Rect rect = new Rect(0, 0, frameWidth, frameHeight);
        int containerWidth = captureContainer.getWidth();
        int containerHeight = captureContainer.getHeight();
        if (containerWidth > 0 && containerHeight > 0) {
            Rect window = new Rect(
                    captureCropView.getLeft() * frameWidth / containerWidth,
                    captureCropView.getTop() * frameHeight / containerHeight,
                    captureCropView.getRight() * frameWidth / containerWidth,
                    captureCropView.getBottom() * frameHeight / containerHeight);
            if (window.intersect(rect) && !window.isEmpty()) {
                rect = window;
            }
        }
        cropRect = rect;
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.scan_qr).setMessage(R.string.try_again);
        builder.setPositiveButton(R.string.ok, new CaptureConfirmListener(this));
        builder.setOnCancelListener(new CaptureCancelListener(this));
        builder.show();
    }

    /**
     * Called by CaptureHandler on the main thread with a decoded code; hands the text back to the
     * caller through the handler's return_scan_result message.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        LogUtil.log("MyCaptureActivity handleDecode: " + rawResult.getText());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", rawResult.getText());
        Message.obtain(handler, R.id.return_scan_result, resultIntent).sendToTarget();
    }

    public com.xys.libzxing.zxing.camera.CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public Rect getCropRect() {
        return cropRect;
    }
}
