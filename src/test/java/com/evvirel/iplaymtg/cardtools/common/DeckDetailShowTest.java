package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 70: a deck opened through buildDeckDetailsIntent shows its header and notes; a long press copies the notes. */
@RunWith(RobolectricTestRunner.class)
public class DeckDetailShowTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void deckHeaderAndNotesShowAndTheNotesCopy() {
        TestServer.SERVER.serve("/sanguosha/deck/5", "{\"success\":true,"
                + "\"deck\":{\"id\":5,\"name\":\"蜀国快攻\",\"tags\":\"[快攻]\",\"remark\":\"先手压制\"},\"cards\":{}}");
        Intent intent = app.card.preview2.DeepLinkRouter.buildDeckDetailsIntent(RuntimeEnvironment.getApplication(), "sanguosha", 5);
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, intent).setup().get();
        TestServer.settle();

        assertEquals(1, deck.headerViewLl.getChildCount());
        assertEquals(View.VISIBLE, deck.deckDecsInfo.getVisibility());
        assertEquals("先手压制", deck.deckDecsInfo.getText().toString());
        Shown.press(deck.deckDecsInfo);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("先手压制", clip.getText().toString());
    }
}
