/*
 * Connects the ten view fields of a CardViewUtils.ViewHolder to views found under a root object.
 * bind looks up each view by resource id and assigns it to its field. unbind sets the same ten
 * fields back to null. bind must run before the holder's fields are read, and after unbind they
 * are null again.
 */
package com.evvirel.iplaymtg.cardtools.biz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

// ButterKnife finds this binder by its class name, so the name must stay as is.
public class CardViewUtils$ViewHolder$$ViewBinder<T extends CardViewUtils.ViewHolder> implements ButterKnife.ViewBinder<T> {
		@Override
		public void bind(ButterKnife.Finder finder, T target, Object source) {
			// findRequiredView fails with a message naming the field when the id is not found
			// under source. castView fails if the view is not the field's type. A layout missing
			// any of these ids, or using a different widget type, cannot be bound.
			target.heroLevelTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hero_level_tx, "field 'heroLevelTx'"), R.id.hero_level_tx, "field 'heroLevelTx'");
			target.star0 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star_0, "field 'star0'"), R.id.star_0, "field 'star0'");
			target.star1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star_1, "field 'star1'"), R.id.star_1, "field 'star1'");
			target.star2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star_2, "field 'star2'"), R.id.star_2, "field 'star2'");
			target.heroManaTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hero_mana_tx, "field 'heroManaTx'"), R.id.hero_mana_tx, "field 'heroManaTx'");
			target.heroAttackTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hero_attack_tx, "field 'heroAttackTx'"), R.id.hero_attack_tx, "field 'heroAttackTx'");
			target.heroDefineTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hero_define_tx, "field 'heroDefineTx'"), R.id.hero_define_tx, "field 'heroDefineTx'");
			target.info = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.info,"field 'info'"),R.id.info,"field 'info'");
			target.rule = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.rule,"field 'rule'"),R.id.rule,"field 'rule'");
			// dv0 is declared as a plain View, so no castView step is needed.
			target.dv0 = (View) finder.findRequiredView(source,R.id.dv0,"field 'dv0'");
		}

		@Override
		public void unbind(T target) {
			// Clearing every field lets the holder drop its view references. Any field added to
			// bind needs a matching line here.
			target.heroLevelTx = null;
			target.star0 = null;
			target.star1 = null;
			target.star2 = null;
			target.heroManaTx = null;
			target.heroAttackTx = null;
			target.heroDefineTx = null;
			target.info = null;
			target.rule = null;
			target.dv0 = null;
		}
	}
