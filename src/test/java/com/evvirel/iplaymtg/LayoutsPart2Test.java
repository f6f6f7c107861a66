/*
 * Robolectric tests for chat order cards, the mall and points goods details, the cart order form
 * and the reading-history edit bar. Screens are fed canned TestServer replies, built from the
 * intents that routing helpers start, and then checked for which panels show and whether the views
 * the code taps are shown and have a size. ancestor climbs from a shown label to the container
 * that owns the tap, and assertTappable checks that container. Canned replies are cleared after
 * each test.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.shop.activity.OrderformActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserCollectionActivity;
import com.evvirel.iplaymtg.user.fragment.ReadHistoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.link.route.LinkRouter;
import shop.order.CartHelper;

/**
 * Containers of chat bubbles, the goods detail, the order form and the
 * history page hold their own views, so what the code taps or shows is what a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsPart2Test {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }


    /**
     * Starts at the given view itself and climbs parents until one carries the id; it returns null
     * when the chain ends at a null parent first.
     */
    private static View ancestor(View view, int id) {
        View v = view;
        while (v != null && v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void assertTappable(View view) {
        // isShown needs the view and every ancestor visible, and a zero width or height would
        // leave nothing to tap.
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void chatOrderCardsShowTheirOrderAndOpenIt() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // Record 5 is sent by user 8, the support id given to the chat, and has can_mark 1. Record
        // 6 is sent by user 7, the logged-in user, and has no can_mark. So only the first card
        // should offer marking.
        TestServer.SERVER.serve("/app-shopping/get-chat-history", "{\"data\":["
                + "{\"record_id\":5,\"content_type\":4,\"created_at\":1700000000,\"user\":{\"user_id\":8},"
                + "\"content_attr\":{\"order_info\":{\"order_id\":\"A100\",\"order_name\":\"Booster box\",\"good_number\":1,"
                + "\"total_amount\":\"30\",\"app_url_link\":\"order/A100\",\"can_mark\":1}}},"
                + "{\"record_id\":6,\"content_type\":4,\"created_at\":1700000100,\"user\":{\"user_id\":7},"
                + "\"content_attr\":{\"order_info\":{\"order_id\":\"A101\",\"order_name\":\"Sleeves\",\"good_number\":2,"
                + "\"total_amount\":\"10\",\"app_url_link\":\"order/A101\"}}}]}");
        Intent intent = new Intent(app, NewChatActivity.class).putExtra("id", 3).putExtra("dialog_id", "d1")
                .putExtra("user_id", 8).putExtra("userName", "support");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        RecyclerView rows = chat.recyclerview;
        // Waits for at least three adapter items before any row is read.
        AccountTestSupport.settleUntil(() -> rows.getAdapter().getItemCount() >= 3);
        String shown = Shown.texts(rows);
        assertTrue(shown, shown.contains("Booster box") && shown.contains("Sleeves"));

        // the support's (accepted) and my (sent) order cards each open their order page
        for (String order : new String[]{"Booster box", "Sleeves"}) {
            // Laid out again on each pass, so withText finds the order name after the previous
            // tap.
            Shown.texts(rows);
            // Climbs from the order name to the card container, which is the view that must take
            // the tap.
            View card = ancestor(Shown.withText(rows, order), R.id.rl_send_order_info_bean);
            assertNotNull(order, card);
            assertTappable(card);
            Shown.tap(card);
            Intent opened = shadowOf(chat).getNextStartedActivity();
            assertEquals(NewShopWebActivity.class.getName(), opened.getComponent().getClassName());
        }

        // the markable order shows its mark button; the mark dialog's cancel closes it
        Shown.texts(rows);
        View accepted = ancestor(Shown.withText(rows, "Booster box"), R.id.rl_send_order_info_bean);
        View mark = accepted.findViewById(R.id.rl_mark_order);
        assertTappable(mark);
        View sent = ancestor(Shown.withText(rows, "Sleeves"), R.id.rl_send_order_info_bean);
        // The sent order has no can_mark, so its mark area stays hidden.
        assertFalse(sent.findViewById(R.id.rl_order_mark).isShown());
        Shown.tap(mark);
        // The latest dialog is the one the mark tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View cancel = dialog.findViewById(R.id.rl_cancel);
        // The dialog's tree is laid out so the cancel size check reads measured values.
        Shown.texts(dialog.getWindow().getDecorView());
        assertTappable(cancel);
        Shown.tap(cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pointsAndMallDetailsShowOnlyTheirOwnPanels() {
        TestServer.SERVER.serve("/mall/v2/item/1", "{\"success\":true,\"commentsCount\":0,"
                + "\"item\":{\"id\":\"1\",\"title\":\"Booster box\",\"price\":30,\"rest\":5,\"end\":2000000000}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The routing helper only starts an intent; the mall detail screen is then built from that
        // captured intent.
        LinkRouter.openShopDetail(caller, "1", 1);
        Activity mall = Robolectric.buildActivity(com.evvirel.iplaymtg.shop.activity.ShopDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TestServer.settle();
        String shown = Shown.texts(mall);
        assertFalse(shown, shown.contains("发送到邮箱"));
        // the points panels sit in the item-info box, which the mall hides and refills with its own header
        for (int old : new int[]{R.id.fire_and_num, R.id.ex_info1, R.id.goods_ex_ok, R.id.send_email, R.id.goods_name_tx}) {
            View panel = mall.findViewById(old);
            assertTrue(panel == null || !panel.isShown());
        }
        // These taps only need to pass Shown.tap's checks; no result is asserted.
        Shown.tap(mall.findViewById(R.id.serviceRLay));
        Shown.tap(mall.findViewById(R.id.shareRLay));

        // the old points detail: an exchanged item shows its code and the send-to-mail button only
        Intent exchanged = new Intent(caller, com.evvirel.iplaymtg.shop.ShopDetailActivity.class)
                .putExtra("type", 2).putExtra("goodsName", "Card sleeve").putExtra("code", "X-42").putExtra("tatol", 10);
        Activity points = Robolectric.buildActivity(com.evvirel.iplaymtg.shop.ShopDetailActivity.class, exchanged)
                .setup().get();
        shown = Shown.texts(points);
        assertTrue(shown, shown.contains("X-42") && shown.contains("发送到邮箱"));
        assertFalse(points.findViewById(R.id.fire_and_num).isShown());
        assertFalse(points.findViewById(R.id.ex_info1).isShown());
        assertFalse(points.findViewById(R.id.shop_kefu).isShown());
    }

    @Test
    public void cartOrderHidesTheExpressRow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "order-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // The merged cart reply holds one clazz3 item titled "Code" and a selected address.
        TestServer.SERVER.serve("/mall/v2/cart/buy/merge", "{\"success\":true,\"email\":\"li@mail.example\","
                + "\"selectAddress\":{\"id\":\"3\",\"consignee\":\"Li\",\"phone\":\"13800000000\"},"
                + "\"clazz3\":[{\"cart\":{\"id\":7,\"size\":1},\"subItem\":{\"id\":11},\"itemTitle\":\"Code\","
                + "\"price\":30,\"rest\":5,\"visible\":1}]}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with an empty string; the order form is built from the intent this starts.
        CartHelper.openOrderForm(cart, "");
        OrderformActivity form = Robolectric.buildActivity(OrderformActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        TestServer.settle();
        String shown = Shown.texts(form.findViewById(R.id.list_view));
        assertTrue(shown, shown.contains("Code"));
        Shown.texts(form);
        // For this item the express title and type rows must be hidden even after the whole form
        // is laid out.
        assertFalse(form.findViewById(R.id.post_title).isShown());
        assertFalse(form.findViewById(R.id.post_type).isShown());
        // The submit tap only has to pass Shown.tap's checks.
        Shown.tap(form.findViewById(R.id.submit_btn));
    }

    @Test
    public void historySelectAllSelectsOnTheFirstTap() throws Exception {
        AccountTestSupport.logIn(8, "Tester");
        TestServer.SERVER.serve("/app/user/browsing-history", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Ann\"},\"post\":{\"id\":101,\"title\":\"Deck guide\",\"type\":1}},"
                + "{\"created_at\":1700000100,\"author\":{\"nickname\":\"Bob\"},\"post\":{\"id\":102,\"title\":\"Patch notes\",\"type\":1}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class).putExtra("cur_item", 1);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        View history = null;
        // If more than one ReadHistoryFragment is present, the last one's view is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadHistoryFragment) {
                history = f.getView();
            }
        }
        assertNotNull(history);
        RecyclerView list = history.findViewById(R.id.post_list);
        // Waits until both served history entries are in the adapter.
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View deleteBar = history.findViewById(R.id.delete_ll);
        assertFalse(deleteBar.isShown());

        // The page's set entry opens the delete bar with its select-all and delete buttons.
        Shown.tap(activity.findViewById(R.id.user_col_page_set));
        Shown.texts(activity);
        TextView selectAll = history.findViewById(R.id.delete_cancel);
        TextView delete = history.findViewById(R.id.delete_confim);
        assertEquals(activity.getString(R.string.all_select), selectAll.getText().toString());
        assertEquals(activity.getString(R.string.delete), delete.getText().toString());
        assertTappable(selectAll);
        assertTappable(delete);
        Shown.tap(selectAll);
        // One tap is enough: the label turns to the not-all-select text at once.
        assertEquals(activity.getString(R.string.not_all_select), selectAll.getText().toString());
        Shown.tap(delete);
        // Delete asks for confirmation in a dialog before anything is removed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
