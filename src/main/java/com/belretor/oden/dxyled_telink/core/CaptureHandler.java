/*
 * Drives a barcode scan loop on the thread that created this handler. The constructor starts a
 * DecodeThread and the camera preview, then asks the camera to deliver one preview frame to the
 * decode thread's handler. Decode results come back as messages: a failure immediately requests
 * another frame, while a success hands the result to the activity and requests nothing more until
 * a restart_preview message arrives. The state field gates restartPreview, and quitSynchronously
 * stops the preview and the decode thread.
 */
package com.belretor.oden.dxyled_telink.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belretor.oden.dxyled_telink.app.Activity.MyCaptureActivity;
import com.belretor.oden.leoled.R;
import com.google.zxing.Result;

/**
 * 捕获帧,处理解码结果
 */
public class CaptureHandler extends Handler {

    private final MyCaptureActivity activity;
    private final DecodeThread decodeThread;
    private final com.xys.libzxing.zxing.camera.CameraManager cameraManager;
    private State state;


    public CaptureHandler(MyCaptureActivity activity, com.xys.libzxing.zxing.camera.CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call below issue the first frame request.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;

        cameraManager.startPreview();

        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            //重放监控线程
            restartPreview();

        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // The decoded Result travels in obj, and the bundle carries the JPEG thumbnail that
            // DecodeHandler stored under "barcode_bitmap".
            activity.handleDecode((Result) message.obj, bundle);

        } else if (message.what == R.id.decode_failed) {
            // We're decoding as fast as possible, so when one decode fails,
            // start another.
            state = State.PREVIEW;
            //把解码信息直接推送到解码线程
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);

        } else if (message.what == R.id.return_scan_result) {
            // For return_scan_result, the Intent in obj becomes the activity's OK result before
            // the activity finishes.
            activity.setResult(Activity.RESULT_OK, (Intent)message.obj);
            activity.finish();

        }
    }



    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();

        //发送退出信号,让正在body里面循环的线程应该是退出了
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        // The quit message makes DecodeHandler stop its looper, which lets DecodeThread.run
        // return.
        quit.sendToTarget();

        try {
            // Waits at most 500 ms; a timeout or an interrupt simply goes on to the cleanup below.
            decodeThread.join(500L);

        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        //处理完了才能清零
        removeMessages(R.id.decode_succeeded);
        // Drops decode results that were already queued here, so handleMessage does not act on
        // them after shutdown.
        removeMessages(R.id.decode_failed);
    }

    //重新监听
    private void restartPreview() {
        // Only SUCCESS issues a request, so a restart while a frame is being decoded (PREVIEW) or
        // after quit (DONE) is ignored.
        if(state == State.SUCCESS){
            state = State.PREVIEW;
            //把解码信息直接推送到解码线程
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);

        }

    }

    private static enum State {
        PREVIEW, SUCCESS, DONE
    }
}
