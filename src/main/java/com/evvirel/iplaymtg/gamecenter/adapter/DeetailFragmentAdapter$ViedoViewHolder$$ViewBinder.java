/*
 * Binds four views found under the source into a ViedoViewHolder and clears them in unbind, and
 * each id must exist and match the field's declared type or bind throws.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeetailFragmentAdapter$ViedoViewHolder$$ViewBinder<T extends DeetailFragmentAdapter.ViedoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_game, "field 'imgGame'");
    target.imgGame = finder.castView(view, R.id.img_game, "field 'imgGame'");
    view = finder.findRequiredView(source, R.id.rl_game_card, "field 'rlGameCard'");
    target.rlGameCard = finder.castView(view, R.id.rl_game_card, "field 'rlGameCard'");
    view = finder.findRequiredView(source, R.id.top_r2, "field 'topR2'");
    target.topR2 = finder.castView(view, R.id.top_r2, "field 'topR2'");
    view = finder.findRequiredView(source, R.id.detail_player, "field 'detailPlayer'");
    // detail_player is cast to whatever type detailPlayer is declared with, like the other three
    // views.
    target.detailPlayer = finder.castView(view, R.id.detail_player, "field 'detailPlayer'");
  }

  @Override public void unbind(T target) {
    // Setting all four fields to null releases the holder's view references.
    target.imgGame = null;
    target.rlGameCard = null;
    target.topR2 = null;
    target.detailPlayer = null;
  }
}
