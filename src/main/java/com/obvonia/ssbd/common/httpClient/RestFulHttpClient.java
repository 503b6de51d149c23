/*
 * Sends one HTTP request on a background thread and hands the outcome to a RestFulResult callback
 * on the UI thread. The caller passes a map with url, method and contentType entries, and optional
 * header and data entries. doInBackground prefixes the url with Constant.SERVER_URL and hands
 * everything to process, which opens the connection, writes a JSON body for JSON content types and
 * reads the reply into a map holding statusCode and responseStr. onPostExecute forwards that map,
 * which is empty on failure, with the task name and extra parameters given at construction.
 */
package com.obvonia.ssbd.common.httpClient;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.obvonia.ssbd.Constant;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class RestFulHttpClient extends AsyncTask<Map, Void, HashMap<String, Object>> {

    RestFulResult restFulResult;
    /**
     * Passed back unchanged to the callback, so one RestFulResult can tell which request has
     * finished.
     */
    String task;
    /**
     * Also returned to the callback as given; this class never reads it.
     */
    HashMap<String, Object> extraParam;
    Activity activity;

    /**
     * A null callback fails only later, with a NullPointerException in onPostExecute.
     */
    public RestFulHttpClient(RestFulResult restFulResult, Activity activity, String task,
                             HashMap<String, Object> extraParam) {
        this.restFulResult = restFulResult;
        this.task = task;
        this.extraParam = extraParam;
        this.activity = activity;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Map... maps) {
        HashMap<String, Object> result = new HashMap<>();

        //http process
        try {
            // Only the first map is read. A missing url entry throws NullPointerException here,
            // and the catch below turns that into an empty result.
            String url = Constant.SERVER_URL + maps[0].get("url").toString();
            return process(url, maps);
        } catch (Exception e) {
            // Timeouts and refused connections rethrown by process also land here; both branches
            // just log the stack trace and fall through to the empty map.
            if ((e instanceof TimeoutException || e instanceof ConnectException
                    || e instanceof SocketTimeoutException)) {
                e.printStackTrace();
            } else {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The result is filled only after the whole body is read, so a failure before that leaves the
     * map empty. Socket timeouts and refused connections are rethrown; other exceptions are logged
     * and swallowed.
     */
    private HashMap<String, Object> process(String url, Map... maps) throws SocketTimeoutException, ConnectException {
        HttpURLConnection conn = null;
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, Object> result = new HashMap<>();
        try {
            /*Connect the Http*/
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A missing method or contentType entry throws NullPointerException, which the generic
            // catch below logs, leaving an empty result.
            conn.setRequestMethod(maps[0].get("method").toString());
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connecting and each wait for the response are bounded, at 10 000 ms.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", maps[0].get("contentType").toString());

            // Set Parameters in the header
            ArrayList<NameValuePair> params = (ArrayList<NameValuePair>) maps[0].get("header");
            // Each NameValuePair becomes a request header, and setRequestProperty overwrites
            // earlier values, so an entry named Accept replaces the value set above.
            if (params != null) {
                for (NameValuePair nameValuePair : params) {
                    conn.setRequestProperty(nameValuePair.getName(), nameValuePair.getValue());
                }
            }

            byte[] outputInBytes = null;
            // A JSON content type, with or without a charset suffix, gets a JSON body; any other
            // type sends no body.
            if (maps[0].get("contentType").toString().startsWith("application/json")) {
                Object object = maps[0].get("data");
                Gson gson = new Gson();
                Log.d("data  map", "data map------" + gson.toJson(object));
                // The data entry is serialized by Gson and sent as UTF-8; for example, a map from
                // a to 1 goes out as {"a":1}.
                outputInBytes = gson.toJson(object).getBytes("utf-8");
            }
            if (outputInBytes != null) {
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(outputInBytes, 0, outputInBytes.length);
                }
            }

            // Asking for the code sends the request and waits for the reply, within the timeouts
            // set above.
            int statusCode = conn.getResponseCode();
            Log.d("response code", "----------------" + statusCode);
            String line;
            // Error bodies come from getErrorStream, which is null for an empty one; codes below
            // 200 leave the body empty.
            if (statusCode >= 200 && statusCode < 300) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))) {
                    while ((line = br.readLine()) != null) {
                        // Lines are trimmed and joined with no separator, so a three-line reply of
                        // an opening brace, an indented "ok": true line and a closing brace
                        // becomes {"ok": true}.
                        stringBuilder.append(line.trim());
                    }
                }
            } else if (statusCode >= 300 && conn.getErrorStream() != null) {
                //error
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "utf-8"))) {
                    while ((line = br.readLine()) != null) {
                        stringBuilder.append(line.trim());
                    }
                }
            }
            // A completed exchange yields exactly these two keys: an Integer code and a possibly
            // empty String.
            result.put("statusCode", statusCode);
            result.put("responseStr", stringBuilder.toString());

        } catch (SocketTimeoutException e) {
            throw e;
        } catch (ConnectException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on every path, including the rethrows, so the connection is always
                // released.
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        // Runs on the UI thread after doInBackground; the map passed on is never null but may be
        // empty.
        restFulResult.onResfulResponse(result, task, extraParam);
    }
}
