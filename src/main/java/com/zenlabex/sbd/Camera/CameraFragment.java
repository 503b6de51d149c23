/*
 * Runs a camera preview and document-scanning screen whose scanners start on resume and stop on
 * pause. onResume starts the camera handler's background thread, opens the camera at once or when
 * the texture surface appears, then starts the OCR providers created in onCreate with staggered
 * delays. onPause closes the camera, stops that thread and stops the providers. configureTransform
 * keeps the preview matrix and overlay rectangle matched to the display rotation, and
 * extractBitmap returns the current frame rotated upright and cropped to the scan segment.
 * scanResultFound ends scanning on the first result and hands it to the OCRHandler passed in
 * through the fragment arguments.
 */
package com.zenlabex.sbd.Camera;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.Html;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenlabex.sbd.Camera.OCR.OCRProvider;
import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;
import com.zenlabex.sbd.SemiToken.SemiTokenHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CameraFragment extends Fragment {
    /**
     * Gap added between successive provider start delays: three providers start after 0, 500 and
     * 1000 ms.
     */
    private static final int DELAY_BETWEEN_OCR_THREADS_MILLIS = 500;
    private static final String FRAGMENT_DIALOG = "dialog";
    private static final String OCRHANDLER_KEY = "ocrhandler_key";
    private static final String TAG = "CameraFragment";
    /**
     * Shared across all instances; the terms button opens whatever URI this holds with
     * ACTION_VIEW.
     */
    public static String privacyLink = "";
    private ImageView focusSegment;
    private HandlerThread mBackgroundThread;
    private CameraHandler mCameraHandler;
    private OCRHandler mOcrHandler;
    private Size mPreviewSize;
    private AutoFitTextureView mTextureView;
    private Overlay overlay;
    private ImageView scanSegment;
    /**
     * These four strings are filled from the arguments in onCreateView and passed to
     * SemiTokenHandler for the display-message request.
     */
    String appId = "";
    String hashedAPIKey = "";
    String timestamp = "";
    String lang = "";
    private List<OCRProvider> ocrProviders = new ArrayList<>();
    /**
     * Set by the first scanResultFound call so later results are ignored; nothing shown resets it.
     */
    private boolean resultFound = false;
    /**
     * Clears the overlay margins; the work is posted to the UI thread because the caller may run
     * elsewhere. Exposed through getScanningTakingLongTimeout.
     */
    private Runnable scanningTakingLongTimeout = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            CameraFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CameraFragment.this.overlay.setMargins(0, 0, 0, 0);
                }
            });
        }
    };
    private OrientationEventListener orientationListener = null;
    /**
     * Registered in onResume only when the surface is not yet available. It enables orientation
     * tracking and opens the camera when the surface arrives, and disables tracking when the
     * surface goes. Returning true lets the TextureView release the SurfaceTexture itself.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            CameraFragment.this.orientationListener.enable();
            CameraFragment.this.mCameraHandler.openCamera(width, height);
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            CameraFragment.this.configureTransform(width, height);
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            CameraFragment.this.orientationListener.disable();
            return true;
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * One permit, so at most one holder at a time; it is public so code outside this class can
     * guard camera open and close with it.
     */
    public Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /**
     * The handler must be Parcelable to go into the Bundle. Keeping everything in the arguments
     * lets a recreated fragment read the same values in onCreate and onCreateView.
     */
    public static CameraFragment newInstance(OCRHandler handler, String appId, String hashedAPIKey, String timestamp, String lang) {
        CameraFragment fragment = new CameraFragment();
        Bundle b = new Bundle();
        b.putParcelable(OCRHANDLER_KEY, handler);
        b.putString("appId", appId);
        b.putString("hashedAPIKey", hashedAPIKey);
        b.putString("timestamp", timestamp);
        b.putString("lang", lang);
        fragment.setArguments(b);
        return fragment;
    }

    @Override // android.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, but only enabled and disabled by the surface listener. Each orientation
        // change recomputes the transform at the texture view's current size.
        this.orientationListener = new OrientationEventListener(getActivity()) {
            @Override // android.view.OrientationEventListener
            public void onOrientationChanged(int orientation) {
                CameraFragment.this.configureTransform(CameraFragment.this.mTextureView.getWidth(), CameraFragment.this.mTextureView.getHeight());
            }
        };
        // Uses half the cores, and at least one provider on a single-core device.
        createOCRThreads(Math.max(1, Runtime.getRuntime().availableProcessors() / 2));
        // The handler receives this fragment, so it can call back into the setters and getters
        // below.
        this.mCameraHandler = new CameraHandler(this);
        this.mOcrHandler = getArguments().getParcelable(OCRHANDLER_KEY);
    }

    /**
     * Each provider gets a name from "Thread no 0" upward, this fragment and the activity's
     * assets. They are only created here; startOCRThreads starts them.
     */
    private void createOCRThreads(int amount) {
        for (int i = 0; i < amount; i++) {
            this.ocrProviders.add(new OCRProvider("Thread no " + i, this, getActivity().getAssets()));
        }
        Log.e(TAG, "Running threads: " + amount);
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera2_basic, container, false);
        final TextView htmlView = rootView.findViewById(R.id.htmlView);
        TextView tncBtn = rootView.findViewById(R.id.tncBtn);
        TextView leaveText = rootView.findViewById(R.id.leaveText);
        // Html.fromHtml(String, int) exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Empty text until the display-message request below answers.
            htmlView.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));
            leaveText.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));
        } else {
            htmlView.setText(Html.fromHtml(""));
            leaveText.setText(Html.fromHtml(""));
        }
        leaveText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ((RetrieveTravelDocumentActivity) CameraFragment.this.getActivity()).quitSDK();
            }
        });
        tncBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CameraFragment.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(CameraFragment.privacyLink)));
            }
        });
        tncBtn.setText(getResources().getString(R.string.frs_message_linkText));
        leaveText.setText(getResources().getString(R.string.frs_message_backText));
        // underline the leave text
        leaveText.setPaintFlags(leaveText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each value falls back to an empty string when the argument is absent.
        this.appId = getArguments().getString("appId", "");
        this.hashedAPIKey = getArguments().getString("hashedAPIKey", "");
        this.timestamp = getArguments().getString("timestamp", "");
        this.lang = getArguments().getString("lang", "");
        // On code 0 the returned HTML replaces the htmlView text. Any other code leaves the text
        // as it is and shows the code and remarks in a toast.
        new SemiTokenHandler(this.appId, this.hashedAPIKey, this.timestamp, this.lang, "GetDisplayMessage", getActivity()).setListener(new SemiTokenHandler.GetDisplayMesaageListener() {
            @Override // com.zenlabex.sbd.SemiToken.SemiTokenHandler.GetDisplayMesaageListener
            public void onResultFound(int code, String remarks, String html) {
                if (code == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        htmlView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
                        return;
                    } else {
                        htmlView.setText(Html.fromHtml(html));
                        return;
                    }
                }
                Toast.makeText(CameraFragment.this.getActivity(), "Code: " + code + " Remarks: " + remarks, Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    @Override // android.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups must run before onResume, which uses mTextureView directly.
        this.mTextureView = view.findViewById(R.id.texture);
        this.scanSegment = view.findViewById(R.id.scan_segment);
        this.focusSegment = view.findViewById(R.id.focus_segment);
        this.overlay = view.findViewById(R.id.overlay);
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override // android.app.Fragment
    public void onResume() {
        super.onResume();
        // The background thread is started before the camera is opened.
        this.mCameraHandler.startBackgroundThread();
        // If the surface already exists, onSurfaceTextureAvailable will not fire again, so the
        // camera is opened here at the view's current size.
        if (this.mTextureView.isAvailable()) {
            this.mCameraHandler.openCamera(this.mTextureView.getWidth(), this.mTextureView.getHeight());
        } else {
            this.mTextureView.setSurfaceTextureListener(this.mSurfaceTextureListener);
        }
        startOCRThreads();
    }

    @Override // android.app.Fragment
    public void onPause() {
        // Shutdown runs in reverse of onResume: camera first, then its thread, then the scanners.
        this.mCameraHandler.closeCamera();
        this.mCameraHandler.stopBackgroundThread();
        stopOCRThreads();
        super.onPause();
    }

    @Override // android.app.Fragment
    public void onStart() {
        super.onStart();
    }

    @Override // android.app.Fragment
    public void onStop() {
        super.onStop();
    }

    @Override // android.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any fragment the manager finds under this id, committing a separate transaction.
        Fragment cameraFragment = getFragmentManager().findFragmentById(R.layout.fragment_camera2_basic);
        if (cameraFragment != null) {
            getFragmentManager().beginTransaction().remove(cameraFragment).commit();
        }
    }

    public void startOCRThreads() {
        // Scanners start only when CAMERA is granted. Otherwise none run
        // on this resume.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // stagger the scanner start times
            int delay = 0;
            Iterator<OCRProvider> it = this.ocrProviders.iterator();
            while (it.hasNext()) {
                OCRProvider provider = it.next();
                // Every provider is initialized again on each resume before its scanner starts
                // with its staggered delay.
                provider.initialize();
                provider.startScanner(delay);
                delay += DELAY_BETWEEN_OCR_THREADS_MILLIS;
            }
        }
    }

    private void stopOCRThreads() {
        Iterator<OCRProvider> it = this.ocrProviders.iterator();
        while (it.hasNext()) {
            it.next().stopScanner();
        }
    }

    /**
     * Synchronized so concurrent providers cannot both pass the resultFound check. The first call
     * sets stopping on every provider, marks the result found, shows the green views when an MRZ
     * is present, and forwards the result. Every later call does nothing.
     */
    public synchronized void scanResultFound(MRZ mrz) {
        if (!this.resultFound) {
            Iterator<OCRProvider> it = this.ocrProviders.iterator();
            while (it.hasNext()) {
                it.next().stopping = true;
            }
            this.resultFound = true;
            // A null MRZ still ends scanning and reaches the handler, but without the green
            // success views.
            if (mrz != null) {
                ImageView greenBorder = getView().findViewById(R.id.greenBorder);
                ImageView greenFrame = getView().findViewById(R.id.focus_green);
                ImageView greenTick = getView().findViewById(R.id.green_tick);
                greenBorder.setVisibility(View.VISIBLE);
                greenFrame.setVisibility(View.VISIBLE);
                greenTick.setVisibility(View.VISIBLE);
            }
            this.mOcrHandler.activeResult(mrz);
        }
    }

    public void toggleCameraTorch() {
        this.mCameraHandler.toggleTorch();
    }

    /**
     * Does nothing until the texture view, preview size and activity all exist. In landscape (90
     * or 270) the view rect is mapped onto the swapped buffer rect centered on the view. It is
     * then scaled by the larger view-to-preview ratio so the preview fills the view, and rotated
     * back. ROTATION_180 only rotates by 180 degrees; ROTATION_0 applies the identity matrix. The
     * overlay rectangle is refreshed from the scan segment each time.
     */
    public void configureTransform(final int viewWidth, final int viewHeight) {
        Activity activity = getActivity();
        if (this.mTextureView != null && this.mPreviewSize != null && activity != null) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
            // Width and height are swapped because the preview buffer is laid out sideways
            // relative to the portrait view.
            RectF bufferRect = new RectF(0.0f, 0.0f, this.mPreviewSize.getHeight(), this.mPreviewSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                // Example: view 1920x1080 with preview 1280x720 gives max(1080/720, 1920/1280) =
                // 1.5.
                float scale = Math.max((float) viewHeight / this.mPreviewSize.getHeight(), (float) viewWidth / this.mPreviewSize.getWidth());
                matrix.postScale(scale, scale, centerX, centerY);
                // Surface.ROTATION_90 is 1, giving -90 degrees; ROTATION_270 is 3, giving 90
                // degrees.
                matrix.postRotate((rotation - 2) * 90, centerX, centerY);
            } else if (Surface.ROTATION_180 == rotation) {
                matrix.postRotate(180.0f, centerX, centerY);
            }
            this.mTextureView.setTransform(matrix);
            this.overlay.setRect(CameraFragmentUtil.getScanRect(this.scanSegment));
        }
    }

    /**
     * Rotates by the inverse of the display rotation: 90 becomes 270 and 270 becomes 90, while 180
     * stays 180. Any exception, including a missing activity, is logged and turns into null.
     */
    public Bitmap extractBitmap() {
        try {
            Bitmap bitmap = this.mTextureView.getBitmap();
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int degree = 0;
            if (rotation != Surface.ROTATION_0) {
                if (rotation == Surface.ROTATION_90) {
                    degree = 270;
                } else if (rotation == Surface.ROTATION_180) {
                    degree = 180;
                } else if (rotation == Surface.ROTATION_270) {
                    degree = 90;
                }
            }
            if (degree != 0) {
                bitmap = CameraFragmentUtil.rotateBitmap(bitmap, degree);
            }
            Bitmap cropped = CameraFragmentUtil.cropBitmap(bitmap, this.scanSegment);
            // Called with the crop's own width and height; the result is whatever
            // CameraFragmentUtil returns for those sizes.
            return CameraFragmentUtil.getResizedBitmap(cropped, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Size getPreviewSize() {
        return this.mPreviewSize;
    }

    public AutoFitTextureView getTextureView() {
        return this.mTextureView;
    }

    public ImageView getScanSegment() {
        return this.scanSegment;
    }

    public ImageView getFocusSegment() {
        return this.focusSegment;
    }

    public Runnable getScanningTakingLongTimeout() {
        return this.scanningTakingLongTimeout;
    }

    /**
     * Until this is called, configureTransform leaves the preview untouched.
     */
    public void setPreviewSize(Size mPreviewSize) {
        this.mPreviewSize = mPreviewSize;
    }

    /**
     * Passes the values to the texture view, which throws on negative sizes and treats zero as no
     * ratio.
     */
    public void setAspectRatio(int previewSizeWidth, int previewSizeHeight) {
        this.mTextureView.setAspectRatio(previewSizeWidth, previewSizeHeight);
    }
}
