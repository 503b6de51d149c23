/*
 * Starts a backend request through CallAPI as soon as a handler is constructed, and routes the
 * answer back to the caller through one of five listener interfaces. Each constructor hands
 * CallAPI this handler plus a function name and runs the task on AsyncTask.THREAD_POOL_EXECUTOR,
 * so the task can report back through the public activeResult and tokenActiveResult overloads.
 * Each of those overloads forwards to one listener field. Callers construct the handler and then
 * call the setListener overload for the result type they expect. The list constructor starts one
 * child handler per document and gathers the children's answers into a single report.
 */
package com.zenlabex.sbd.SemiToken;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.TokenList;
import com.zenlabex.sbd.Domain.TokenResultList;

import java.util.ArrayList;
import java.util.List;

public class SemiTokenHandler {
    private static final String TAG = "SemiTokenHandler";
    /**
     * The listener fields start as null and are filled only by setListener; a result forwarded
     * while the matching field is still null is discarded.
     */
    private CreateSemiTokenListener listener;
    private CreateSemiTokenListListener tokenListListener;
    private GetDisplayMesaageListener mesaageListener;
    private GetTokenListener getTokenListener;
    private GetImageMesaageListener getImageMesaageListener;


    /**
     * The request uses the fixed function name "CreateSemiToken" and starts here, before any
     * listener can be attached; the list constructor reads each child's answer through
     * CreateSemiTokenListener.
     */
    public SemiTokenHandler(String bcbp, String dg1, String dg2, String sod, String appId, String hashedAPIKey, String timestamp, Activity activity) {
        new CallAPI(bcbp, dg1, dg2, sod, appId, hashedAPIKey, timestamp, this, activity, "CreateSemiToken").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts one child handler per document. After every child has answered, it reports once
     * through CreateSemiTokenListListener with status 0 and empty remarks. An empty token_list
     * starts nothing and never reports.
     */
    public SemiTokenHandler(ArrayList<TokenList> token_list, String appId, String hashedAPIKey, String timestamp, Activity activity) {
        // Shared by every child callback below; each answer appends one entry in the order answers
        // arrive, which need not match the order of token_list.
        ArrayList<TokenResultList> tokenResultList = new ArrayList();

        for (TokenList list : token_list) {
            // Each child starts its own request at once, so the documents are processed in
            // parallel on the thread pool rather than one after another.
            SemiTokenHandler semiTokenHandler = new SemiTokenHandler(list.getBCBP(), list.getDG1(), list.getDG2(), list.getSOD(), appId, hashedAPIKey, timestamp, activity);
            semiTokenHandler.setListener(new CreateSemiTokenListener() {
                @Override
                public void onResultFound(int statusCode, String message) {
                    // Tags the result with the BCBP of the loop's own document, so the caller can
                    // match each entry to its document despite arrival order.
                    tokenResultList.add(new TokenResultList(list.getBCBP(), statusCode, message));
                    // report once every document has returned a result
                    if(token_list.size() == tokenResultList.size()) {
                        // With three documents, the third answer makes both sizes 3 and triggers
                        // the report; SemiTokenHandler.this is the outer handler, so the report
                        // reaches the CreateSemiTokenListListener set on it, not one set on a
                        // child.
                        SemiTokenHandler.this.activeResult(0, "", tokenResultList);
                    }
                }
            });
        }
    }

    /**
     * The function string is passed to CallAPI unchanged together with message; the caller picks
     * the listener that fits the request it names.
     */
    public SemiTokenHandler(String appId, String hashedAPIKey, String timestamp, String message, String function, Activity activity) {
        new CallAPI(appId, hashedAPIKey, timestamp, message, this, activity, function).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern with lang, type, currentVersion, model and nationality added; nothing is
     * checked here before the task starts.
     */
    public SemiTokenHandler(String appId, String hashedAPIKey, String timestamp, String lang, String function, String type, int currentVersion, String model, String nationality, Activity activity) {
        new CallAPI(appId, hashedAPIKey, timestamp, lang, this, activity, function, type, currentVersion, model, nationality).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern, passing docNo, eventType, timeUsed, remark and nationality to CallAPI
     * alongside the function name.
     */
    public SemiTokenHandler(String appId, String hashedAPIKey, String timestamp, String function, String docNo, int eventType, int timeUsed, String remark, String nationality, Activity activity) {
        new CallAPI(appId, hashedAPIKey, timestamp, this, activity, function, docNo, eventType, timeUsed, remark, nationality).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern, carrying an MRZ string and the passengerNames list to CallAPI with the chosen
     * language.
     */
    public SemiTokenHandler(String appId, String hashedAPIKey, String timestamp, String lang, String function, Activity activity, String MRZ, List<PassengerName> passengerNames) {
        new CallAPI(appId, hashedAPIKey, timestamp, lang, this, activity, function, MRZ, passengerNames).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Minimal variant, sending only the credentials, timestamp and function name.
     */
    public SemiTokenHandler(String appId, String hashedAPIKey, String timestamp, String function, Activity activity) {
        new CallAPI(appId, hashedAPIKey, timestamp, this, activity, function).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The overload is chosen by the listener's static type; each call replaces the previously
     * stored listener of that kind only.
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
     * The activeResult overloads are chosen by argument types, and each one reaches exactly one
     * listener field through its private activeListener counterpart.
     */
    public void activeResult(int statusCode, String token) {
        activeListener(statusCode, token);
    }

    public void activeResult(int statusCode, String remarks, String result) {
        activeListener(statusCode, remarks, result);
    }

    public void activeResult(int statusCode, String remarks, ArrayList<TokenResultList> tokenResultList) {
        activeListener(statusCode, remarks, tokenResultList);
    }

    public void activeResult(int statusCode, String remarks, boolean upToDate, int version, String fileType, String image) {
        activeListener(statusCode, remarks, upToDate, version, fileType, image);
    }

    /**
     * Has its own name because the signature (int, String, String) is already taken by the
     * display-message overload of activeResult.
     */
    public void tokenActiveResult(int statusCode, String remarks, String token) {
        tokenActiveListener(statusCode, remarks, token);
    }


    /**
     * The null check lets a result arrive when no listener of this kind was set; it is then
     * dropped without error.
     */
    private void activeListener(int statusCode, String token) {
        if (listener == null) {
            return;
        }
        listener.onResultFound(statusCode, token);
    }

    private void activeListener(int statusCode, String remarks, String result) {
        if (mesaageListener == null) {
            return;
        }
        mesaageListener.onResultFound(statusCode, remarks, result);
    }

    private void activeListener(int statusCode, String remarks, ArrayList<TokenResultList> tokenResultList) {
        if (tokenListListener == null) {
            return;
        }
        tokenListListener.onResultFound(statusCode, remarks, tokenResultList);
    }

    private void activeListener(int statusCode, String remarks, boolean upToDate, int version, String fileType, String image) {
        if (getImageMesaageListener == null) {
            return;
        }
        getImageMesaageListener.onResultFound(statusCode, remarks, upToDate, version, fileType, image);
    }

    private void tokenActiveListener(int statusCode, String remarks, String token) {
        if (getTokenListener == null) {
            return;
        }
        getTokenListener.onResultFound(statusCode, remarks, token);
    }

    /**
     * Receives the single-document answer; the list constructor depends on this interface to
     * collect each child's result.
     */
    public interface CreateSemiTokenListener {
        public void onResultFound(int statusCode, String token);
    }

    public interface GetDisplayMesaageListener {
        public void onResultFound(int statusCode, String remarks, String result);
    }

    /**
     * Receives the combined per-document results built by the list constructor.
     */
    public interface CreateSemiTokenListListener {
        public void onResultFound(int statusCode, String remarks, ArrayList<TokenResultList> tokenResultList);
    }

    public interface GetImageMesaageListener {
        public void onResultFound(int statusCode, String remarks, boolean upToDate, int version, String fileType, String image);
    }

    /**
     * Shares its parameter shape with GetDisplayMesaageListener but is reached only through
     * tokenActiveResult.
     */
    public interface GetTokenListener {
        public void onResultFound(int statusCode, String remarks, String token);
    }
}
