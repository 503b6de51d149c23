/*
 * A ViewGroup whose only child is a SurfaceView, stretched over the whole view. Two paths lead to
 * startIfReady: start() stores the camera source, and the surface callback records when the
 * surface appears. The camera starts only when both a source and a live surface are present.
 * stop() halts the source but keeps the reference to it.
 */
package com.zenlabex.sbd.Camera.OCR;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.zenlabex.sbd.Camera.other.GraphicOverlay;

import java.io.IOException;

/**
 * Shows the camera preview in a full-size SurfaceView. The camera source is started once both
 * start() has been called and the surface exists, whichever comes last.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    /**
     * Follows the surface's lifecycle: set in surfaceCreated and cleared in surfaceDestroyed.
     */
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Set before startIfReady so that its check passes; if the order were reversed, a
                // source stored earlier would not start on this surface.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // The callback cannot throw a checked IOException, so the failure is only
                    // logged; callers of start() get the exception instead.
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // While the flag is false, start() only stores the source, and the next
                // surfaceCreated starts it.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (cameraSource != null && surfaceAvailable) cameraSource.start(surfaceView.getHolder());
    }

    public void stop() {
        // The reference is kept, so a later surfaceCreated calls start on this same source again.
        if (cameraSource != null) cameraSource.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are relative to the view's own bounds: a layout from (0,200) to (1080,2120) gives
        // each child 1080×1920 at (0,0).
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, right - left, bottom - top);
    }
}
