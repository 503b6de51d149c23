/*
 * Runs camera frames through ML Kit text recognition and reports up to three accepted text lines
 * to a ResultListener, either as strings or parsed into an MRZInfo. process calls the native
 * initInstance on every frame, then starts recognition unless a request is still pending.
 * Recognized text yields candidate lines from two sources: plain text lines beginning with CS or
 * CD, and the lines the native MR2 adds to a list. Each candidate is filtered into a per-frame
 * three-slot cache, and handleResult posts a callback once the slots it needs are filled.
 */
package com.zenlabex.sbd.Camera.processor;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zenlabex.sbd.Camera.other.FrameMetadata;
import com.zenlabex.sbd.Camera.other.GraphicOverlay;
import com.zenlabex.sbd.Domain.MRZInfo;
import com.zenlabex.sbd.exception.EmptyLicenceException;
import com.zenlabex.sbd.utils.MrzHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextRecognitionProcessor {
    static {
        try {
            System.loadLibrary("react_mr2");
        } catch (Error | Exception err) {
            // failures to load the native library are ignored here
        }
    }

    /**
     * Chooses the callback: true joins and parses the lines for onSuccessMrzInfo, false passes
     * them to onSuccessMrzString; the one-argument constructor leaves it false.
     */
    private boolean isMrzInfo = false;
    private List array ;
    /**
     * True from the moment a frame is handed to the recognizer until its success or failure
     * listener runs; process drops frames while it is true.
     */
    private final AtomicBoolean shouldThrottle = new AtomicBoolean(false);
    private final TextRecognizer textRecognizer;
    private ResultListener resultListener;

    public TextRecognitionProcessor(ResultListener resultListener) {
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        this.resultListener = resultListener;
    }

    public TextRecognitionProcessor(ResultListener resultListener, boolean isMrzInfo) {
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        this.isMrzInfo = isMrzInfo;
        this.resultListener = resultListener;
    }

    public void stop() {
        textRecognizer.close();
    }

    /**
     * initInstance runs on each call, before the throttle check, so a failing native setup reports
     * an error for every frame and no recognition starts: E001 for EmptyLicenceException, E002 for
     * any other exception.
     */
    public void process(
            ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay)
            throws MlKitException {
        try {
            initInstance();
        } catch (EmptyLicenceException err) {
            handleFailure("E001");
            return ;
        } catch (Exception err) {
            handleFailure("E002");
            return ;
        }

        // A request is still running, so this frame is skipped rather than queued.
        if (shouldThrottle.get()) {
            return;
        }
        textRecognize(data, frameMetadata, graphicOverlay);
        // Set only after the request has started; both listeners clear it when recognition ends.
        shouldThrottle.set(true);

    }

    private void textRecognize(
            ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        // The buffer must hold an NV21 frame of the metadata's width and height, and the rotation
        // is passed on so ML Kit can orient the image.
        InputImage inputImage = InputImage.fromByteBuffer(
                data,
                frameMetadata.getWidth(),
                frameMetadata.getHeight(),
                frameMetadata.getRotation(),
                ImageFormat.NV21);
        textRecognizer.process(inputImage)
                .addOnSuccessListener(
                        new OnSuccessListener<Text>() {
                            @Override
                            public void onSuccess(Text text) {
                                // Cleared before the result is handled, so the next frame is
                                // accepted even if onSuccess throws.
                                shouldThrottle.set(false);
                                TextRecognitionProcessor.this.onSuccess(text, inputImage, graphicOverlay);

                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Any recognizer error is reported as E999, and the exception
                                // itself is not passed on.
                                shouldThrottle.set(false);
                                TextRecognitionProcessor.this.onFailure("E999");
                            }
                        });

    }

    protected void onFailure(String msg) {
        resultListener.onError(msg);
    }

    protected void onSuccess(Text results, InputImage inputImage, GraphicOverlay mGraphicOverlay) {
        mGraphicOverlay.clear();
        MrzHelper helper = new MrzHelper();
        // Created fresh for each result and shared by both passes over this frame, so nothing
        // carries over between frames.
        String[] resultCache = new String[3];
        List<String> resultList = new ArrayList<String>();;
        ArrayList<Text.Symbol> symbols = new ArrayList<>();
        ArrayList<TextRecognitionProcessor.InternalLine> internalLines = new ArrayList<>();

        // Uppercased and split on \n or \r\n; processLines trims each line again.
        String[]  lines = results.getText().toUpperCase().trim().split("\\r?\\n");
        processLines(lines, helper, resultCache);
        // resultList starts empty, so only entries that MR2 adds can reach the size check below.
        MR2(results, inputImage.getWidth(), inputImage.getHeight(), resultList, symbols, internalLines);
        // With fewer than two MR2 lines, nothing more is done for this frame beyond what
        // processLines reported.
        if (resultList.size() >= 2) {

            List<String> treatedLines = new ArrayList<>();
            for(Object obj: resultList) {
                treatedLines.add(helper.specialTreatment(obj.toString()));
            }
            // A slot that processLines already filled keeps its value when the line here fails the
            // checks.
            updateResultCache(treatedLines, helper, resultCache);
            handleResult(resultCache, treatedLines.size(), helper);
        }
    }

    private void handleFailure(String msg) {
        resultListener.onError(msg);
    }

    private native Object initInstance() throws Exception;

    /**
     * Each CS or CD line is handled alone as a one-element list, so it can only fill slot 0, and
     * handleResult with a count of 1 reports as soon as that slot is set. Example: a CS line of
     * correct length with no '?' reaches the listener on its own.
     */
    private void processLines(String[] lines, MrzHelper helper, String[] resultCache) {

        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("CS") || line.startsWith("CD")) {
                List<String> singleLine = new ArrayList<String>();
                System.out.println(line);
                singleLine.add(helper.specialTreatment(line));
                updateResultCache(singleLine, helper, resultCache);
                handleResult(resultCache, singleLine.size(), helper);
            }
        }
    }

    /**
     * Copies line i into slot i for at most the first three lines, and only when the line has no
     * '?' and MrzHelper accepts its length. Example: with A valid, B containing '?' and C valid,
     * slots 0 and 2 are replaced and slot 1 keeps its earlier value.
     */
    private void updateResultCache(List<String> lines, MrzHelper helper, String[] resultCache) {
        for (int i = 0; i < lines.size() && i != 3; i++) {
            if (lines.get(i).indexOf("?") == -1 && MrzHelper.IsMrzLineCorrectLineLength(lines.get(i))) {
                resultCache[i] = lines.get(i);
            }
        }
    }

    /**
     * Only the first `lineCount` slots are checked. Example: with lineCount 2, slots 0 and 1 must both be
     * non-null, and slot 2 is ignored.
     */
    private void handleResult(String[] resultCache, int lineCount, MrzHelper helper) {
        String[] result = Arrays.copyOfRange(resultCache,0, lineCount);
        if (!Arrays.asList(result).contains(null)) {
            // The slots are concatenated with no separator before parsing.
            if (isMrzInfo) {
                String resultString = String.join("", result);
                // The no-argument Handler posts to the calling thread's Looper, so the listener
                // runs in a later message rather than inside this call.
                new Handler().postDelayed(() -> resultListener.onSuccessMrzInfo(helper.parseMRZ(resultString)), 0);
            }else {
                new Handler().postDelayed(() -> resultListener.onSuccessMrzString(Arrays.asList(result)), 0);
            }
        }
    }

    private native void MR2(
            Text result,
            int imgwidth,
            int imgHeight,
            List MRZLines,
            ArrayList<Text.Symbol> outSymbols,
            ArrayList<TextRecognitionProcessor.InternalLine> outLines 
    );

    /**
     * Holds a list of symbols with its bounding box, character count and average character width.
     * Instances are collected in the list passed to MR2, and as a non-static inner class each one
     * needs an enclosing processor.
     */
    public class InternalLine {
        public ArrayList<Text.Symbol> line;
        public Rect bound;
        public int noOfChar;
        public double avgCharWidth;

        public InternalLine() {
        }

        public InternalLine(ArrayList<Text.Symbol> line, Rect bound, int noOfChar, double avgCharWidth) {
            this.line = line;
            this.bound = bound;
            this.noOfChar = noOfChar;
            this.avgCharWidth = avgCharWidth;
        }
    }

    /**
     * Wraps one recognized line for ordering, and every comparison is done natively with the other
     * wrapper, this line and isRowX. compareTo casts its argument, so passing anything but a
     * TextLineCmp throws ClassCastException.
     */
    public class TextLineCmp implements Comparable {
        public Text.Line line;
        public boolean isRowX = true;

        @Override
        public int compareTo(Object o) {
            return comTo((TextLineCmp)o, line, isRowX);
        }

        private native int comTo(TextLineCmp o, Text.Line a, boolean isRowX);

        public int compareX(Object o) {
            return comX((TextLineCmp)o, line, isRowX);
        }

        private native int comX(TextLineCmp o, Text.Line a, boolean isRowX);

        public boolean isHorCloseEnough(TextLineCmp o) {
            return isCloseEnough(o, line, isRowX);
        }

        private native boolean isCloseEnough(TextLineCmp o, Text.Line a, boolean isRowX);
    }

    /**
     * onError receives E001, E002 or E999, and isMrzInfo decides which of the two success methods
     * is called.
     */
    public interface ResultListener {

        void onSuccessMrzString(List lines);

        void onSuccessMrzInfo(MRZInfo mrzInfo);

        void onError(String text);
    }


}
