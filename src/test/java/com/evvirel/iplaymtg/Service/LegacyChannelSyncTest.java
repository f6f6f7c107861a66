/*
 * Runs InitModuleService against a served module list and reads back the user channels that
 * ChannelManage stores, checking their order and that none is saved twice. Each test starts from
 * two stored channels, A and B. module builds one module's JSON, and syncAndList serves the
 * modules, runs one command of the service and lists the channels' nicknames in stored order.
 */
package com.evvirel.iplaymtg.Service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.model.ChannelItem;
import com.evvirel.iplaymtg.model.ChannelManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the legacy start's module sync merges the server's modules into the stored channels. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChannelSyncTest {
    private ChannelManage channels;

    @Before
    public void storeTwoChannels() {
        // The store is emptied before the two channels are saved, so no earlier state changes the
        // expected lists.
        channels = ChannelManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication()));
        channels.deleteAllChannel();
        channels.saveUserChannel(Arrays.asList(new ChannelItem(1, "a", "A", 1, 0, 1), new ChannelItem(2, "b", "B", 1, 1, 1)));
    }

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    private static String module(int id, String tiny, int weight) {
        // The title is the lower-cased tiny, so module(3, "C", 0) gives
        // {"id":3,"title":"c","tiny":"C","weight":0}.
        return "{\"id\":" + id + ",\"title\":\"" + tiny.toLowerCase() + "\",\"tiny\":\"" + tiny + "\",\"weight\":" + weight + "}";
    }

    private List<String> syncAndList(String... modules) {
        TestServer.SERVER.serve("/article/module/list", "{\"success\":true,\"modules\":[" + String.join(",", modules) + "]}");
        // create followed by startCommand(0, 1) delivers one start to the service, with flags 0
        // and start id 1.
        Robolectric.buildIntentService(InitModuleService.class).create().startCommand(0, 1);
        TestServer.settle();
        List<String> names = new ArrayList<>();
        for (ChannelItem item : channels.getUserChannel()) {
            names.add(item.getNickname());
        }
        return names;
    }

    @Test
    public void newModulesJoinTheUserChannelsWeightZeroFirst() {
        // With A and B already stored, C (weight 0) and D (weight 1) are new; the expected order
        // puts C first and D last: C, A, B, D.
        assertEquals(Arrays.asList("C", "A", "B", "D"),
                syncAndList(module(1, "A", 1), module(2, "B", 1), module(3, "C", 0), module(4, "D", 1)));
    }

    @Test
    public void aSecondSyncInOneServiceRunSavesEachChannelOnce() {
        TestServer.SERVER.serve("/article/module/list", "{\"success\":true,\"modules\":["
                + String.join(",", module(1, "A", 1), module(2, "B", 1), module(3, "C", 0), module(4, "D", 1)) + "]}");
        // One controller receives two start commands, with ids 1 and 2. The list must still hold
        // each of C, A, B and D once.
        IntentServiceController<InitModuleService> service = Robolectric.buildIntentService(InitModuleService.class).create();
        service.startCommand(0, 1);
        TestServer.settle();
        service.startCommand(0, 2);
        TestServer.settle();
        List<String> names = new ArrayList<>();
        for (ChannelItem item : channels.getUserChannel()) {
            names.add(item.getNickname());
        }
        assertEquals(Arrays.asList("C", "A", "B", "D"), names);
    }

    @Test
    public void threeModulesOrFewerLeaveTheChannelsAlone() {
        // With three modules served, the stored A and B are expected unchanged and C is not added.
        assertEquals(Arrays.asList("A", "B"), syncAndList(module(1, "A", 1), module(2, "B", 1), module(3, "C", 0)));
    }
}
