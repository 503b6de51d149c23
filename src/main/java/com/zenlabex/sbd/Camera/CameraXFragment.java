/*
 * Shows the back camera's preview and passes each analysis frame to ML Kit Latin text recognition.
 * Every recognized line goes to an MRZ extractor and a home return permit extractor. Binding needs
 * two inputs: the preview view's first layout, which sets targetSize, and the camera provider
 * future. Whichever of the two arrives second does the binding. The first complete passport or
 * permit result goes to the listener once, after which the camera is unbound and the listener
 * cleared.
 */
package com.zenlabex.sbd.Camera;

import android.os.Bundle;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zenlabex.sbd.Camera.OCR.HomeReturnPermitExtractor;
import com.zenlabex.sbd.Camera.OCR.MRZExtractor;
import com.zenlabex.sbd.Camera.OCR.OnScanResultListener;
import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.Domain.TDType;
import com.zenlabex.sbd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraXFragment extends Fragment {

    /**
     * Single thread, so frames are analyzed one at a time; created in onViewCreated and shut down
     * in onDestroy.
     */
    private ExecutorService cameraExecutor;
    private PreviewView previewView;
    private Overlay overlay;
    private ImageView greenBorder;
    private TextRecognizer recognizer;
    private OnScanResultListener scanListener;
    /**
     * Null until the first layout pass; bindCameraUseCases returns early while it is null.
     */
    Size targetSize;
    /**
     * Both extractors report through their public fields, which processTextResult reads right
     * after each extract call.
     */
    private HomeReturnPermitExtractor HRPExtractor = new HomeReturnPermitExtractor();
    private MRZExtractor mrzExtractor = new MRZExtractor();

    private MRZ[] mrz = new MRZ[1];
    private boolean resultFound = false;

    /**
     * Stored on every bind attempt, even one that returns early, so the layout listener and
     * freezePreview can use it later.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * The value is in milliseconds: 60 * 1000 = 60000.
     */
    public static int timeoutMillis = 60 * 1000; //60seconds
    public static boolean showBox = false;

    /**
     * Results are dropped while this is null, and it is set back to null after the first reported
     * result.
     */
    public void setScanResultListener(OnScanResultListener listener) {
        this.scanListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewView = view.findViewById(R.id.previewView);

        // Measured sizes are only valid after layout, so the size is read in a global layout
        // callback.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, not on every later layout.
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = previewView.getMeasuredWidth();
                int height = previewView.getMeasuredHeight();

                // Adjust for rotation if necessary
                if (previewView.getDisplay().getRotation() == Surface.ROTATION_90 ||
                        previewView.getDisplay().getRotation() == Surface.ROTATION_270) {
                    // Width and height are exchanged, so a 1080x2340 view at ROTATION_90 requests
                    // 2340x1080.
                    int temp = width;
                    width = height;
                    height = temp;
                }

                targetSize = new Size(width, height);
                // A provider that became ready before this first layout has bound nothing yet.
                if (cameraProvider != null) bindCameraUseCases(cameraProvider);
            }
        });

        // Created before startCamera so the analyzer and recognizer exist when the provider
        // arrives and binds.
        cameraExecutor = Executors.newSingleThreadExecutor();
        recognizer = TextRecognition.getClient(new TextRecognizerOptions.Builder().build());

        startCamera();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ssbd_fragment_camera_x, container, false);
    }

    private void startCamera() {
        // The listener runs on the main executor, so binding happens on the main thread. If get()
        // throws, nothing is bound and no error is logged.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Builds a preview and an image analysis use case at targetSize with the display's current
     * rotation, binds both to the back camera, then requests exposure compensation.
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        // Nothing is bound until the first layout has set targetSize. The provider is kept, and
        // that layout binds it.
        this.cameraProvider = cameraProvider;
        if (targetSize == null) {
            Log.e("CameraX", "Target size not set; binding after the first layout");
            return;
        }

// Preview
        Preview preview = new Preview.Builder()
                .setTargetResolution(targetSize)
                .setTargetRotation(previewView.getDisplay().getRotation())
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

// Analyzer
        ImageAnalysis imageAnalyzer = new ImageAnalysis.Builder()
                .setTargetResolution(targetSize)
                .setTargetRotation(previewView.getDisplay().getRotation())
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        imageAnalyzer.setAnalyzer(cameraExecutor, this::analyzeImage);

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // Calls can come from onViewCreated, the layout listener and every onResume, so earlier
        // use cases are unbound first and only one set stays bound.
        cameraProvider.unbindAll();

        // Tied to this fragment's lifecycle, so CameraX stops and restarts the camera as the
        // fragment stops and starts.
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer);

// Exposure control
        CameraControl cameraControl = camera.getCameraControl();
        CameraInfo cameraInfo = camera.getCameraInfo();

        Range<Integer> exposureRange = cameraInfo.getExposureState().getExposureCompensationRange();
        // The index is sent as is and is not checked against exposureRange; the future then yields
        // the applied index or fails.
        int desiredExposure = -2;
        ListenableFuture<Integer> exposureFuture = cameraControl.setExposureCompensationIndex(desiredExposure);

        exposureFuture.addListener(() -> {
            try {
                int actualIndex = exposureFuture.get();
                Log.d("CameraX", "Exposure set to: " + actualIndex);
            } catch (Exception e) {
                Log.e("CameraX", "Exposure adjustment failed: " + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }


    /**
     * The frame is converted with its rotation so text is recognized upright. The proxy is closed
     * in the complete listener, which runs on both success and failure. Until it closes, no new
     * frame is delivered.
     */
    private void analyzeImage(ImageProxy imageProxy) {
        InputImage image = InputImage.fromMediaImage(
                imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());

        recognizer.process(image)
                .addOnSuccessListener(this::processTextResult)
                .addOnFailureListener(e -> {
                                          })
                .addOnCompleteListener(task -> imageProxy.close());
    }


    /**
     * Tries each line against both extractors in block and line order and stops scanning a block's
     * lines once something is reported.
     */
    private void processTextResult(Text text) {
        List<Text.TextBlock> blocks = new ArrayList<>();

        for (Text.TextBlock block : text.getTextBlocks()) {

            for (Text.Line line : block.getLines()) {
                String lineText = line.getText();

                // Spaces are removed and a guillemet becomes two filler characters, so "AB C«DE"
                // becomes "ABC<<DE".
                lineText = lineText.replace(" ", "").replace("\u00AB", "<<");
                if (lineText.isEmpty()) continue;

                mrzExtractor.extractMRZData(lineText);
                HashMap<String, MRZ> mrzResult =mrzExtractor.result;
                boolean isPassport = mrzExtractor.isFoundKey;


                // Requires both the extractor's found flag and an "mrz" entry in its result map.
                if (isPassport && mrzResult.get("mrz") != null) {
                    MRZ passportMrz = mrzResult.get("mrz");
                    if ((scanListener != null)) {
                        // All seven reported fields must be non-null before reporting; surname and
                        // given name are only printed and may be null.
                        if (passportMrz.getFullString() != null &&
                                passportMrz.getDocumentNumber() != null &&
                                passportMrz.getDateOfBirth() != null &&
                                passportMrz.getExpiryDate() != null &&
                                passportMrz.getIsOldHksarPassport() != null &&
                                passportMrz.getDocumentType() != null &&
                                passportMrz.getIssuerCountry() != null) {
                            System.out.println("Full string: " + passportMrz.getFullString());
                            System.out.println("surname: " + passportMrz.getSurname());
                            System.out.println("given name: " + passportMrz.getGivenName());
                            scanListener.onScanResult(passportMrz.getFullString(),
                                    passportMrz.getDocumentNumber(),
                                    passportMrz.getDateOfBirth(),
                                    passportMrz.getExpiryDate(),
                                    passportMrz.getIsOldHksarPassport(),
                                    passportMrz.getDocumentType(),
                                    passportMrz.getIssuerCountry());

                            // Unbinding stops the preview and analysis, and clearing the listener
                            // keeps a second result from being reported: the break leaves only the
                            // line loop, and remaining blocks still pass through the extractors.
                            freezePreview();
                            scanListener = null;
                            break;
                        }

                    }
                }

                // Runs for every line, including one just tried as a passport line and lines seen
                // after the listener was cleared.
                HRPExtractor.extractPermitData(lineText);
               HashMap<String, String> permitResult = HRPExtractor.result;
               // A permit counts only once the number, birth date and expiry flags are all set.
               boolean isPermit = HRPExtractor.isFoundDoc
                       && HRPExtractor.isFoundDOB
                       && HRPExtractor.isFoundEXP;

                // The null check is what keeps a permit from being reported after a passport
                // result, or twice.
                if (isPermit && scanListener != null) {
                    if (permitResult.get("permitId") != null &&
                            permitResult.get("dob") != null &&
                            permitResult.get("expiration") != null) {

                        // Permits have no MRZ string, so an empty full string, false for the old
                        // passport flag, the permit type and "CHN" are sent.
                        scanListener.onScanResult("",
                                permitResult.get("permitId"),
                                permitResult.get("dob"),
                                permitResult.get("expiration"),
                                false,
                                TDType.HomeReturnPermit,
                                "CHN");

                        freezePreview();
                        scanListener = null;
                        break;
                    }
                }

            }
        }
    }

    /**
     * Unbinding stops both the preview and the analyzer; if the provider never arrived, nothing
     * happens. It is public, so other code can call it too.
     */
    public void freezePreview() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            Log.d("CameraX", "Preview frozen and camera unbound");
        }
    }

    @Override
    public void onResume() {
        // Start camera when fragment is visible
        this.startCamera();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the analysis thread and releases the recognizer; clearing the listener keeps a
        // late recognition result from reaching it.
        cameraExecutor.shutdown();
        recognizer.close();
        scanListener = null;

    }

}
