/*
 * Keeps a rolling chat log fed by socket events and sends chat text over the shared socket. The
 * constructor registers chat, flower and member-count listener objects on the SocketManager
 * singleton. The static handle methods parse event arguments into ChatBean entries, append them to
 * a shared list, trim that list to the newest maxMessages and post a task to the UI thread.
 * loadHistory only stores the view callback. stop unregisters the same listener instances that the
 * constructor added.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.zalrerex.cloudlivepublish.contract.ChatContract;
import com.zalrerex.cloudlivepublish.contract.EventContract;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.model.bean.ChatBean;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements ChatContract.ChatPresenter {
    Gson gson = new Gson();

    private SocketManager socketManager;

    /**
     * Copy-on-write, so an iteration sees a snapshot even if the list changes at the same time;
     * each add or remove copies the backing array.
     */
    List<ChatBean> chatMessages = new CopyOnWriteArrayList<>();

    /**
     * Cap on retained entries; both list handlers remove from the head until the size is back at
     * this value.
     */
    static int maxMessages = 100;
    /**
     * Counts the entries added by the latest batch; both list handlers reset it to 0 before
     * appending, so it never carries over between batches.
     */
    int newMessageCount = 0;

    ChatContract.ChatLoadCallback view;

    private Emitter.Listener chatSendListener = new ChatSendListener(this);
    private Emitter.Listener memberTotalListener;
    private Emitter.Listener flowerListener;

    static {
        ChatPresenter.class.getName();
    }

    public ChatPresenter(){
        new DisconnectListener(this);
        memberTotalListener = new ChatMemberTotalListener(this);
        flowerListener = new FlowerSendListener(this);

        socketManager = SocketManager.getInstance();

        // These event names must match the ones passed to removeListener in stop, and the
        // listeners are kept in fields so the identical objects can be removed.
        socketManager.addListener("chat:send", chatSendListener);
        socketManager.addListener("flower:send", flowerListener);
        socketManager.addListener("member:total", memberTotalListener);
    }

    static void handleChatMessages(ChatPresenter presenter, Object[] args) {
        if (args != null && args.length > 0) {
            // Reset before the loop so the count covers only this batch: 98 stored plus 5 incoming
            // gives a count of 5 and a size of 103, and the trim below drops the 3 oldest to get
            // back to 100.
            presenter.newMessageCount = 0;
            int length = args.length;
            for (int i = 0; i < length; i++) {
                // Each argument is turned back into text with toString and parsed by Gson into a
                // ChatBean.
                ChatBean chatBean = presenter.gson.fromJson(args[i].toString(), ChatBean.class);
                presenter.chatMessages.add(chatBean);
                presenter.newMessageCount++;
            }
            // keep only the latest messages
            while (presenter.chatMessages.size() > maxMessages) {
                presenter.chatMessages.remove(0);
            }
            // One task is posted per batch, and only after trimming.
            DisplayUtils.runOnUiThread(new ChatMessageTask(presenter));
        }
    }

    static void handleMemberTotal(ChatPresenter presenter, Object[] args) {
        // Only an Integer first argument is accepted; an argument of any other type makes the
        // event be ignored.
        if (args != null && args.length > 0 && args[0] instanceof Integer) {
            int total = (Integer) args[0];
            DisplayUtils.runOnUiThread(new MemberTotalTask(presenter, total));
        }
    }

    static void handleFlowers(ChatPresenter presenter, Object[] args) {
        if (args != null && args.length > 0) {
            StringBuilder builder = new StringBuilder("送给老师:");
            presenter.newMessageCount = 0;
            boolean hasFlower = false;
            try {
                int length = args.length;
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = (JSONObject) args[i];
                    if (jsonObject != null) {
                        // Entries whose amount is missing or not positive are skipped and add
                        // nothing to the count.
                        int amount = jsonObject.optInt("amount", 0);
                        if (amount > 0) {
                            // Truncating back to the prefix gives each entry only its own flowers;
                            // amount 3 yields the prefix followed by [fl][fl][fl].
                            builder.setLength("送给老师:".length());
                            for (int j = 0; j < amount; j++) {
                                builder.append("[fl]");
                            }
                            hasFlower = true;
                            // The time field is replaced by the integer sendtime value before Gson
                            // parsing, so the bean's time comes from sendtime, or is 0 when
                            // sendtime is absent.
                            jsonObject.remove("time");
                            jsonObject.put("time", jsonObject.optInt("sendtime", 0));
                            ChatBean chatBean = presenter.gson.fromJson(jsonObject.toString(), ChatBean.class);
                            // The parsed msg is overwritten with the built flower text.
                            chatBean.msg = builder.toString();
                            presenter.chatMessages.add(chatBean);
                            presenter.newMessageCount++;
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop early, but entries already added are still trimmed
                // and posted, because hasFlower stays set.
                e.printStackTrace();
            }
            // Nothing is posted when no argument had a positive amount.
            if (hasFlower) {
                while (presenter.chatMessages.size() > maxMessages) {
                    presenter.chatMessages.remove(0);
                }
                DisplayUtils.runOnUiThread(new FlowerMessageTask(presenter));
            }
        }
    }

    static EventContract.EventCallback getEventCallback(ChatPresenter presenter) {
        return null;
    }

    void handleDisconnect(Object[] args) {
    }

    @Override
    public void loadHistory(ChatContract.ChatLoadCallback callback) {
        // Only stores the callback; no history is requested here.
        this.view = callback;
    }

    @Override
    public void sendMessage(String text, ChatContract.ChatSendCallback callback) {
        // Null or empty text fails with -10001 before the connection is checked; the callback may
        // be null, and then nothing is reported.
        if (TextUtils.isEmpty(text)) {
            if(callback != null)
                callback.onError(-10001, "聊天内容不能为空");
            return;
        }

        // A disconnected socket fails with -10003 and nothing is emitted.
        if (!SocketManager.getInstance().isConnected()) {
            if(callback != null)
                callback.onError(-10003, "socket未连接");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", text);
            // The server's acknowledgement goes to SendAckCallback, which holds the caller's
            // callback.
            SocketManager.getInstance().emit("chat:send", jsonObject, new
                    SendAckCallback(this, callback));
        } catch (Throwable e) {
            // Any throwable raised while building or emitting the payload is reported as -10001.
            e.printStackTrace();
            if(callback != null)
                callback.onError(-10001, "发送失败");
        }
    }

    @Override
    public void stop() {
        // Removes the same three listener instances the constructor registered; after stop the
        // presenter receives none of these events.
        socketManager.removeListener("member:total", memberTotalListener);
        socketManager.removeListener("chat:send", chatSendListener);
        socketManager.removeListener("flower:send", flowerListener);
        socketManager = null;
    }
}
