/*
 * Runs as a periodic timer task that reads a block of 16-bit PCM samples from the shared recorder,
 * computes their root-mean-square amplitude and reports it to a callback as a single 0..255 level
 * byte. The owning AudioRecorder schedules it and supplies the recorder and buffer size that it
 * reads.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.callback.ByteCallback;

import java.util.TimerTask;

class AmplitudeTask extends TimerTask {
    final AudioRecorder recorder;
    final ByteCallback callback;

     AmplitudeTask(AudioRecorder recorder, ByteCallback callback) {
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    public void run() {
        // AudioRecorder.release sets the recorder to null, so a tick that fires after release does
        // nothing.
        if (recorder.recorder != null) {
            short[] samples = new short[this.recorder.bufferSize];
            this.recorder.recorder.read(samples, 0, this.recorder.bufferSize);
            int read = this.recorder.recorder.read(samples, 0, this.recorder.bufferSize);
            double sumOfSquares = 0.0D;

            for(int index = 0; index < read; ++index) {
                int sample = samples[index];
                sumOfSquares += (double)(sample * sample);
            }

            // A read count of zero or a negative error code skips reporting, which also avoids
            // dividing by zero.
            if (read > 0) {
                // RMS amplitude scaled into a 0..255 level
                float ratio = (float)((int) Math.sqrt(sumOfSquares / (double)read)) / AudioRecorder.maxAmplitude;
                // Worked example: an RMS of 2000 gives 2000 / 4000 = 0.5 and level 127. An RMS
                // above 3960 clamps to 1.0 (255), and one below 40 drops to 0.
                if (ratio > 0.99D) {
                    ratio = 1.0F;
                }

                if (ratio < 0.01D) {
                    ratio = 0.0F;
                }

                int level = (int)(255.0F * ratio);
                if (level > 255) {
                    level = 255;
                }

                if (level < 0) {
                    level = 0;
                }

                if (this.callback != null) {
                    // The cast keeps the low eight bits, so levels above 127 arrive as negative
                    // bytes (255 becomes -1) and receivers must mask with 0xFF.
                    this.callback.onByte((byte)level);
                }
            }
        }

    }
}
