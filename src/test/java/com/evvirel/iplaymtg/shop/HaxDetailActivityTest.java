package com.evvirel.iplaymtg.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 58: the old points shop's item page shows the item it is opened with; only points items can be exchanged there. */
@RunWith(RobolectricTestRunner.class)
public class HaxDetailActivityTest {

    private HaxDetailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaxDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsName", "Booster box");
        intent.putExtra("expense", "300营火");
        intent.putExtra("lastnum", 3);
        return Robolectric.buildActivity(HaxDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pointsItemShowsItsDetailsAndTheExchangeBar() {
        HaxDetailActivity item = open(1);

        assertEquals("Booster box", ((TextView) item.findViewById(R.id.hax_name_tx)).getText().toString());
        assertEquals("300营火", ((TextView) item.findViewById(R.id.hax_ex_expense)).getText().toString());
        assertEquals("剩余库存:3", ((TextView) item.findViewById(R.id.hax_last_num_tx)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.goods_bottom_rl).getVisibility());
    }

    @Test
    public void haxItemHasNoExchangeBar() {
        HaxDetailActivity item = open(2);

        assertEquals(View.GONE, item.findViewById(R.id.goods_bottom_rl).getVisibility());
    }
}
