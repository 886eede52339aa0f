/*
 * Runs the barcode decode thread. The constructor builds the decode hints, meaning the set of
 * barcode formats to try, and run() prepares a looper, creates a DecodeHandler bound to it and
 * loops until that handler quits. getHandler makes callers on other threads wait on a latch until
 * run() has created the handler, so frame requests posted right after start() get the handler
 * instead of null.
 */
package com.belretor.oden.dxyled_telink.core;

import android.os.Handler;
import android.os.Looper;

import com.belretor.oden.dxyled_telink.app.Activity.MyCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.xys.libzxing.zxing.decode.DecodeFormatManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/*
*解码线程
 */

public class DecodeThread extends Thread {

    private final MyCaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;


    /**
     * AZTEC and PDF_417 are always included. Mode 256 adds getBarCodeFormats(), mode 512 adds
     * getQrCodeFormats(), and 768 (256 + 512) adds both. Any other value leaves just the two fixed
     * formats.
     */
    public DecodeThread(MyCaptureActivity activity, int decodeMode) {

        this.activity = activity;
        // Counted down exactly once, in run() after the handler exists; getHandler waits on it.
        handlerInitLatch = new CountDownLatch(1);

        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

        Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));

        switch (decodeMode) {
            case 256:
                decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
                break;
            case 512:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            case 768:
                decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            }
        // POSSIBLE_FORMATS is the only hint set; DecodeHandler passes this map to
        // MultiFormatReader.setHints.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            //等待handle创建好以后才通知外部解码线程
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        // If the wait is interrupted before run() has created the handler, this returns null.
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, because the handler binds to
        // this thread's looper.
        Looper.prepare();
        //创建好handle,用来接受解码信息
        handler = new DecodeHandler(activity,hints);
        // The latch is released only after the handler is assigned, so callers waiting in
        // getHandler see it.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
