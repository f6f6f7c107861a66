/*
 * Binds the thirteen view fields of OfficalFragment to views in its inflated layout and clears
 * them again. bind looks up each required view by resource id in the source and then casts it to
 * the field's type. The description string passed along is used in the error raised when a view is
 * missing or has the wrong type. unbind sets each of the same fields back to null so the fragment
 * holds no views after its view is destroyed.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.tool.DownProgressView;

/**
 * The generic bound lets this binder write, through the public fields, to OfficalFragment or any
 * subclass of it.
 */
public class OfficalFragment$$ViewBinder<T extends OfficalFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each castView uses the view found on the line before it. A missing id throws right away, so
     * the fields listed after it are left unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_item_srl, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, R.id.list_item_srl, "field 'listSrlv'");
        view = finder.findRequiredView(source, R.id.image_icon_gam, "field 'imageIconGam'");
        target.imageIconGam = finder.castView(view, R.id.image_icon_gam, "field 'imageIconGam'");
        view = finder.findRequiredView(source, R.id.send_post_tv2, "field 'sendPostTv2'");
        target.sendPostTv2 = finder.castView(view, R.id.send_post_tv2, "field 'sendPostTv2'");
        view = finder.findRequiredView(source, R.id.image_iv_download, "field 'imageIvDownload'");
        target.imageIvDownload = finder.castView(view, R.id.image_iv_download, "field 'imageIvDownload'");
        view = finder.findRequiredView(source, R.id.image_iv_download2, "field 'imageIvDownload2'");
        target.imageIvDownload2 = finder.castView(view, R.id.image_iv_download2, "field 'imageIvDownload2'");
        // view1 is cast to the custom progress view type declared on the field, so the layout's
        // view1 must be of that type.
        view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
        view = finder.findRequiredView(source, R.id.send_layout2, "field 'sendLayout2'");
        target.sendLayout2 = finder.castView(view, R.id.send_layout2, "field 'sendLayout2'");
        view = finder.findRequiredView(source, R.id.text_game, "field 'textGame'");
        target.textGame = finder.castView(view, R.id.text_game, "field 'textGame'");
        view = finder.findRequiredView(source, R.id.rl_imageandfollow, "field 'rlImageandfollow'");
        target.rlImageandfollow = finder.castView(view, R.id.rl_imageandfollow, "field 'rlImageandfollow'");
        view = finder.findRequiredView(source, R.id.text_game_follow, "field 'textGameFollow'");
        target.textGameFollow = finder.castView(view, R.id.text_game_follow, "field 'textGameFollow'");
        view = finder.findRequiredView(source, R.id.text_game_down, "field 'textGameDown'");
        target.textGameDown = finder.castView(view, R.id.text_game_down, "field 'textGameDown'");
        view = finder.findRequiredView(source, R.id.rl_down_game, "field 'rlDownGame'");
        target.rlDownGame = finder.castView(view, R.id.rl_down_game, "field 'rlDownGame'");
        view = finder.findRequiredView(source, R.id.rl_game_back, "field 'rlGameBack'");
        target.rlGameBack = finder.castView(view, R.id.rl_game_back, "field 'rlGameBack'");
    }

    /**
     * Must null exactly the fields that bind sets. A field set in bind but not cleared here would
     * keep its view after unbinding.
     */
    @Override public void unbind(T target) {
        target.listSrlv = null;
        target.imageIconGam = null;
        target.sendPostTv2 = null;
        target.imageIvDownload = null;
        target.imageIvDownload2 = null;
        target.view1 = null;
        target.sendLayout2 = null;
        target.textGame = null;
        target.rlImageandfollow = null;
        target.textGameFollow = null;
        target.textGameDown = null;
        target.rlDownGame = null;
        target.rlGameBack = null;
    }
}
