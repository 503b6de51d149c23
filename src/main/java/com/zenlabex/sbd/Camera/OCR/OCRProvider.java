/*
 * Runs a repeating camera scan for machine-readable zones on a background HandlerThread, using an
 * ML Kit text recognizer. initialize() must come first: it builds the thread and its handler, a
 * timeout handler on the calling thread's looper, and the recognizer. startScanner() then posts
 * the scan loop, which pulls a bitmap from the CameraFragment about every 1.2 seconds and passes
 * it to getMRZ. Recognition finishes asynchronously in a success listener that filters candidate
 * lines, parses them with MRZProvider, and reports a zone to the fragment only after the same full
 * string was read before, flagging some HKG passports as old from a derived issue date.
 * stopScanner() runs cleanup() on a short-lived thread; cleanup ends the loop through the stopping
 * flag, waits for the scan thread and closes the recognizer so initialize() can run again.
 */
package com.zenlabex.sbd.Camera.OCR;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zenlabex.sbd.Camera.CameraFragment;
import com.zenlabex.sbd.Domain.MRZ;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class OCRProvider{
    private final static String TAG = "ORCProvider";
    private AssetManager assetManager;
    private CameraFragment fragment;
    private final String name;
    private HandlerThread myThread;
    private Handler myHandler, cleanHandler, timeoutHandler;
    private TextRecognizer textRecognizer;
    /**
     * Set by cleanup to end the scan loop and make getMRZ ignore frames; reset to false once
     * cleanup finishes.
     */
    public boolean stopping = false;
    /**
     * True from initialize() until cleanup(); getMRZ and cleanup do nothing while it is false.
     */
    public boolean isInitialized = false;
    public boolean ininTrainedData = false;
    /**
     * Sum of whole pass times, sleep included, reset only in initialize() and compared with
     * timeoutMillis.
     */
    private long totalTime = 0;
    /**
     * Per-pass time to grab and submit a frame, not the asynchronous recognition; never cleared,
     * so giveStats covers every run of this instance.
     */
    private ArrayList<Long> times = new ArrayList<>();
    /**
     * Full MRZ strings seen once and waiting for a matching second read; cleared only when a
     * result is accepted.
     */
    private ArrayMap<String, Integer> mrzMap = new ArrayMap<>();
    private static final String TESSERACT_DATA_FILE = "ocrb.traineddata";
    private static final String TESSERACT_LANGUAGE = "ocrb";
    private static final String WHITELIST_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<";
    /**
     * Scan time after which each pass reports null to the fragment; with the 1.2-second sleep per
     * pass it is reached after at most 50 passes.
     */
    public static int timeoutMillis = 60000;
    /**
     * yyyyMMdd cut-off that getMRZ compares with the derived issue date of HKG passports.
     */
    public static String conditionDate = "20190514";
    private static final int TD1_LINE_LENGTH = 30;
    private static final int TD2_LINE_LENGTH = 44;
    private static Semaphore mDeviceStorageAccessLock = new Semaphore(1);
    private static final long OCR_SCAN_TIMEOUT_MILLIS = 5000;
    private static final long INTER_SCAN_DELAY_MILLIS = 1200;

    /**
     * Only logs; it fires when a pass outlasts OCR_SCAN_TIMEOUT_MILLIS before removeCallbacks at
     * the end of the pass cancels it.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "TIMEOUT");
        }
    };

    /**
     * The whole loop runs as one message on myThread, so that looper handles nothing else until
     * stopping becomes true.
     */
    private Runnable scan = new Runnable() {
        @Override
        public void run() {
            long start;
            while(!stopping){

                timeoutHandler.postDelayed(timeout, OCR_SCAN_TIMEOUT_MILLIS);
                start = System.currentTimeMillis();

                Bitmap bmp = fragment.extractBitmap();
                // Return value unused; accepted zones reach the fragment from the recognizer's
                // success listener.
                getMRZ(bmp);

                long end = System.currentTimeMillis() - start;
                times.add(end);

                // totalTime is reset only by initialize(), so from here on every pass reports null
                // until stopping is set.
                if(totalTime > timeoutMillis)
                    fragment.scanResultFound(null);

                timeoutHandler.removeCallbacks(timeout);
                try {
                    Thread.sleep(INTER_SCAN_DELAY_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Adds this pass's full time, e.g. the 1200 ms sleep plus the grab and submit
                // time.
                totalTime = totalTime + (System.currentTimeMillis() - start);
            }
            Log.e(TAG, "Stopping scan");
        }
    };


    public OCRProvider(String name, CameraFragment fragment, AssetManager assetManager){
        this.assetManager = assetManager;
        this.fragment = fragment;
        this.name = name;

    }

    /**
     * initialize() must have run, because myHandler is created there; delay is milliseconds before
     * the loop starts.
     */
    public void startScanner(int delay){
                myHandler.postDelayed(scan, delay);

    }

    /**
     * cleanup joins the scan thread, so it runs on its own thread and the caller does not block;
     * quitSafely still lets the already-posted cleanup finish before that thread ends.
     */
    public void stopScanner(){

        HandlerThread stopThread = new HandlerThread("stopper");
        stopThread.start();
        cleanHandler = new Handler(stopThread.getLooper());
        cleanHandler.post(new Runnable() {
            @Override
            public void run() {
                cleanup();
            }
        });
        stopThread.quitSafely();
    }

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * current thread's looper; that handler carries the timeout message.
     */
    public void initialize(){
        totalTime = 0;
        myThread = new HandlerThread(name);
        myThread.start();
        timeoutHandler = new Handler();
        myHandler = new Handler(myThread.getLooper());
        // One recognizer client serves every pass until cleanup closes it.
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        // Only logs, once the new looper starts processing messages.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "INIT DONE");

            }
        });
        isInitialized = true;
    }

    /**
     * Returns null for a null bitmap, when not initialized or stopping, or when image creation or
     * submission throws. Otherwise it returns tmpMrz[0] as it stands when process() returns. An
     * accepted zone is delivered through fragment.scanResultFound from the listener.
     */
    public MRZ getMRZ(Bitmap bbm){
        final MRZ[] tmpMrz = new MRZ[1];

        if(bbm == null)
            return null;

        if(isInitialized && !stopping ){

            try {

                // Rotation 0: the bitmap is taken as upright.
                InputImage image = InputImage.fromBitmap(bbm, 0);

                final String[] strings = {""};
                List<String> filteredStrings = new ArrayList<>();
                final String[] filteredStringsString = {""};

                textRecognizer.process(image).addOnSuccessListener(
                        new OnSuccessListener<Text>() {
                            @Override
                            public void onSuccess(Text visionText) {
                                // Task completed successfully

                                strings[0] = visionText.getText();

                                for (Text.TextBlock block : visionText.getTextBlocks()) {

                                    for (Text.Line line : block.getLines()) {

                                        // Spaces are removed and « is mapped to '<' before the
                                        // length checks.
                                        String filteredString = line.getText().replace(" ", "").replace("«", "<");

                                        Log.d("lineText", "SDK OCR Text: " + filteredString);

                                        // Keeps lines of 30 or 44 characters, or longer than 28
                                        // with a '<'. Lines starting P< and lines containing
                                        // RNIRELAND are dropped. Upper-casing happens only after
                                        // these checks.
                                        if (!filteredString.isEmpty() && (
                                                        filteredString.length() == TD1_LINE_LENGTH ||
                                                        filteredString.length() == TD2_LINE_LENGTH ||
                                                        (filteredString.length() > 28 && filteredString.contains("<"))
                                                        )
                                                &&
                                                !filteredString.startsWith("P<") &&
                                                !filteredString.contains("RNIRELAND")
                                                ){
                                            filteredStrings.add(filteredString.toUpperCase());
                                        }
                                    }
                                }

                                MRZProvider mp = new MRZProvider();
                                // The per-line overload returns the first line that parses.
                                tmpMrz[0] = mp.parseMRZ(filteredStrings.toArray(new String[filteredStrings.size()]));
                                if(tmpMrz[0] != null){
                                    // Accept a result only after the same MRZ was read twice in a row
                                    if(mrzMap.containsKey(tmpMrz[0].getFullString())){

                                        boolean isHKMacaoPR = false;

                                        if(tmpMrz[0].getIssuerCountry().equals("HKG")){
                                            DateFormat df = new SimpleDateFormat("yyyyMMdd");
                                            Date currentDate = Calendar.getInstance().getTime();
                                            Date DOB = new Date();
                                            Date ExpiryDate = new Date();
                                            Date oldTDDate = new Date();
                                            
                                            // Birth century comes from the first two digits: above
                                            // 19 gives a 19 prefix, otherwise 20, so 85 → 19 and
                                            // 15 or 19 → 20; the expiry always gets 20.
                                            String yearPrefix = tmpMrz[0].getDateOfBirth().substring(0,2);
                                            try {
                                                if(Integer.parseInt(yearPrefix) > 19){
                                                    DOB =  df.parse("19" + tmpMrz[0].getDateOfBirth());
                                                }else{
                                                    DOB =  df.parse("20" + tmpMrz[0].getDateOfBirth());
                                                }
                                                ExpiryDate =  df.parse("20" + tmpMrz[0].getExpiryDate());

                                                Date newDate = ExpiryDate;
                                                Calendar c = Calendar.getInstance();
                                                // Age in whole years is the difference of the
                                                // yyyyMMdd numbers divided by 10000, e.g. 390289 →
                                                // 39. At 21 or more ten years are taken off the
                                                // expiry, otherwise five, giving the estimated issue
                                                // date.
                                                c.setTime(ExpiryDate);
                                        
                                                 // Issue date: 10-year validity for adults, 5-year for minors
                                                 if((Integer.parseInt(df.format(currentDate)) - Integer.parseInt(df.format(DOB)))/10000 >= 21 )
                                                 {
                                                    c.add(Calendar.YEAR, -10);
                                                    newDate= c.getTime();
                                                 }else{
                                                    c.add(Calendar.YEAR, -5);
                                                    newDate= c.getTime();
                                                 }
                                                 Log.d("SSBDConfig issue", "Year :" + newDate.getYear() + " Month:" + newDate.getMonth() + " Date:" +newDate.getDate());


                                                 Date oldTDDateDF =  df.parse(OCRProvider.conditionDate);
                                                 oldTDDate = oldTDDateDF;
                                                 Log.d("SSBDConfig oldTDDate", "Year :" + oldTDDateDF.getYear() + " Month:" + oldTDDateDF.getMonth() + " Date:" +oldTDDateDF.getDate());
                                                 // An issue date before conditionDate marks the
                                                 // passport as old; a parse error anywhere in this
                                                 // block leaves the flag false.
                                                 if(newDate.getTime() < oldTDDate.getTime())
                                                 {
                                                    isHKMacaoPR = true;
                                                 }else{
                                                    isHKMacaoPR = false;
                                                 }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.d(TAG,"ExpiryDate Cal Exception: " + e.toString());
                                                isHKMacaoPR = false;
                                            }                                            
                                        }

                                         
                                        if(tmpMrz[0].getIssuerCountry().equals("HKG") && isHKMacaoPR){
                                            tmpMrz[0].setIsOldHksarPassport(true);
                                        }else
                                        {
                                            tmpMrz[0].setIsOldHksarPassport(false);
                                        }
                                        // Cleared so the next zone, even an identical one, needs
                                        // two fresh reads.
                                        mrzMap.clear();
                                        fragment.scanResultFound(tmpMrz[0]);
                                    } else {
                                        mrzMap.put(tmpMrz[0].getFullString(), 1);
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    // Failures are ignored; the loop simply tries the next frame.
                                    @Override
                                    public void onFailure(Exception e) {
                                    }
                                });

                return tmpMrz[0];
            }catch (Exception e){
                // Exceptions from image creation or submission are logged and give null.
                Log.d(TAG, "getMRZ Exception: " + e.toString());
                tmpMrz[0] = null;
                return tmpMrz[0];
            }

        }
        return null;
    }

    /**
     * stopping is set first so the loop exits after its current pass. quitSafely ends the looper
     * once that message returns, and join waits for it before the recognizer is closed. The fields
     * are then reset so initialize() can run again.
     */
    public void cleanup(){
        if(isInitialized){
            giveStats();

            stopping = true;
            myThread.quitSafely();
            // Drops a scan posting that has not started yet, e.g. when stop follows startScanner
            // within its delay.
            myHandler.removeCallbacks(scan);
            timeoutHandler.removeCallbacks(timeout);
            try {
                OCRProvider.this.myThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            textRecognizer.close();
            myThread = null;
            myHandler = null;
            isInitialized = false;
            stopping = false;
        }
    }

    /**
     * Max and mean of the recorded pass times in seconds; the mean divides whole milliseconds
     * first, e.g. 900 and 1100 give 1.0.
     */
    private void giveStats(){
        long max = 0;
        long avg = 0;
        for (int i = 0; i < times.size(); i++) {
            if(times.get(i) > max){
                max = times.get(i);
            }
            avg += times.get(i);
        }
        if(times.size() > 0){
            Log.e(TAG, "Max runtime was " + max / 1000.0f + " sec and avg was " + avg / times.size() / 1000.0f + " tot tries: " + times.size());
        }
    }

}
