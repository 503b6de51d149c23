/*
 * Android bound service that owns one WebSocket connection to the server and relays its traffic. A
 * caller binds through ServiceBinder, calls initSocket to open the socket with a bearer token,
 * then sends JSON text with sendMessage. GetImage replies go straight to callbacks waiting in
 * SelfBagDropCore, and every other message is broadcast inside the app under WEB_SOCKET_RESULT.
 * When the connection errors or closes while SelfBagDropCore.shutDownFlag is false, the service
 * reconnects using the configured retry count and wait interval, counts attempts in the shared
 * wsgReconnectCount, and calls connectionFail once they run out. A reconnect made away from the
 * pairing view sets resumeOnOpen so the new socket resumes the session once open.
 */
package com.obvonia.ssbd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.SchemeManager;
import com.obvonia.ssbd.common.model.GetImageResp;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;

import java.net.URI;
import java.util.function.Consumer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService extends Service {

    public static final String TAG = "WebSocketService";

    /**
     * Returned from onBind so bound callers reach this instance directly through getService.
     */
    private ServiceBinder binder = new ServiceBinder();
    private SelfBagDropCore selfBagDropCore  = SelfBagDropCore.getInstance();
    private SchemeManager schemeManager = SchemeManager.getInstance();
    /**
     * Replaced by initSocket on every connect and reconnect; sendMessage and shutdown use it
     * without a null check, so initSocket must run first.
     */
    public MyWebSocketClient client;

    /**
     * Last GetConfig request passed to sendMessage, kept so onOpen can send it on a new socket; an
     * empty string means nothing is pending.
     */
    private String getConfigMessage;

    /** Set by a reconnect outside pairing; onOpen then resumes the session on the new socket. */
    private boolean resumeOnOpen;

    /**
     * Broadcast action for every server message that onMessage does not hand to a GetImage
     * callback; the text travels in the "message" extra.
     */
    public static final String WEB_SOCKET_RESULT = "com.obvonia.ssbd.WebSocket.RESULT";

    public WebSocketService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public final class ServiceBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    public void sendMessage(String message){
        try {
            // Only a JSON object whose Function is GetConfig is remembered; text that fails to
            // parse or lacks Function is logged and still sent below.
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.getString("Function").equals("GetConfig")) {
                // Stored even when the socket is open, so any later onOpen sends the request
                // again.
                getConfigMessage = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A message sent while the socket is not open is dropped, apart from a cached GetConfig,
        // which onOpen sends later.
        if(client.isOpen()){
            client.send(message);
            Logger.d("WebSocketService sendMessage true:" + message);
        }
    }

    public void shutdown(){
        try {
            // Only an open client is closed; one still connecting or already closed is left as is.
            if(client.isOpen()) {
                client.close();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        Logger.d("WebSocketService shutdown()");
    }

    public void initSocket(){
        String authCodeStr = selfBagDropCore.selfBagDropInterface.getWSGHashToken();
        // A ssbd.server.url system property, when set, overrides the address the scheme manager
        // gives for hashAppId.
        client = new MyWebSocketClient(URI.create(System.getProperty("ssbd.server.url", schemeManager.getConnectionString(selfBagDropCore.hashAppId))));
        Log.d("SSBD debug","URI: " + URI.create(System.getProperty("ssbd.server.url", schemeManager.getConnectionString(selfBagDropCore.hashAppId))).toString());
        client.addHeader("Authorization", "Bearer " + authCodeStr);
        client.addHeader("RequestVersion", "3.0");
        // In Java-WebSocket this is the interval, in seconds, of the ping check that closes a
        // connection that stops answering.
        client.setConnectionLostTimeout(60);
        // connect returns at once; the outcome arrives later as onOpen or onError on the client's
        // own thread.
        client.connect();
        Log.d("SSBD debug","WebSocketService connectSocket");
        Logger.d("WebSocketService connectSocket");
    }

    public class MyWebSocketClient extends WebSocketClient {

        public MyWebSocketClient(URI serverURI) {
            super(serverURI);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Logger.d("WebSocketService Connected (onOpen)");
            // sendMessage stores the request again, so the field is cleared only after the call;
            // clearing it first would send an empty string.
            if(!TextUtils.isEmpty(getConfigMessage)) {
                sendMessage(getConfigMessage);
                getConfigMessage = "";
            }
            if (resumeOnOpen) {
                // Cleared before reconnectSession so that a later open not caused by a resuming
                // reconnect does not resume again.
                resumeOnOpen = false;
                selfBagDropCore.reconnectSession();
            }
        }

        @Override
        public void onMessage(String message) {
            Logger.d("WebSocketService onMessage : " + message);

            // GetImage replies are matched by a plain text search and handed to the callback
            // registered under their uniqueId, which remove also unregisters. A reply with no
            // waiting callback is dropped, and one that fails to parse falls through to the
            // broadcast below. A non-zero code delivers null, and below API level 24 the callback
            // is not called at all.
            if (message.contains("\"Function\":\"GetImage\"")) {
                try {
                    GetImageResp resp = new Gson().fromJson(message, GetImageResp.class);
                    String uniqueId = resp.getUniqueId();
                    Consumer<String> consumer = WebSocketService.this.selfBagDropCore.pendingAnimationCallbacks.remove(uniqueId);
                    if (consumer != null) {
                        if (resp.getCode() == 0) {
                            String imageBase64 = resp.getImage();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                consumer.accept(imageBase64);
                            }
                        } else {
                            Logger.d("GetImage failed: code " + resp.getCode());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                consumer.accept(null);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    Logger.d("Failed to parse GetImage in WebSocketService " + e.toString());
                }
            }

            Intent intent = new Intent(WEB_SOCKET_RESULT);
            // setPackage limits delivery to receivers inside this app's package.
            intent.setPackage(getPackageName());
            intent.putExtra("message", message);
            sendBroadcast(intent);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Reconnects only when shutDownFlag is false and configDict is set. With no configDict
            // nothing happens here, unlike onError. A failed connect comes here after onError,
            // which has already replaced this client, so it is not retried a second time.
            Logger.d("WebSocketService Closing Socket : " + code + " / " + reason);

            if(SelfBagDropCore.shutDownFlag == false && this == client){
                if(selfBagDropCore.configDict != null){
                    if(SelfBagDropCore.currentViewController == SelfBagDropStatus.PAIRING_VIEW){
                        int retryCount = 5;
                        try {
                            retryCount = Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureRetryCount());
                        }catch (Exception e){
                        }
                        // Worked count with a retry count of 3 and wsgReconnectCount starting at
                        // 0: the first reconnect pauses only 1 second, the second and third first
                        // wait the configured interval too, and the next close calls
                        // connectionFail. A missing or non-numeric retry count falls back to 5,
                        // and a non-numeric interval skips that wait.
                        if(selfBagDropCore.wsgReconnectCount < retryCount){
                            if(selfBagDropCore.wsgReconnectCount > 0){
                                try {
                                    Thread.sleep(Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureWaitInterval()));
                                }catch (Exception e){
                                    Logger.d("thread sleep fail for server connect failure");
                                }
                            }
                            selfBagDropCore.wsgReconnectCount = selfBagDropCore.wsgReconnectCount+1;

                            // The sleeps here hold the thread delivering this callback until the
                            // new client has been created.
                            shutdown();

                            try {
                                Thread.sleep(1000);
                            }catch (Exception e){
                                Logger.d("thread sleep fail for server connect failure");
                            }

                            // initSocket replaces client, so any later callback from this old
                            // client fails the this == client check.
                            initSocket();

                        }else{
                            // Retries are exhausted; wsgReconnectCount is not reset here.
                            selfBagDropCore.connectionFail();
                        }
                    }else{
                        // Same retry rule as pairing, but the new socket also resumes the session
                        // once open.
                        int retryCount = 5;
                        try {
                            retryCount = Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureRetryCount());
                        }catch (Exception e){
                        }
                        if(selfBagDropCore.wsgReconnectCount < retryCount){
                            if(selfBagDropCore.wsgReconnectCount > 0){
                                try {
                                    Thread.sleep(Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureWaitInterval()));
                                }catch (Exception e){
                                    Logger.d("thread sleep fail for server connect failure");
                                }
                            }
                            selfBagDropCore.wsgReconnectCount = selfBagDropCore.wsgReconnectCount+1;

                            shutdown();

                            try {
                                Thread.sleep(1000);
                            }catch (Exception e){
                                Logger.d("thread sleep fail for server connect failure");
                            }

                            // The view is read again after the sleeps; only when it is still not
                            // pairing does the next onOpen call reconnectSession.
                            if(SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW){
                                resumeOnOpen = true;
                            }
                            initSocket();
                        }else{
                            selfBagDropCore.connectionFail();
                        }
                    }
                }
            }
            Logger.d("shutdown flag: " + SelfBagDropCore.shutDownFlag);
        }

        @Override
        public void onError(Exception e) {
            Logger.d("WebSocketService Error connection closed : " + e.getMessage());

            if(SelfBagDropCore.shutDownFlag == false){
                if(SelfBagDropCore.currentViewController == SelfBagDropStatus.PAIRING_VIEW){
                    // Unlike onClose, onError retries without checking this == client. With a null
                    // configDict this parse throws and is caught, leaving 5, and the null check
                    // below then gives up.
                    int retryCount = 5;
                    try {
                        retryCount = Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureRetryCount());
                    }catch (Exception ew){
                    }
                    if(selfBagDropCore.configDict != null){
                        // Same counting as onClose: the interval wait applies from the second
                        // attempt on, and each failed connect re-enters onError through the new
                        // client until the count runs out.
                        if(selfBagDropCore.wsgReconnectCount < retryCount){
                            if(selfBagDropCore.wsgReconnectCount > 0){
                                try {
                                    Thread.sleep(Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureWaitInterval()));
                                }catch (Exception ew){
                                    Logger.d("thread sleep fail for server connect failure");
                                }
                            }
                            selfBagDropCore.wsgReconnectCount = selfBagDropCore.wsgReconnectCount+1;

                            shutdown();

                            try {
                                Thread.sleep(1000);
                            }catch (Exception ew){
                                Logger.d("thread sleep fail for server connect failure");
                            }

                            initSocket();
                        }else{
                            selfBagDropCore.connectionFail();
                        }
                    }else{
                        // With no configuration to read limits from, a pairing-time error fails at
                        // once instead of retrying.
                        selfBagDropCore.connectionFail();
                    }
                }else{
                    int retryCount = 5;
                    try {
                        retryCount = Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureRetryCount());
                    }catch (Exception ew){
                    }
                    if(selfBagDropCore.configDict != null){
                        if(selfBagDropCore.wsgReconnectCount < retryCount){
                            if(selfBagDropCore.wsgReconnectCount > 0){
                                try {
                                    Thread.sleep(Integer.parseInt(selfBagDropCore.configDict.getServerConnFailureWaitInterval()));
                                }catch (Exception ew){
                                    Logger.d("thread sleep fail for server connect failure");
                                }
                            }
                            selfBagDropCore.wsgReconnectCount = selfBagDropCore.wsgReconnectCount+1;

                            shutdown();

                            try {
                                Thread.sleep(1000);
                            }catch (Exception ew){
                                Logger.d("thread sleep fail for server connect failure");
                            }

                            // A resume is set up only if the view is still not pairing after the
                            // sleeps.
                            if(SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW){
                                resumeOnOpen = true;
                            }
                            initSocket();
                        }else{
                            selfBagDropCore.connectionFail();
                        }
                    }else{
                        // Outside pairing, a null configDict also ends in connectionFail without a
                        // retry.
                        selfBagDropCore.connectionFail();
                    }
                }
            }
            Logger.d("shutdown flag: " + SelfBagDropCore.shutDownFlag);
        }
    }
}
