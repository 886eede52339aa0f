/*
 * Runs on the decode thread's looper and turns each decode message that carries a raw preview
 * frame into a barcode result. decode rotates the luminance plane 90 degrees clockwise, crops it
 * to the activity's crop rectangle, binarizes it and runs the ZXing multi-format reader configured
 * with the hints from DecodeThread. The outcome goes back to the activity's handler as
 * decode_succeeded, with a JPEG thumbnail, or as decode_failed, which CaptureHandler answers by
 * requesting the next frame. A quit message clears running and stops the looper.
 */
package com.belretor.oden.dxyled_telink.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belretor.oden.dxyled_telink.app.Activity.MyCaptureActivity;
import com.belretor.oden.leoled.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class DecodeHandler extends Handler {

    private final MyCaptureActivity activity;
    /**
     * Once this is false, every later message is dropped, so frames queued after quit are not
     * decoded.
     */
    private boolean running = true;
    private final MultiFormatReader multiFormatReader;


    public DecodeHandler(MyCaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);

        //处理界面
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }

        if (message.what == R.id.decode) {
            //开始解码
            decode((byte[]) message.obj, message.arg1, message.arg2);

        } else if (message.what == R.id.quit) {
            running = false;
            // Quitting the current looper ends Looper.loop() in DecodeThread.run.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        // The dimensions come from the camera manager's preview size rather than from the message
        // arguments.
        Camera.Size size = activity.getCameraManager().getPreviewSize();
        // 将预览帧顺时针旋转90度
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of the rotated image. For a 4x2
                // frame, pixel (1, 0) lands at index 1*2 + 2 - 0 - 1 = 3, which is row 1, column 1
                // of the 2-wide result. Only the first width*height bytes (the luminance plane)
                // are copied, and the rest of rotatedData stays zero.
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }
        }
        // Swaps the size's width and height in place so that they describe the rotated frame
        // passed to buildLuminanceSource.
        int tmp = size.width;
        size.width = size.height;
        size.height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData, size.width, size.height);
        // A null source, meaning there is no crop rectangle yet, skips decoding and is reported as
        // a failure.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                //开始解码
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // reset runs after every attempt, whether or not it succeeded, so the reader
                // starts fresh for the next frame.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        if (rawResult != null) {
            // With no activity handler the result is dropped, so no message reaches CaptureHandler
            // and no further frame is requested.
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                bundleThumbnail(source, bundle);
                message.setData(bundle);
                //解码成功后,通知主线程
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        // The thumbnail is rendered from the cropped luminance source, encoded as JPEG at quality
        // 50 and stored as bytes under "barcode_bitmap".
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());

    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = activity.getCropRect();
        // Returns null until the activity supplies a crop rectangle; the source then covers only
        // that rectangle of the rotated frame.
        if (rect == null) {
            return null;
        }
        // Go ahead and assume it's YUV rather than die.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

}
