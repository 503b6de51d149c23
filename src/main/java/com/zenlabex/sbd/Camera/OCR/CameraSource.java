/*
 * Opens a camera by facing, fits its preview size and frame rate to the requested values, and
 * streams NV21 frames through two reused buffers. The camera callback only parks the newest buffer
 * and wakes the processing thread, which runs the text processor outside the lock and then returns
 * the buffer to the camera. start must run before frames flow; stop ends and joins the thread,
 * then releases the camera, after which start can open it again. The camera, the pending frame,
 * the processor and the active flag are guarded by this object's monitor.
 */
package com.zenlabex.sbd.Camera.OCR;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.mlkit.common.MlKitException;
import com.zenlabex.sbd.Camera.other.FrameMetadata;
import com.zenlabex.sbd.Camera.other.GraphicOverlay;
import com.zenlabex.sbd.Camera.processor.TextRecognitionProcessor;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs the camera preview on a surface and hands its NV21 frames to the frame processor on a thread
 * of its own. Only the newest frame waits; an older one still waiting goes back to the camera unused.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    /**
     * Requested values only: start replaces the preview size with the nearest supported one, and
     * fps selects the frame-rate range.
     */
    private int fps = 30;
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private TextRecognitionProcessor frameProcessor;

    private Camera camera;
    private int rotation;
    private Thread processingThread;
    /**
     * While true the processing thread keeps waiting for frames; stop clears it to end the loop.
     */
    private boolean active;
    private byte[] pendingFrame;
    private boolean linkErrorLogged;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    public void setFps(int fps) { this.fps = fps; }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** 0 = back camera, 1 = front camera (Camera.CameraInfo). */
    public void setFacing(int facing) { this.facing = facing; }

    /**
     * The old processor is stopped before being replaced; with null, as release passes, frames are
     * returned to the camera unprocessed.
     */
    public synchronized void setFrameProcessor(TextRecognitionProcessor processor) {
        if (frameProcessor != null) frameProcessor.stop();
        frameProcessor = processor;
    }

    /** Opens the camera and starts the preview on the holder's surface; a running source is left as it is. */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second start while a camera is open does nothing, so the holder passed the second time
        // is ignored.
        if (camera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // Takes the first camera whose facing matches, the loop ending once id is set; e.g. with a
        // front camera 0 and a back camera 1, facing 0 gives id 1.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) id = i;
        }
        // No matching camera, including a device with none, ends start with IOException before
        // anything is opened.
        if (id < 0) throw new IOException("No camera facing " + facing);
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            throw new IOException("Camera " + id + " cannot be opened", e);
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        // Picks the supported size with the least sum of width and height differences; e.g. asking
        // 640x480 among 320x240 (distance 560) and 720x480 (distance 80) picks 720x480. On a tie
        // the earlier size stays, since only a strictly smaller distance replaces it.
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight)
                    < Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) best = size;
        }
        // The chosen size sets both the buffer length and the frame metadata handed to the
        // processor.
        previewWidth = best.width;
        previewHeight = best.height;
        params.setPreviewSize(previewWidth, previewHeight);
        int[] range = null;
        // Ranges are in thousandths of a frame per second, so fps 30 is compared as 30000 against
        // each range's upper end; e.g. 15000 to 30000 beats 7000 to 24000.
        for (int[] r : params.getSupportedPreviewFpsRange()) {
            if (range == null || Math.abs(r[1] - fps * 1000) < Math.abs(range[1] - fps * 1000)) range = r;
        }
        params.setPreviewFpsRange(range[0], range[1]);
        params.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(params);

        int[] degrees = {0, 90, 180, 270};
        // Maps the display's rotation constant 0 to 3 to degrees; e.g. constant 1 gives 90.
        int display = degrees[activity.getWindowManager().getDefaultDisplay().getRotation() % 4];
        // A back camera with orientation 90 on an unrotated display gives (90 - 0 + 360) % 360 =
        // 90; a front camera adds the display angle instead, and its preview orientation is set to
        // the complement.
        rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + display) % 360 : (info.orientation - display + 360) % 360;
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - rotation) % 360 : rotation);
        camera.setPreviewDisplay(holder);
        // With a buffer callback the camera only fills buffers it has been given, so frames stop
        // arriving while both buffers are held.
        camera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
        // NV21 takes width*height*3/2 bytes; e.g. 640x480 gives 460800 bytes per buffer.
        for (int i = 0; i < 2; i++) camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
        camera.startPreview();

        // Set before the thread starts so its first check does not see false and exit at once.
        active = true;
        processingThread = new Thread(this::processFrames, TAG);
        processingThread.start();
    }

    private synchronized void onPreviewFrame(byte[] data, Camera c) {
        // Keeps one buffer available to the camera while the other is parked, so a busy processor
        // does not starve the camera of buffers.
        if (pendingFrame != null && camera != null) camera.addCallbackBuffer(pendingFrame);
        pendingFrame = data;
        notifyAll();
    }

    private void processFrames() {
        while (true) {
            byte[] frame;
            TextRecognitionProcessor processor;
            synchronized (this) {
                // notifyAll from onPreviewFrame or stop wakes this wait; an interrupt ends the
                // thread.
                while (active && pendingFrame == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Checked after the wait, so stop ends the loop however the wait was left.
                if (!active) return;
                frame = pendingFrame;
                pendingFrame = null;
                // The processor is read under the lock but called outside it, so onPreviewFrame
                // and stop are not held up for the length of recognition.
                processor = frameProcessor;
            }
            try {
                if (processor != null) {
                    // ByteBuffer.wrap shares the camera's array, which is why the buffer is handed
                    // back only in finally, once process has returned.
                    processor.process(ByteBuffer.wrap(frame), new FrameMetadata(previewWidth, previewHeight, rotation), graphicOverlay);
                }
            } catch (MlKitException | RuntimeException e) {
                // A failed frame is logged and dropped, and the loop goes on to the next one.
                Log.e(TAG, "Frame not recognised", e);
            } catch (UnsatisfiedLinkError e) {
                // The processor's native OCR library is not installed: its first native call throws this
                // Error, which its own catch (Exception) does not take. The frame is dropped and the
                // preview goes on, with no MRZ read.
                if (!linkErrorLogged) Log.e(TAG, "OCR native library missing, frames are not read", e);
                // Never reset, so the error is logged once per source, even across stop and start.
                linkErrorLogged = true;
            } finally {
                synchronized (this) {
                    // The buffer goes back for the camera to reuse whenever a camera is open.
                    if (camera != null) camera.addCallbackBuffer(frame);
                }
            }
        }
    }

    /** Stops the preview and closes the camera; start opens it again. */
    public void stop() {
        Thread thread;
        // active is cleared and waiters woken under the lock, but the join happens outside it,
        // because the processing thread needs the lock for its finally step before it can end.
        synchronized (this) {
            active = false;
            pendingFrame = null;
            notifyAll();
            thread = processingThread;
            processingThread = null;
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // An interrupted join restores the interrupt flag and goes on to close the camera
                // without waiting further.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            // The callback is cleared before release so no frame arrives for a released camera; a
            // second stop finds camera null and does nothing more.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
    }

    /** Stops and also closes the frame processor. */
    public void release() {
        // stop joins the thread first, so the processor is stopped only once no frame can still be
        // using it.
        stop();
        setFrameProcessor(null);
    }
}
