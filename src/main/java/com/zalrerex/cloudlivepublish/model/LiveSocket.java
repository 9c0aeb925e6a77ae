/*
 * Wraps a socket.io client for a live session. It connects over WebSocket to one of several
 * addresses with the access token in the query string, moves to the next address when reconnection
 * attempts run out, and relays server traffic to listeners registered through on(). Incoming
 * "_broadcast" envelopes of the form {cmd, args} are unpacked and dispatched under their cmd name,
 * and member counts from join and leave messages are republished as "member:total". Commands
 * passed to emit() are wrapped as {cmd, args} and sent as "income", except "question:ask", which
 * goes over HTTP through ApiService. Addresses and token must be supplied by init() or the
 * two-argument constructor before conntect(), which must run before emit() or connected().
 */
package com.zalrerex.cloudlivepublish.model;

import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket模块
 */

public class LiveSocket {
    /**
     * Passed to socket.io as reconnectionAttempts, and compared with reconnectAttempt by
     * connectErrorListener to decide when to switch address.
     */
    static int maxReconnectAttempts = 2;
    //当前地址
    private int addressIndex = -1;
    private List<String> addresses;
    private Socket socket;
    static String TAG = LiveSocket.class.getName();
    private String accessToken;
    /**
     * The last "member" object received in "member:join:me"; null until then, or when the payload
     * has none.
     */
    JSONObject member;
    /**
     * The latest attempt number reported by socket.io; reset to 0 by conntect() and by a
     * successful connect.
     */
    int reconnectAttempt = 0;
    /**
     * The last member total dispatched from broadcasts. disConnect() resets it to 0, so after a
     * reconnect any positive total is dispatched again.
     */
    int totalMembers = 0;
    /**
     * App-side listeners keyed by event name. They live apart from the socket, so they survive
     * disConnect() and conntect() and go away only through the off methods.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<Emitter.Listener>> listeners = new ConcurrentHashMap<>();
    /**
     * Searched with Arrays.binarySearch, so entries must stay sorted, and each index must match a
     * case in emit()'s switch.
     */
    private static final String[] qaCommands = new String[]{"question:ask"};

    public LiveSocket(){}

    public LiveSocket(List<String> addresses,String accessToken){
        init(addresses,accessToken);
    }

    /**
     * Calls every listener registered for the event in registration order, on the thread that
     * delivered the socket event. The concurrent queue lets on() and off() run during iteration
     * without a ConcurrentModificationException.
     */
    private void dispatchEvent(String event, Object... args) {
        ConcurrentLinkedQueue<Emitter.Listener> fns = listeners.get(event);
        if (fns != null) {
            for (Emitter.Listener fn : fns) {
                fn.call(args);
            }
        }
    }



    private void sendQuestion(Object... args) throws JSONException{
        Ack ack = null;
        JSONObject request = null;
        // The last Ack among the arguments receives the reply, and the last other argument is
        // taken as the request. A non-Ack argument that is not a JSONObject throws
        // ClassCastException.
        for(int i=0,len=args.length; i<len; i++){
            if(args[i] instanceof Ack){
                ack = (Ack)args[i];
            }else {
                request = (JSONObject) args[i];
            }
        }

        // If the request is missing, or its content or replyid is absent or JSON null, the ack is
        // answered at once with code "-1001" as a string, and no HTTP call is made.
        if(request == null || request.isNull("content") || request.isNull("replyid")){
            if(ack != null){
                JSONObject result = new JSONObject();
                result.put("code","-1001");
                result.put("msg","回复内容格式错误");
                ack.call(result);
            }
            return;
        }
        String content = request.optString("content");
        String replyid = request.optString("replyid","");
        final Ack replyAck = ack;
        ApiService
                .sendQA(accessToken,replyid,content)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code","-1000");
                            if(replyAck != null){
                                replyAck.call(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A response without a body is handled like a network failure, so the ack
                        // gets {"code":"-1000"}.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        try {
                            String json = response.body().string();
                            // The server's JSON goes to the ack unchanged; if the body cannot be
                            // read or parsed, the ack is not called.
                            JSONObject result = new JSONObject(json);
                            if(replyAck != null){
                                replyAck.call(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Reads the live socket directly, so conntect() must have run.
     */
    public boolean connected(){
        return socket.connected();
    }
    public void conntect(){
        // Resetting the counter keeps a new socket from inheriting the attempts of the one it
        // replaces.
        reconnectAttempt = 0;
        // Does nothing while a socket exists, so repeated calls open no extra connection;
        // disConnect() must run first to switch address.
        if(socket == null){
            // Rotation with three addresses: -1 goes to 0, 0 to 1, 1 to 2, and 2 back to 0.
            if(addressIndex < addresses.size() -1 && addressIndex >= 0){
                addressIndex ++ ;
            }else {
                addressIndex = 0;
            }
            try {
                IO.Options options = new IO.Options();
                // forceNew gives each socket its own connection manager, so a socket rebuilt after
                // disConnect() shares nothing with the old one.
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionDelay = 1000;
                options.reconnectionDelayMax = 3000;
                //设置重连次数
                options.reconnectionAttempts = maxReconnectAttempts;
                // WebSocket only, so no long-polling transport is tried.
                options.transports = new String[]{"websocket"};
                //socket配置
                options.query = "access_token=" + accessToken;
                socket = IO.socket(addresses.get(addressIndex), options);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Listeners are attached before connect() so the first connect or error event is not
            // missed.
            socket.on(Socket.EVENT_CONNECT ,connectListener);
            socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
            socket.on(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener);
            socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            socket.on(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);
            socket.on("_broadcast", broadcastListener);
            socket.on("member:join:me", joinMeListener);
            socket.connect();
        }
    }

    public void disConnect(){
        totalMembers = 0;
        if (socket != null) {
            // Removes the registrations made in conntect() before disconnecting, so none of these
            // handlers runs for this teardown; listeners added through on() are kept.
            socket.off(Socket.EVENT_CONNECT, connectListener)
                    .off(Socket.EVENT_DISCONNECT, disconnectListener)
                    .off(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener)
                    .off(Socket.EVENT_CONNECT_ERROR, connectErrorListener)
                    .off(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener)
                    .off("_broadcast", broadcastListener)
                    .off("member:join:me", joinMeListener);
            if (socket.connected()) {
                socket.disconnect();
            }
            // Clearing the field lets the next conntect() build a new socket at the next address.
            socket = null;
        }
    }

    public void emit(String event, Object... args) throws Throwable{
        if(socket == null){
            throw new Throwable("socket未初始化");
        }
        // QA commands are routed by their index in qaCommands; index 0 is "question:ask".
        int i = Arrays.binarySearch(qaCommands, event);
        if (i >= 0) {
            switch (i) {
                case 0:
                    sendQuestion(args);
                    break;
            }
        } else {
            // Other events go out as one "income" message. For example, emit("foo", a, b, ack)
            // sends {"cmd":"foo","args":[a,b]}; Ack arguments are left out of args, and the last
            // one is kept for the reply.
            JSONObject data = new JSONObject();
            data.put("cmd", event);
            JSONArray jsonArray = new JSONArray();
            data.put("args", jsonArray);
            Ack ack = null;
            for(int j=0,len=args.length; j<len; j++){
                if(args[j] instanceof Ack){
                    ack = (Ack)args[j];
                }else {
                    jsonArray.put(args[j]);
                }

            }
             // A wrapper Ack is always passed. The server's reply is dropped when the caller gave
             // no Ack, and forwarded with its arguments otherwise.
             socket.emit("income", data, new Ack() {
                                private Ack ack;
                                @Override
                                public void call(Object... args) {
                                    if(ack != null){
                                        ack.call(args);
                                    }
                                }
                                public Ack initAck(Ack ack) {
                                    this.ack = ack;
                                    return this;
                                }
                                }.initAck(ack)
            );
        }
    }

    /**
     * Only stores the values, which take effect the next time conntect() builds a socket; returns
     * this for chaining after the no-argument constructor.
     */
    public LiveSocket init(List<String> addresses,String accessToken){
        this.addresses = addresses;
        this.accessToken = accessToken;
        return this;
    }

    public void off() {
        listeners.clear();
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls.
     */
    public void off(String event, Emitter.Listener fn) {
        ConcurrentLinkedQueue<Emitter.Listener> fns = listeners.get(event);
        if (fns != null) {
            Iterator<Emitter.Listener> i = fns.iterator();
            while (i.hasNext()) {
                if (i.next().equals(fn)) {
                    i.remove();
                    break;
                }
            }
        }
    }

    /**
     * putIfAbsent settles a race in which two threads create a queue for the same event: the loser
     * adopts the winner's queue, so no listener is lost. Duplicates are allowed.
     */
    public void on(String event, Emitter.Listener fn) {
        ConcurrentLinkedQueue<Emitter.Listener> fns = listeners.get(event);
        if (fns == null) {
            fns = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue<Emitter.Listener> existing = listeners.putIfAbsent(event, fns);
            if (existing != null) {
                fns = existing;
            }
        }
        fns.add(fn);
    }
    /**
     * Resets the attempt counter so that errors after a good connection start counting from zero.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //socket连接成功
            reconnectAttempt = 0;
            Logger.log(TAG,"socket连接成功");
        }
    };
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //socket连接失败
            Logger.log(TAG,"socket连接失败");
            // Handles both connect errors and timeouts. With a maximum of 2, the first failure
            // leaves the counter at 0 and the error after attempt 1 leaves it at 1, so nothing
            // changes. The error after attempt 2 tears this socket down, and conntect() opens the
            // next address.
            if(reconnectAttempt >= maxReconnectAttempts){
                disConnect();
                conntect();
            }
        }
    };
    private Emitter.Listener reconnectAttemptListener = new Emitter.Listener(){
        @Override
        public void call(Object... args) {
            // args[0] is the attempt number from socket.io, unboxed to int.
            reconnectAttempt = (int)args[0];
            Logger.log(TAG,"onReconnectAttempt:"+reconnectAttempt);
        }
    };
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //socket断开连接
            Logger.log(TAG,"socket断开连接");
        }
    };
    private Emitter.Listener broadcastListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each argument may be one {cmd, args} envelope or an array of them, and both are
            // handled the same way.
            if(args != null && args.length>0) {
                for(int i=0,len=args.length; i<len; i++){
                    if(args[i] instanceof JSONObject) {
                        JSONObject json = (JSONObject)args[i];
                        if(json == null){
                            continue;
                        }
                        // data is null when "args" is absent or not an object, and listeners still
                        // get the event with a null payload; a missing cmd yields an empty name
                        // and no dispatch.
                        JSONObject data = json.optJSONObject("args");
                        String eventName = json.optString("cmd");
                        if (!TextUtils.isEmpty(eventName)) {
                            dispatchEvent(eventName,data);
                        }
                        if (data != null) {
                            // Example: with totalMembers at 5, a "member:leave" carrying total 4
                            // dispatches "member:total" with 4, after the leave event itself. A
                            // repeated 4, a 0 or a missing total dispatches nothing.
                            if (eventName.equals("member:join:other") || eventName.equals("member:leave")) {
                                int t = data.optInt("total", 0);
                                if (t > 0 && totalMembers != t) {
                                    totalMembers = t;
                                    dispatchEvent("member:total", totalMembers);
                                }
                            }
                        }
                    }else if(args[i] instanceof JSONArray){
                        JSONArray array = (JSONArray)args[i];
                        for(int j=0,l=array.length(); j<l; j++){
                            // Entries of the array that are not objects are skipped.
                            JSONObject json = array.optJSONObject(j);
                            if(json == null){
                                continue;
                            }
                            JSONObject data = json.optJSONObject("args");
                            String eventName = json.optString("cmd");
                            if (!TextUtils.isEmpty(eventName)) {
                                dispatchEvent(eventName,data);
                            }
                            if (data != null) {
                                if (eventName.equals("member:join:other") || eventName.equals("member:leave")) {
                                    int t = data.optInt("total", 0);
                                    if (t > 0 && totalMembers != t) {
                                        totalMembers = t;
                                        dispatchEvent("member:total", totalMembers);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    };
    private Emitter.Listener joinMeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.log(TAG,"onJoinMe");
            if(args != null && args.length>0) {
                int membersNum = 0;
                if(args[0] instanceof JSONObject){
                    JSONObject params = (JSONObject) args[0];
                    // Kept in the member field for later use; null when the payload has no member
                    // object.
                    member = params.optJSONObject("member");
                    if (member != null) {
                        String id = member.optString("xid");
                    }
                    JSONObject online = params.optJSONObject("online");
                    if (online != null) {
                        // An "online" object without a total counts as 1. With no "online" object
                        // the count stays 0, so no total is dispatched.
                        membersNum = online.optInt("total", 1);
                    }
                }
                // Listeners get the original argument array, not the unpacked object.
                dispatchEvent("member:join:me",args);
                // Compared with the stored totalMembers, so a count equal to it is not sent.
                if (membersNum > 0 && membersNum != totalMembers) {
                    dispatchEvent("member:total", membersNum);
                }
            }
        }
    };

}
