/*
 * Captures mono 16-bit microphone audio at 16 kHz. While recording, a Timer runs AmplitudeTask
 * every 250 ms to turn the latest samples into a level byte for a callback. The recorder and
 * buffer size are package fields that the task reads directly. Calls go startRecording, then
 * stopRecording (which allows starting again), and release last.
 */
package com.belretor.oden.dxyled_telink.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belretor.oden.dxyled_telink.app.callback.ByteCallback;

import java.util.Timer;

public class AudioRecorder {
    public static int sampleRate = 16000;
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    AudioRecord recorder;
    Timer timer;
    /**
     * Reference RMS that maps to full scale; AmplitudeTask divides by it, so a lower value lets
     * quieter sound reach 255.
     */
    static float maxAmplitude = 4000.0F;
    int bufferSize;


    public AudioRecorder() {
        // The smallest buffer the platform accepts for these settings. It is also the AudioRecord
        // capacity and the sample array length the task uses.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        this.recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, this.bufferSize);
    }

    public void startRecording(ByteCallback callback) {
        if (this.timer != null) return; // already recording: a second timer would double the callbacks
        this.recorder.startRecording();
        this.timer = new Timer();
        AmplitudeTask task = new AmplitudeTask(this, callback);
        // The first tick comes after 10 ms, then one every 250 ms, about four level updates per
        // second.
        this.timer.scheduleAtFixedRate(task, 10L, 250L);
    }

    public void stopRecording() {
        if (this.recorder != null) {
            // The AudioRecord is only stopped, not released, so startRecording may be called again
            // later.
            this.recorder.stop();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }

    }

    public void release() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.recorder != null) {
            this.recorder.stop();
            // After this the recorder field is null, so startRecording must not be called again on
            // this instance.
            this.recorder.release();
            this.recorder = null;
        }

    }
}
