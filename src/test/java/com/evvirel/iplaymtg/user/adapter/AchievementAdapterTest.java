/*
 * Binds one achievement bean to the adapter in a bare RecyclerView inside a plain activity, then
 * checks that its title appears on screen; no server is involved.
 */
package com.evvirel.iplaymtg.user.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.user.bean.AchievementJson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The achievements handed to the adapter are listed by title. */
@RunWith(RobolectricTestRunner.class)
public class AchievementAdapterTest {

    @Test
    public void listsEachAchievementByTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the title is set; the other fields keep their defaults.
        AchievementJson.AchievementsBean.AchievementBean achievement = new AchievementJson.AchievementsBean.AchievementBean();
        achievement.setTitle("First win");
        AchievementJson.AchievementsBean item = new AchievementJson.AchievementsBean();
        item.setAchievement(achievement);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AchievementAdapter(activity, Collections.singletonList(item)));
        // Adds the list to the activity, so that Shown.texts(activity) reaches its rows.
        activity.setContentView(list);

        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("First win"));
    }
}
