/*
 * Binds the create-deck screen's views to the public fields of a CreateCardsActivity. bind looks
 * up each view by its resource id in the source and casts it to the field's declared type. unbind
 * clears the same fields afterwards. The calls have to follow setContentView, because only then
 * does the source contain these views.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets the same binder fill any subclass of CreateCardsActivity, since every
 * field it writes is declared on that class.
 */
public class CreateCardsActivity$$ViewBinder<T extends CreateCardsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each pair of lines finds a view and
        // then casts it into its field before moving to the next id.
        View view;
        view = (View) finder.findRequiredView(source, R.id.create_cards_layout, "field 'create_cards_layout'");
        // castView converts the found View to the field's declared type (RelativeLayout here). If
        // the layout uses a different view class for this id, it fails with the field description
        // instead of assigning a wrong type.
        target.create_cards_layout = finder.castView(view, R.id.create_cards_layout, "field 'create_cards_layout'");

        view = (View) finder.findRequiredView(source, R.id.create_cards_title_layout, "field 'create_cards_title_layout'");
        target.create_cards_title_layout = finder.castView(view, R.id.create_cards_title_layout, "field 'create_cards_title_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_close, "field 'create_cards_close'");
        target.create_cards_close = finder.castView(view, R.id.create_cards_close, "field 'create_cards_close'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_title, "field 'create_cards_title'");
        target.create_cards_title = finder.castView(view, R.id.create_cards_title, "field 'create_cards_title'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_ok, "field 'create_cards_ok'");
        target.create_cards_ok = finder.castView(view, R.id.create_cards_ok, "field 'create_cards_ok'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_bg, "field 'create_cards_bg'");
        target.create_cards_bg = finder.castView(view, R.id.create_cards_bg, "field 'create_cards_bg'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_show_state_layout, "field 'create_cards_show_state_layout'");
        target.create_cards_show_state_layout = finder.castView(view, R.id.create_cards_show_state_layout, "field 'create_cards_show_state_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_show_state_img, "field 'create_cards_show_state_img'");
        target.create_cards_show_state_img = finder.castView(view, R.id.create_cards_show_state_img, "field 'create_cards_show_state_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_show_state_tv, "field 'create_cards_show_state_tv'");
        target.create_cards_show_state_tv = finder.castView(view, R.id.create_cards_show_state_tv, "field 'create_cards_show_state_tv'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_name_layout, "field 'create_cards_name_layout'");
        target.create_cards_name_layout = finder.castView(view, R.id.create_cards_name_layout, "field 'create_cards_name_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_name_img, "field 'create_cards_name_img'");
        target.create_cards_name_img = finder.castView(view, R.id.create_cards_name_img, "field 'create_cards_name_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_name_tv, "field 'create_cards_name_tv'");
        target.create_cards_name_tv = finder.castView(view, R.id.create_cards_name_tv, "field 'create_cards_name_tv'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_name, "field 'create_cards_name'");
        target.create_cards_name = finder.castView(view, R.id.create_cards_name, "field 'create_cards_name'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tag_layout, "field 'create_cards_tag_layout'");
        target.create_cards_tag_layout = finder.castView(view, R.id.create_cards_tag_layout, "field 'create_cards_tag_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tag_img, "field 'create_cards_tag_img'");
        target.create_cards_tag_img = finder.castView(view, R.id.create_cards_tag_img, "field 'create_cards_tag_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tag_tv, "field 'create_cards_tag_tv'");
        target.create_cards_tag_tv = finder.castView(view, R.id.create_cards_tag_tv, "field 'create_cards_tag_tv'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tag_tags, "field 'create_cards_tag_tags'");
        target.create_cards_tag_tags = finder.castView(view, R.id.create_cards_tag_tags, "field 'create_cards_tag_tags'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tag_desc, "field 'create_cards_tag_desc'");
        target.create_cards_tag_desc = finder.castView(view, R.id.create_cards_tag_desc, "field 'create_cards_tag_desc'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_skill_layout, "field 'create_cards_skill_layout'");
        target.create_cards_skill_layout = finder.castView(view, R.id.create_cards_skill_layout, "field 'create_cards_skill_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_skill_img, "field 'create_cards_skill_img'");
        target.create_cards_skill_img = finder.castView(view, R.id.create_cards_skill_img, "field 'create_cards_skill_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_skill_tv, "field 'create_cards_skill_tv'");
        target.create_cards_skill_tv = finder.castView(view, R.id.create_cards_skill_tv, "field 'create_cards_skill_tv'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_skill, "field 'create_cards_skill'");
        target.create_cards_skill = finder.castView(view, R.id.create_cards_skill, "field 'create_cards_skill'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_tab_view_layout, "field 'create_cards_tab_view_layout'");
        target.create_cards_tab_view_layout = finder.castView(view, R.id.create_cards_tab_view_layout, "field 'create_cards_tab_view_layout'");
        // The field name differs from the id here, so the description string uses the field name.
        // That way an error message points at the Java field rather than at the layout id.
        view = (View) finder.findRequiredView(source, R.id.create_cards_tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.create_cards_tabs, "field 'tabLayout'");
        // The activity declares this field as a ResizeViewPager, so castView must return that
        // class for the create_cards_pager id.
        view = (View) finder.findRequiredView(source, R.id.create_cards_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.create_cards_pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_cards_layout, "field 'create_cards_add_cards_layout'");
        target.create_cards_add_cards_layout = finder.castView(view, R.id.create_cards_add_cards_layout, "field 'create_cards_add_cards_layout'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_main_cards, "field 'create_cards_add_main_cards'");
        // The field is declared as a plain View, so the found view is assigned directly and needs
        // no cast.
        target.create_cards_add_main_cards = view;
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_main_cards_img, "field 'create_cards_add_main_cards_img'");
        target.create_cards_add_main_cards_img = finder.castView(view, R.id.create_cards_add_main_cards_img, "field 'create_cards_add_main_cards_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_main_cards_tv, "field 'create_cards_add_main_cards_tv'");
        target.create_cards_add_main_cards_tv = finder.castView(view, R.id.create_cards_add_main_cards_tv, "field 'create_cards_add_main_cards_tv'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_spare_cards, "field 'create_cards_add_spare_cards'");
        // As with the main-cards button, the field type is View itself, so no cast step is needed.
        target.create_cards_add_spare_cards = view;
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_spare_cards_img, "field 'create_cards_add_spare_cards_img'");
        target.create_cards_add_spare_cards_img = finder.castView(view, R.id.create_cards_add_spare_cards_img, "field 'create_cards_add_spare_cards_img'");
        view = (View) finder.findRequiredView(source, R.id.create_cards_add_spare_cards_tv, "field 'create_cards_add_spare_cards_tv'");
        target.create_cards_add_spare_cards_tv = finder.castView(view, R.id.create_cards_add_spare_cards_tv, "field 'create_cards_add_spare_cards_tv'");
    }

    @Override
    public void unbind(T target) {
        target.create_cards_layout = null;
        target.create_cards_title_layout = null;
        target.create_cards_close = null;
        target.create_cards_title = null;
        target.create_cards_ok = null;
        target.create_cards_bg = null;
        target.create_cards_show_state_layout = null;
        target.create_cards_show_state_img = null;
        target.create_cards_show_state_tv = null;
        target.create_cards_name_layout = null;
        target.create_cards_name_img = null;
        target.create_cards_name_tv = null;
        target.create_cards_name = null;
        target.create_cards_tag_layout = null;
        target.create_cards_tag_img = null;
        target.create_cards_tag_tv = null;
        target.create_cards_tag_tags = null;
        target.create_cards_tag_desc = null;
        target.create_cards_skill_layout = null;
        target.create_cards_skill_img = null;
        target.create_cards_skill_tv = null;
        target.create_cards_skill = null;
        target.create_cards_tab_view_layout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.create_cards_add_cards_layout = null;
        target.create_cards_add_main_cards = null;
        target.create_cards_add_main_cards_img = null;
        target.create_cards_add_main_cards_tv = null;
        target.create_cards_add_spare_cards = null;
        target.create_cards_add_spare_cards_img = null;
        target.create_cards_add_spare_cards_tv = null;
    }
}
