// Stand-in for the libzxing helper library (com.xys.libzxing), written for this project: the
// camera manager on android.hardware.Camera.
//   new CameraManager(context); openDriver(SurfaceHolder) opens the back camera into that surface
//   (rotated 90 degrees for portrait); isOpen(); startPreview(); stopPreview();
//   requestPreviewFrame(handler, what) asks for ONE preview frame, sent to handler as message
//   `what` with arg1/arg2 = preview width / height and obj = the frame bytes (NV21);
//   getPreviewSize() is a new Camera.Size of the preview each call; closeDriver() closes the
//   camera.
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private Camera camera;
    private boolean previewing;

    /** context is not used. */
    public CameraManager(Context context) {
    }

    /** Opens the camera (once) and shows its preview in holder. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    /** Whether the camera is open. */
    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Closes the camera. */
    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /** Starts the preview. */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview; a pending frame request is dropped. */
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next preview frame to handler as message what. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new FrameCallback(handler, what));
    }

    /** The preview size, as a new object each call (callers may change it). */
    public synchronized Camera.Size getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return camera.new Size(size.width, size.height);
    }

    private final class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;

        FrameCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Camera.Size size = getPreviewSize();
            if (size == null) {
                return;
            }
            Message message = handler.obtainMessage(what, size.width, size.height, data);
            message.sendToTarget();
        }
    }
}
