/*
 * Drives the feedback screen and the categorised 我的消息 screens through Robolectric against the
 * in-process API store. Each test seeds data through the API or the store, opens the screen from
 * the Me tab, waits for the asynchronous load, then checks toasts, row texts and stored values.
 * openList follows a category row to the screen it starts and builds that screen from the captured
 * intent.
 */
package com.ralrodex.hostay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrodex.hostay.api.Store;
import com.ralrodex.hostay.views.personal.activity.FkActivity;
import com.ralrodex.hostay.views.personal.activity.NoticeActivity;
import com.ralrodex.hostay.views.personal.activity.NoticeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import static com.ralrodex.hostay.MyListingsTest.fromMe;
import static com.ralrodex.hostay.MyListingsTest.publishSell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, and my messages by category. */
public class MessagesTest extends AppTest {

    @Test
    public void feedback() {
        String me = newUser().user_id;
        // The user_id check below expects the feedback to be sent as the user that newUser just
        // created.
        FkActivity feedback = fromMe("问题反馈", FkActivity.class);
        click(feedback, R.id.tv_submit);
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        // An empty submit only shows the toast and keeps the screen open.
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_content, "地图打不开");
        click(feedback, R.id.tv_submit);
        // The submit answers asynchronously, so the toast is read only after the screen has
        // finished.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The last entry of feedbacks is taken as the one just sent.
        Map<String, String> stored = API.store().feedbacks.get(API.store().feedbacks.size() - 1);
        assertEquals(me, stored.get("user_id"));
        assertEquals("地图打不开", stored.get("content"));
    }

    @Test
    public void myMessagesByCategory() {
        // A second user whose follow creates the owner's 有新的关注 notice.
        Store.User fan = newUser();
        String me = newUser().user_id;
        String sell = publishSell(me, "溪口村6号", "20", "1", "29", "");
        // Type 2 goes with a sell id, as in followedListings, where type 1 goes with buy ids.
        post("/hostel/collect", "user_id", fan.user_id, "token", fan.token, "target_id", sell,
                "opt_flag", "1", "type", "2");
        // Status "1" rejects the listing with this reason, which the first category row then
        // quotes.
        API.store().audit("sell", sell, "1", "地址不详");

        NoticeActivity notices = fromMe("我的消息", NoticeActivity.class);
        // The first category row becomes visible once the notices have loaded.
        waitFor(() -> notices.findViewById(R.id.rea_notice1).getVisibility() == View.VISIBLE);
        assertEquals("您发布的信息（编号" + sell + "）未通过审核：地址不详", text(notices, R.id.tv_content1));
        // LocalDate prints as yyyy-MM-dd, so the time must begin with today's date.
        assertTrue(text(notices, R.id.tv_time1).startsWith(LocalDate.now().toString()));
        assertEquals("您发布的信息（编号" + sell + "）有新的关注", text(notices, R.id.tv_content2));
        assertEquals("欢迎注册民宿，完善资料后即可发布房源", text(notices, R.id.tv_content3));

        RecyclerView audits = openList(notices, R.id.rea_notice1, 1);
        // Newest first: the rejection, then the notice sent when the listing was submitted.
        waitFor(() -> audits.getAdapter().getItemCount() == 2);
        assertEquals("审核通知", text(row(audits, 0), R.id.tv_type1));
        assertEquals("您发布的信息（编号" + sell + "）未通过审核：地址不详", text(row(audits, 0), R.id.tv_content1));
        assertEquals("您发布的出售信息（编号" + sell + "）已提交，正在审核", text(row(audits, 1), R.id.tv_content1));

        RecyclerView system = openList(notices, R.id.rea_notice3, 3);
        waitFor(() -> system.getAdapter().getItemCount() == 2);
        assertEquals("系统消息", text(row(system, 0), R.id.tv_type1));
        assertEquals("欢迎注册民宿，完善资料后即可发布房源", text(row(system, 0), R.id.tv_content1));
        assertEquals("欢迎使用民宿，找房、发布都在这里", text(row(system, 1), R.id.tv_content1));
    }

    /** Taps a category row of 我的消息 and returns the list of the screen it opens. */
    private static RecyclerView openList(NoticeActivity notices, int category, int type) {
        click(notices, category);
        // Robolectric only records the started intent, so the list screen is built from it below.
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which matches no category and fails the check.
        assertEquals(type, next.getIntExtra("type", 0));
        return Robolectric.buildActivity(NoticeListActivity.class, next).setup().get().findViewById(R.id.simple_rv);
    }
}
