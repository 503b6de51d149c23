package com.zenlabex.sbd.SemiToken;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.TokenList;
import com.zenlabex.sbd.Domain.TokenResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor starts its request at once on AsyncTask's thread pool, so requests from several
 * handlers run in parallel rather than one after another. Results reach the caller only through
 * the listener registered with the matching setListener overload.
 */
public class SemiTokenHandler {
    private static final String TAG = "SemiTokenHandler";
    private CreateSemiTokenListener listener;
    private CreateSemiTokenListListener tokenListListener;
    private GetDisplayMesaageListener mesaageListener;
    private GetTokenListener getTokenListener;
    private GetImageMesaageListener getImageMesaageListener;


    public SemiTokenHandler(String bcbp, String dg1, String dg2, String sod, String first_name, String last_name, String dob, Activity activity) {
        new CallAPI(bcbp, dg1, dg2, sod, first_name, last_name, dob, this, activity, "CreateSemiToken").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts one child handler per document. After every child has answered, it reports once
     * through CreateSemiTokenListListener with status 0 and an empty token. An empty token_list
     * starts nothing and never reports.
     */
    public SemiTokenHandler(ArrayList<TokenList> token_list, String first_name, String last_name, String dob, Activity activity) {
        ArrayList<TokenResultList> tokenResultList = new ArrayList();

        for (TokenList list : token_list) {
            SemiTokenHandler semiTokenHandler = new SemiTokenHandler(list.getBCBP(), list.getDG1(), list.getDG2(), list.getSOD(), first_name, last_name, dob, activity);
            semiTokenHandler.setListener(new CreateSemiTokenListener() {
                @Override
                public void onResultFound(int statusCode, String message) {
                    // Entries are appended in the order the answers arrive, not in input order,
                    // and each is tagged with that document's BCBP.
                    tokenResultList.add(new TokenResultList(list.getBCBP(), statusCode, message));
                    // report once every document has returned a result
                    if(token_list.size() == tokenResultList.size()) {
                        // Goes through the outer handler, so the listener set on it after
                        // construction receives the combined list.
                        SemiTokenHandler.this.activeResult(0, "", tokenResultList);
                    }
                }
            });
        }
    }

    public SemiTokenHandler(String bcbp, String dg1, String dg2, String sod, String language, Activity activity) {
        new CallAPI(bcbp, dg1, dg2, sod, this, activity, language).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public SemiTokenHandler(String token, String qr_token, String first_name, String last_name, String dob, String language, int mode, String key, String reference, Activity activity) {
        new CallAPI(token, qr_token, first_name, last_name, this, activity, dob, language, mode, key, reference).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public SemiTokenHandler(String imageFrontBase64, String imageBackBase64, String imageBarcodeBase64, String key, String identityNumber, int flag, int mode, String language, String reference, Activity activity) {
        new CallAPI(imageFrontBase64, imageBackBase64, imageBarcodeBase64, this, activity, key, identityNumber, flag, mode, language, reference).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public SemiTokenHandler(String bcbp, String dg1, String dg2, String sod, String language, Activity activity, String key, List<PassengerName> passengerNames) {
        new CallAPI(bcbp, dg1, dg2, sod, this, activity, language, key, passengerNames).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public SemiTokenHandler(String img_base64, String key, String type, String language, Activity activity) {
        new CallAPI(img_base64, key, type, this, activity, language).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Each handler holds one listener of each kind, and a later call replaces the earlier one. The
     * overload is chosen by the argument's static type.
     */
    public void setListener(CreateSemiTokenListener listener) {
        this.listener = listener;
    }

    public void setListener(GetDisplayMesaageListener listener) {
        this.mesaageListener = listener;
    }

    public void setListener(CreateSemiTokenListListener listener) {
        this.tokenListListener = listener;
    }

    public void setListener(GetImageMesaageListener listener) {
        this.getImageMesaageListener = listener;
    }

    public void setListener(GetTokenListener listener) {
        this.getTokenListener = listener;
    }

    /**
     * Each activeResult overload reaches exactly one listener kind. The two-argument form goes to
     * CreateSemiTokenListener and the three-string form to GetDisplayMesaageListener. The list
     * form goes to CreateSemiTokenListListener and the six-argument form to
     * GetImageMesaageListener. tokenActiveResult goes to GetTokenListener.
     */
    public void activeResult(int statusCode, String token) {
        activeListener(statusCode, token);
    }

    public void activeResult(int statusCode, String token, String qr_token) {
        activeListener(statusCode, token, qr_token);
    }

    public void activeResult(int statusCode, String token, ArrayList<TokenResultList> tokenResultList) {
        activeListener(statusCode, token, tokenResultList);
    }

    public void activeResult(int statusCode, String token, boolean return_status, int time_diff, String subjectName, String expiryDate) {
        activeListener(statusCode, token, return_status, time_diff, subjectName, expiryDate);
    }

    public void tokenActiveResult(int statusCode, String token, String orgToken) {
        tokenActiveListener(statusCode, token, orgToken);
    }


    /**
     * A result that arrives while no listener of this kind is set is dropped, not queued for
     * later.
     */
    private void activeListener(int statusCode, String token) {
        if (listener == null) {
            return;
        }
        listener.onResultFound(statusCode, token);
    }

    private void activeListener(int statusCode, String token, String qr_token) {
        if (mesaageListener == null) {
            return;
        }
        mesaageListener.onResultFound(statusCode, token, qr_token);
    }

    private void activeListener(int statusCode, String token, ArrayList<TokenResultList> tokenResultList) {
        if (tokenListListener == null) {
            return;
        }
        tokenListListener.onResultFound(statusCode, token, tokenResultList);
    }

    private void activeListener(int statusCode, String token, boolean returnStatus, int timeDiff, String subjectName, String expiryDate) {
        if (getImageMesaageListener == null) {
            return;
        }
        getImageMesaageListener.onResultFound(statusCode, token, returnStatus, timeDiff, subjectName, expiryDate);
    }

    private void tokenActiveListener(int statusCode, String token, String orgToken) {
        if (getTokenListener == null) {
            return;
        }
        getTokenListener.onResultFound(statusCode, token, orgToken);
    }

    public interface CreateSemiTokenListener {
        public void onResultFound(int statusCode, String token);
    }

    public interface GetDisplayMesaageListener {
        public void onResultFound(int statusCode, String message, String qr_token);
    }

    public interface CreateSemiTokenListListener {
        public void onResultFound(int statusCode, String message, ArrayList<TokenResultList> tokenResultList);
    }

    public interface GetImageMesaageListener {
        public void onResultFound(int statusCode, String message, boolean returnStatus, int timeDiff, String subjectName, String expiryDate);
    }

    public interface GetTokenListener {
        public void onResultFound(int statusCode, String message, String orgToken);
    }
}
