/*
 * Round-trips two card classes through a Parcel and checks every field that was set at once, by
 * joining them into one space-separated string. The first test goes through a whole Intent, as an
 * extra crossing screens would. The second writes the inner SgsCard of MySgsCard straight to the
 * parcel and reads it back with its CREATOR.
 */
package com.evvirel.iplaymtg.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sanguosha card written to a Parcel, as an Intent passes it to another screen, reads back the same. */
@RunWith(RobolectricTestRunner.class)
public class SgsCardParcelTest {
    @Test
    public void aCardInAnIntentReadsBackWhole() {
        SgsCardParcel card = new SgsCardParcel();
        card.clazz = "基本牌";
        card.id = 7;
        card.name = "杀";
        card.set_name = "标准版";
        card.price = 1.5;
        card.score5 = 3;
        card.serial = 12;
        card.hp = 4;
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("card", card).writeToParcel(parcel, 0);
        // Rewinds the parcel; without it, reading would start after the bytes just written.
        parcel.setDataPosition(0);
        Intent passed = Intent.CREATOR.createFromParcel(parcel);
        // The Intent read back lacks the card's class loader, which must be set before
        // getParcelableExtra unparcels the extras.
        passed.setExtrasClassLoader(SgsCardParcel.class.getClassLoader());

        SgsCardParcel read = passed.getParcelableExtra("card");
        // score5 was set to 3 but prints as 3.0, so it holds a floating value; the expected string
        // depends on that.
        assertEquals("基本牌 7 杀 标准版 1.5 3.0 12 4", read.clazz + " " + read.id + " " + read.name + " "
                + read.set_name + " " + read.price + " " + read.score5 + " " + read.serial + " " + read.hp);
    }

    @Test
    public void aDraftCardReadsBackWhole() {
        // SgsCard is a non-static inner class, so it is created through a MySgsCard instance,
        // which takes a Context.
        MySgsCard.SgsCard card = new MySgsCard(RuntimeEnvironment.getApplication()).new SgsCard();
        card.clazz = "基本牌";
        card.id = 7;
        card.name = "杀";
        card.set_name = "标准版";
        card.special = "限定";
        card.price = 1.5;
        card.score5 = 3;
        card.serial = 12;
        card.hp = 4;
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        MySgsCard.SgsCard read = card.CREATOR.createFromParcel(parcel);
        // Adds special to the fields checked, so its place in the write and read order is covered
        // too.
        assertEquals("基本牌 7 杀 标准版 限定 1.5 3.0 12 4", read.clazz + " " + read.id + " " + read.name + " "
                + read.set_name + " " + read.special + " " + read.price + " " + read.score5 + " " + read.serial
                + " " + read.hp);
    }
}
