package com.evvirel.iplaymtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.common.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the program from its launcher under Robolectric, with the
 * app's server (TestServer) answering from the folder -Dstart.answers (default: the home page's
 * answers beside the server stand-in, ANSWERS), and prints what the first screens show, laid out
 * (the home page once per home tab), agreeing to the consent dialog of a first start. Not a test
 * of its own (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    static final String ANSWERS = "stubs/stubs/server/answers";

    /** Runs before the app, and so the server, starts; only this command gets the default folder. */
    @BeforeClass
    public static void defaultAnswers() {
        if (System.getProperty("start.answers") == null) {
            System.setProperty("start.answers", ANSWERS);
        }
    }

    @Test
    public void start() throws Exception {
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            TestServer.settle();
            show(start);
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing()) {
                System.out.println("  (agrees)");
                Shown.tap(consent.findViewById(R.id.submitTv));
                TestServer.settle();
            }
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null) {
                Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                TestServer.settle();
                show(main);
                for (String tab : new String[] {"关注", "热榜", "推荐", "资讯"}) {
                    System.out.println("-- tab " + tab);
                    Shown.tap((View) Shown.withText(main.getWindow().getDecorView(), tab).getParent());
                    TestServer.settle();
                    show(main);
                }
            }
        } finally {
            TestServer.SERVER.shutdown();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    /** The texts a view shows, laid out as Shown lays it out, so that list rows are drawn. */
    private static void print(View view, String indent) {
        for (String text : Shown.list(view)) {
            System.out.println(indent + text);
        }
    }
}
