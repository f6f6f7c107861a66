package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21: tipping an author lists the amounts the app keeps ("rewardNum") and arms the pay button
 * only while one is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRewardTest {
    @Test
    public void tipAmountsAreListedAndPickingOneArmsPay() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("rewardNum", "1,5,10").commit();
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                new Intent(app, RewardActivity.class).putExtra("article", 5)).setup().get();
        ListAdapter amounts = reward.recyclerView.getAdapter();
        assertEquals(3, amounts.getCount());
        int armed = ContextCompat.getColor(app, R.color.btn_used_c);

        View five = amounts.getView(1, null, reward.recyclerView);
        five.findViewById(R.id.text_item).performClick();
        assertEquals(armed, ((ColorDrawable) reward.payTv.getBackground()).getColor());

        five.findViewById(R.id.text_item).performClick();
        assertTrue(armed != ((ColorDrawable) reward.payTv.getBackground()).getColor());
    }
}
