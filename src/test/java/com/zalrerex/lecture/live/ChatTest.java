/*
 * Tests the live room's chat, questions and presence, using student sockets connected to the fake
 * room. Messages and flowers appear last in the chat list, and the list keeps at most 100 entries.
 * A red point marks unread chat while another tab is shown, and the online count follows joins and
 * leaves. Rewards show their amount, and questions get a badge and can be replied to. lastChat
 * reads the newest row, and say opens the input bar when needed before sending.
 */
package com.zalrerex.lecture.live;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.lecture.LiveRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;

import org.junit.Test;

import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends LiveRun {
    static RecyclerView chatList(LiveActivity room) {
        return (RecyclerView) room.findViewById(R.id.rv_chat);
    }

    static String lastChat(LiveActivity room, int id) {
        RecyclerView list = chatList(room);
        int count = list.getAdapter().getItemCount();
        // Returns an empty string for an empty list, so a wait can poll before any message arrives
        // without asking for row -1.
        return count == 0 ? "" : rowText(list, count - 1, id);
    }

    static void say(LiveActivity room, String text) {
        // The input button is clicked only while the bar is hidden, so say behaves the same on its
        // first and later calls.
        if (room.findViewById(R.id.input_bar).getVisibility() != View.VISIBLE) {
            click(room, R.id.btn_input);
        }
        type(room, R.id.edt_input, text);
        click(room, R.id.btn_send);
    }

    @Test
    public void teacherAndStudentsChatWithFlowersNewestLast() throws Exception {
        LiveActivity room = enterFromSchedule();
        roomConnected();
        say(room, "");
        waitForToast("聊天内容不能为空");
        say(room, "同学们好");
        waitFor(() -> lastChat(room, R.id.tv_content).equals("同学们好"));
        Socket student = student(2001);
        send(student, "chat:send", "msg", "老师好");
        waitFor(() -> lastChat(room, R.id.tv_content).equals("老师好"));
        assertTrue(lastChat(room, R.id.tv_name).contains("小明"));
        send(student, "flower:send", "amount", 3);
        waitFor(() -> lastChat(room, R.id.tv_content).contains("[fl][fl][fl]"));
        // 101 more messages after the earlier ones: the newest must be last and the count must
        // stay at 100, so the oldest rows are dropped.
        for (int i = 0; i < 101; i++) {
            send(student, "chat:send", "msg", "第" + i + "条");
        }
        waitFor(() -> lastChat(room, R.id.tv_content).equals("第100条"));
        assertEquals(100, chatList(room).getAdapter().getItemCount());
    }

    @Test
    public void chatRedPointShowsWhileAnotherTabIsOpen() throws Exception {
        LiveActivity room = enterFromSchedule();
        roomConnected();
        View redPoint = room.findViewById(R.id.iv_red_point);
        ((ViewPager) room.findViewById(R.id.vp_bottom_pager)).setCurrentItem(2);
        idle();
        assertEquals(View.GONE, redPoint.getVisibility());
        send(student(2002), "chat:send", "msg", "在吗");
        waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
        ((ViewPager) room.findViewById(R.id.vp_bottom_pager)).setCurrentItem(0);
        idle();
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void memberCountFollowsJoinsAndLeaves() throws Exception {
        Socket first = student(2001);
        student(2002);
        LiveActivity room = enterFromSchedule();
        roomConnected();
        TextView online = (TextView) room.findViewById(R.id.tv_online_member);
        // Two students joined before the teacher, so the count includes the teacher at 3; a third
        // student makes 4, and disconnecting the first brings it back to 3.
        waitFor(() -> online.getText().toString().equals("在线 3 人"));
        student(2003);
        waitFor(() -> online.getText().toString().equals("在线 4 人"));
        first.disconnect();
        waitFor(() -> online.getText().toString().equals("在线 3 人"));
    }

    @Test
    public void rewardShowsInTheChatWithItsAmount() throws Exception {
        LiveActivity room = enterFromSchedule();
        roomConnected();
        send(student(2003), "third:reward", "money", 8);
        waitFor(() -> {
            RecyclerView list = chatList(room);
            int count = list.getAdapter().getItemCount();
            if (count == 0) {
                return false;
            }
            TextView reward = (TextView) row(list, count - 1).findViewById(R.id.tv_reward_content);
            return reward != null && reward.getText().toString().contains("8");
        });
        // The reward must also be recorded on the server for student 2003 with the price 8.00.
        assertTrue(server().rewards.stream().anyMatch(r -> r.student == 2003 && r.price.equals("8.00")));
    }

    @Test
    public void questionsAreCountedAnsweredAndRepliedUnder() throws Exception {
        LiveActivity room = enterFromSchedule();
        roomConnected();
        Socket student = student(2001);
        send(student, "question:ask", "content", "导数怎么求");
        TextView badge = (TextView) room.findViewById(R.id.tv_qa_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        ViewPager pager = (ViewPager) room.findViewById(R.id.vp_bottom_pager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView questions = (RecyclerView) room.findViewById(R.id.rv_qa);
        waitFor(() -> questions.getAdapter().getItemCount() == 1);
        // Sending from the question tab before a question is chosen toasts a failure, and an empty
        // reply is rejected; clicking the question then sets the hint to address its asker.
        say(room, "先看定义");
        waitForToast("发送失败");
        say(room, "");
        waitForToast("回复内容不能为空");
        row(questions, 0).findViewById(R.id.tv_content).performClick();
        assertEquals("回复小明同学", ((TextView) room.findViewById(R.id.edt_input)).getHint().toString());
        type(room, R.id.edt_input, "先看定义");
        click(room, R.id.btn_send);
        waitFor(() -> rowText(questions, 0, R.id.tv_reply_content).contains("[老师]：先看定义"));
        org.robolectric.shadows.ShadowToast.reset();
        // ShadowToast.reset drops earlier toasts so the wait sees only the new failure caused by
        // the failing interaction endpoint.
        server().outages.put("open.vendor.example/live/interaction.php", 502);
        type(room, R.id.edt_input, "再看例题");
        click(room, R.id.btn_send);
        waitForToast("发送失败");
    }
}
