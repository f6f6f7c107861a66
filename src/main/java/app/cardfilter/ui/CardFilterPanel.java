/*
 * Builds a card search filter out of eight stacked rows in a caller-supplied LinearLayout and
 * keeps their selection state in lists of SelectableTag. initData must run before buildItems,
 * since buildItems hands those lists to the rows. Every click handler then reaches a row by its
 * position in items: 0 title, 1 card type, 2 attributes, 3 race, 4 property, 5 star, 6 scale, 7
 * link direction. Handlers flip the selected flags, redraw the matching row through updateState
 * and recompute the title row's flag, while attributes and races are picked in a TagPickDialog
 * that writes back into the same lists. fillParams reads all flags into a CardListParams.
 */
package app.cardfilter.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CardListParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardFilterPanel {
    private Activity activity;
    private boolean night;
    private LinearLayout container;
    /**
     * Rows in the order buildItems adds them; the fixed indexes used throughout this class depend
     * on that order.
     */
    private List<PickItem> items;
    /**
     * The attribute or race dialog opened last, or null; handleBackPressed closes it and clears
     * the field.
     */
    private TagPickDialog tagDialog;
    private CardFilterPanel.OnFilterChangedListener listener;
    /**
     * Three entries, monster, witchcraft and trap in that order; openAttributeDialog and
     * clearAttributes test indexes 0 to 2 by this order.
     */
    private List<SelectableTag> cardTypes;
    /**
     * Holds the very same SelectableTag objects as the three per-type lists, so a flag set through
     * one of them is seen here by fillParams and updateResetState.
     */
    private List<SelectableTag> allAttributes;
    private List<SelectableTag> monsterAttributes;
    private List<SelectableTag> witchcraftAttributes;
    private List<SelectableTag> trapAttributes;
    private List<SelectableTag> races;
    private List<SelectableTag> properties;
    private List<SelectableTag> stars;
    private List<SelectableTag> scales;
    private List<SelectableTag> linkDirections;

    public CardFilterPanel(Activity activity, boolean night, LinearLayout container) {
        this.activity = activity;
        this.night = night;
        this.container = container;
    }

    /**
     * Ignores the argument and redraws the race row from races, which the dialog has already
     * updated in place.
     */
    private void onRaceSelected(List selectedTags) {
        this.items.get(3).updateState(false, this.races);
        this.updateResetState();
    }

    /**
     * Sets the title row's flag to true first and lowers it to false on the first selected tag
     * found in any group. Example: with only star "3" selected, the card type, attribute, race and
     * property loops find nothing, the star loop hits index 2 and the method returns after setting
     * false.
     */
    private void updateResetState() {
        PickItem titleItem = this.items.get(0);
        titleItem.updateState(true, (Object) null);

        int i;
        for (i = 0; i < this.cardTypes.size(); ++i) {
            if (this.cardTypes.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.allAttributes.size(); ++i) {
            if (this.allAttributes.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.races.size(); ++i) {
            if (this.races.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.properties.size(); ++i) {
            if (this.properties.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.stars.size(); ++i) {
            if (this.stars.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.scales.size(); ++i) {
            if (this.scales.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }

        for (i = 0; i < this.linkDirections.size(); ++i) {
            if (this.linkDirections.get(i).selected) {
                titleItem.updateState(false, (Object) null);
                return;
            }
        }
    }

    // Any card type other than the first hides the race, property, star, scale and link filters.
    private void selectCardType(int index) {

        // A card type is about to be selected, so the title row gets the same false that
        // updateResetState would give it.
        this.items.get(0).updateState(false, (Object) null);

        int i;
        // Single choice: only the clicked index stays selected, so fillParams sees at most one
        // card type.
        for (i = 0; i < this.cardTypes.size(); ++i) {
            this.cardTypes.get(i).selected = index == i;
        }

        this.items.get(1).updateState(false, this.cardTypes);

        // Switching type clears every other group, so no attribute, race or other choice made
        // under the previous type reaches the query.
        for (i = 0; i < this.allAttributes.size(); ++i) {
            this.allAttributes.get(i).selected = false;
        }

        this.items.get(2).updateState(false, this.allAttributes);

        for (i = 0; i < this.races.size(); ++i) {
            this.races.get(i).selected = false;
        }

        // For index 1 or 2 the fold flag is true; the group was cleared just above, so a hidden
        // row carries no selection into fillParams.
        this.items.get(3).updateState(index != 0, this.races);

        for (i = 0; i < this.properties.size(); ++i) {
            this.properties.get(i).selected = false;
        }

        this.items.get(4).updateState(index != 0, this.properties);

        for (i = 0; i < this.stars.size(); ++i) {
            this.stars.get(i).selected = false;
        }

        this.items.get(5).updateState(index != 0, this.stars);

        for (i = 0; i < this.scales.size(); ++i) {
            this.scales.get(i).selected = false;
        }

        this.items.get(6).updateState(index != 0, this.scales);

        for (i = 0; i < this.linkDirections.size(); ++i) {
            this.linkDirections.get(i).selected = false;
        }

        this.items.get(7).updateState(index != 0, this.linkDirections);
    }

    /**
     * Clears every group and passes fold false to all rows, so rows folded by a witchcraft or trap
     * choice come back; the title row gets true, as when nothing is selected.
     */
    private void reset() {
        this.items.get(0).updateState(true, (Object) null);

        for (int i = 0; i < this.cardTypes.size(); ++i) {
            this.cardTypes.get(i).selected = false;
        }

        this.items.get(1).updateState(false, this.cardTypes);

        int i;
        for (i = 0; i < this.allAttributes.size(); ++i) {
            this.allAttributes.get(i).selected = false;
        }

        this.items.get(2).updateState(false, this.allAttributes);

        for (i = 0; i < this.races.size(); ++i) {
            this.races.get(i).selected = false;
        }

        this.items.get(3).updateState(false, this.races);

        for (i = 0; i < this.properties.size(); ++i) {
            this.properties.get(i).selected = false;
        }

        this.items.get(4).updateState(false, this.properties);

        for (i = 0; i < this.stars.size(); ++i) {
            this.stars.get(i).selected = false;
        }

        this.items.get(5).updateState(false, this.stars);

        for (i = 0; i < this.scales.size(); ++i) {
            this.scales.get(i).selected = false;
        }

        this.items.get(6).updateState(false, this.scales);

        for (i = 0; i < this.linkDirections.size(); ++i) {
            this.linkDirections.get(i).selected = false;
        }

        this.items.get(7).updateState(false, this.linkDirections);
    }

    private void onResetClick(View view) {
        this.reset();
    }

    /**
     * The clicked view's tag must be an Integer index into cardTypes; a null tag would fail on
     * unboxing.
     */
    private void onCardTypeClick(View view) {
        int index = (Integer) view.getTag();
        this.selectCardType(index);
    }

    /**
     * Toggles rather than replaces, so several scales can be selected at once and end up joined
     * with '#' in fillParams.
     */
    private void onScaleClick(View view) {
        int index = (Integer) view.getTag();
        this.scales.get(index).selected = !this.scales.get(index).selected;
        this.items.get(6).updateState(false, this.scales);
        this.updateResetState();
    }

    /**
     * Same multi-select toggle as for scales, applied to the link direction row at index 7.
     */
    private void onLinkDirectionClick(View view) {
        int index = (Integer) view.getTag();
        this.linkDirections.get(index).selected = !this.linkDirections.get(index).selected;
        this.items.get(7).updateState(false, this.linkDirections);
        this.updateResetState();
    }

    /**
     * Offers only the attributes of the selected card type, checked in monster, witchcraft, trap
     * order, and all attributes when no type is selected.
     */
    private void openAttributeDialog(View view) {
        List attributes;
        if (this.cardTypes.get(0).selected) {
            attributes = this.monsterAttributes;
        } else if (this.cardTypes.get(1).selected) {
            attributes = this.witchcraftAttributes;
        } else if (this.cardTypes.get(2).selected) {
            attributes = this.trapAttributes;
        } else {
            attributes = this.allAttributes;
        }

        // The dialog shows itself from its constructor and edits copies, writing back into this
        // list only on OK; the objects are shared, so allAttributes sees the change too.
        this.tagDialog = new TagPickDialog(this.activity, this.night, attributes, this.activity.getString(R.string.select_classes), (tags) -> {
            this.onAttributeSelected(tags);
        });
    }

    /**
     * Picks the list the same way as openAttributeDialog; since selectCardType clears all
     * attributes whenever a type is picked and the dialog then offers only that type's list, this
     * list holds every attribute that can be selected at that point.
     */
    private void clearAttributes(View view) {
        List attributes;
        if (this.cardTypes.get(0).selected) {
            attributes = this.monsterAttributes;
        } else if (this.cardTypes.get(1).selected) {
            attributes = this.witchcraftAttributes;
        } else if (this.cardTypes.get(2).selected) {
            attributes = this.trapAttributes;
        } else {
            attributes = this.allAttributes;
        }

        for (int i = 0; i < attributes.size(); ++i) {
            ((SelectableTag) attributes.get(i)).selected = false;
        }

        // The row counts selected tags in the list it receives, so after this it shows no chips
        // and the plain label.
        this.items.get(2).updateState(false, attributes);
        this.updateResetState();
    }

    private void openRaceDialog(View view) {
        // Offers the full race list whatever card type is selected; the dialog writes its result
        // straight into races.
        this.tagDialog = new TagPickDialog(this.activity, this.night, (List) this.races, this.activity.getString(R.string.select_classes), (tags) -> {
            this.onRaceSelected(tags);
        });
    }

    private void clearRaces(View view) {
        for (int i = 0; i < this.races.size(); ++i) {
            this.races.get(i).selected = false;
        }

        this.items.get(3).updateState(false, this.races);
        this.updateResetState();
    }

    /**
     * Single choice like card type: the clicked property becomes the only selected one, and
     * clicking it again keeps it selected; only reset, a card type change or another property
     * removes it.
     */
    private void onPropertyClick(View view) {
        int index = (Integer) view.getTag();

        for (int i = 0; i < this.properties.size(); ++i) {
            this.properties.get(i).selected = index == i;
        }

        this.items.get(4).updateState(false, this.properties);
        this.updateResetState();
    }

    /**
     * Toggle, so several star levels can be selected together.
     */
    private void onStarClick(View view) {
        int index = (Integer) view.getTag();
        this.stars.get(index).selected = !this.stars.get(index).selected;
        this.items.get(5).updateState(false, this.stars);
        this.updateResetState();
    }

    /**
     * Receives the list the dialog was opened with, which may be one type's sublist; the row shows
     * and counts only the selected tags in it.
     */
    private void onAttributeSelected(List selectedTags) {
        this.items.get(2).updateState(false, selectedTags);
        this.updateResetState();
    }

    /**
     * Returns false when it has just closed a showing dialog and true when there was no dialog
     * showing to close.
     */
    public boolean handleBackPressed() {
        if (this.tagDialog != null && this.tagDialog.isShowing()) {
            this.tagDialog.dismiss();
            this.tagDialog = null;
            return false;
        } else {
            return true;
        }
    }

    public void setListener(CardFilterPanel.OnFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites every filter field it handles; a group with no selection gets "" instead of
     * keeping an earlier value. Multi-select groups are joined with '#' and the trailing separator
     * cut off: stars 3 and 5 give "3#5#" and then "3#5".
     */
    public void fillParams(CardListParams params) {
        params.card_type = "";

        int i;
        // The loop does not break, so with several selected the last would win; the click handlers
        // keep at most one selected. The value is the localized label read in initData.
        for (i = 0; i < this.cardTypes.size(); ++i) {
            if (this.cardTypes.get(i).selected) {
                params.card_type = this.cardTypes.get(i).label;
            }
        }

        StringBuffer attributeBuffer = new StringBuffer();

        // Reads allAttributes, which shares its objects with the per-type lists, so attributes
        // picked in a filtered dialog are included.
        for (i = 0; i < this.allAttributes.size(); ++i) {
            if (this.allAttributes.get(i).selected) {
                attributeBuffer.append(this.allAttributes.get(i).label);
                attributeBuffer.append("#");
            }
        }

        params.type_attribute = attributeBuffer.length() > 0 ? attributeBuffer.substring(0, attributeBuffer.length() - 1) : "";
        StringBuffer raceBuffer = new StringBuffer();

        for (i = 0; i < this.races.size(); ++i) {
            if (this.races.get(i).selected) {
                raceBuffer.append(this.races.get(i).label);
                raceBuffer.append("#");
            }
        }

        params.race = raceBuffer.length() > 0 ? raceBuffer.substring(0, raceBuffer.length() - 1) : "";
        params.faction = "";

        // faction takes the single selected property label, since onPropertyClick allows only one.
        for (i = 0; i < this.properties.size(); ++i) {
            if (this.properties.get(i).selected) {
                params.faction = this.properties.get(i).label;
            }
        }

        StringBuffer starBuffer = new StringBuffer();

        for (i = 0; i < this.stars.size(); ++i) {
            if (this.stars.get(i).selected) {
                starBuffer.append(this.stars.get(i).label);
                starBuffer.append("#");
            }
        }

        params.star = starBuffer.length() > 0 ? starBuffer.substring(0, starBuffer.length() - 1) : "";
        StringBuffer scaleBuffer = new StringBuffer();

        for (i = 0; i < this.scales.size(); ++i) {
            if (this.scales.get(i).selected) {
                scaleBuffer.append(this.scales.get(i).label);
                scaleBuffer.append("#");
            }
        }

        params.scale = scaleBuffer.length() > 0 ? scaleBuffer.substring(0, scaleBuffer.length() - 1) : "";
        StringBuffer linkBuffer = new StringBuffer();

        for (i = 0; i < this.linkDirections.size(); ++i) {
            if (this.linkDirections.get(i).selected) {
                linkBuffer.append(this.linkDirections.get(i).label);
                linkBuffer.append("#");
            }
        }

        params.link_direction = linkBuffer.length() > 0 ? linkBuffer.substring(0, linkBuffer.length() - 1) : "";
    }

    /**
     * Creates fresh lists on each call, dropping earlier selections, and must run before
     * buildItems and before any handler. allAttributes receives the per-type lists' objects,
     * monster then witchcraft then trap, without copying them.
     */
    public void initData(List<String> monster, List<String> witch, List<String> trap, List<String> raceList, List<String> propList) {
        this.allAttributes = new ArrayList();
        this.cardTypes = new ArrayList();
        this.monsterAttributes = new ArrayList();
        this.witchcraftAttributes = new ArrayList();
        this.trapAttributes = new ArrayList();
        this.races = new ArrayList();
        this.properties = new ArrayList();
        this.stars = new ArrayList();
        this.scales = new ArrayList();
        this.linkDirections = new ArrayList();
        this.cardTypes.add(new SelectableTag(false, this.activity.getString(R.string.monster)));
        this.cardTypes.add(new SelectableTag(false, this.activity.getString(R.string.witchcraft)));
        this.cardTypes.add(new SelectableTag(false, this.activity.getString(R.string.trap)));

        int i;
        for (i = 0; i < monster.size(); ++i) {
            this.monsterAttributes.add(new SelectableTag(false, monster.get(i)));
        }

        this.allAttributes.addAll(this.monsterAttributes);

        for (i = 0; i < witch.size(); ++i) {
            this.witchcraftAttributes.add(new SelectableTag(false, witch.get(i)));
        }

        this.allAttributes.addAll(this.witchcraftAttributes);

        for (i = 0; i < trap.size(); ++i) {
            this.trapAttributes.add(new SelectableTag(false, trap.get(i)));
        }

        this.allAttributes.addAll(this.trapAttributes);

        for (i = 0; i < raceList.size(); ++i) {
            this.races.add(new SelectableTag(false, raceList.get(i)));
        }

        for (i = 0; i < propList.size(); ++i) {
            this.properties.add(new SelectableTag(false, propList.get(i)));
        }

        // Star labels "1" to "12": twelve tags, so index 0 holds "1".
        for (i = 1; i < 13; ++i) {
            this.stars.add(new SelectableTag(false, "" + i));
        }

        // Scale labels start at "0": fourteen tags "0" to "13", so here the index equals the
        // label.
        for (i = 0; i < 14; ++i) {
            this.scales.add(new SelectableTag(false, "" + i));
        }

        // Eight link direction tags labelled "1" to "8".
        for (i = 1; i < 9; ++i) {
            this.linkDirections.add(new SelectableTag(false, "" + i));
        }

    }

    /**
     * Needs initData first, since the type, property, star and scale rows receive those lists
     * here; each view is added to the container in the same order as to items.
     */
    public void buildItems() {
        this.items = new ArrayList();

        TitlePickItem titleItem = new TitlePickItem();
        this.container.addView(titleItem.createView(this.activity));
        titleItem.bind(this.night, (Object) null, (compoundView) -> {
            this.onResetClick(compoundView);
        });
        this.items.add(titleItem);

        TypePickItem typeItem = new TypePickItem();
        this.container.addView(typeItem.createView(this.activity));
        typeItem.bind(this.night, this.cardTypes, (compoundView) -> {
            this.onCardTypeClick(compoundView);
        });
        this.items.add(typeItem);

        // The attribute row takes two listeners, the first opening the dialog and the second
        // clearing.
        CategoryFilterItem classItem = new CategoryFilterItem();
        this.container.addView(classItem.createView(this.activity));
        classItem.bind(this.night, this.activity.getString(R.string.select_classes), (compoundView) -> {
            this.openAttributeDialog(compoundView);
        }, (compoundView) -> {
            this.clearAttributes(compoundView);
        });
        this.items.add(classItem);

        CategoryFilterItem raceItem = new CategoryFilterItem();
        this.container.addView(raceItem.createView(this.activity));
        raceItem.bind(this.night, this.activity.getString(R.string.race), (compoundView) -> {
            this.openRaceDialog(compoundView);
        }, (compoundView) -> {
            this.clearRaces(compoundView);
        });
        this.items.add(raceItem);

        // Property, star and scale rows each get a map holding a "title" string and the shared
        // "tags" list.
        Map<String, Object> propertyData = new HashMap();
        propertyData.put("title", this.activity.getString(R.string.property));
        propertyData.put("tags", this.properties);
        TagPickItem propertyItem = new TagPickItem();
        this.container.addView(propertyItem.createView(this.activity));
        propertyItem.bind(this.night, propertyData, (compoundView) -> {
            this.onPropertyClick(compoundView);
        });
        this.items.add(propertyItem);

        Map<String, Object> starData = new HashMap();
        starData.put("title", this.activity.getString(R.string.star_class));
        starData.put("tags", this.stars);
        TagPickItem starItem = new TagPickItem();
        this.container.addView(starItem.createView(this.activity));
        starItem.bind(this.night, starData, (compoundView) -> {
            this.onStarClick(compoundView);
        });
        this.items.add(starItem);

        Map<String, Object> scaleData = new HashMap();
        scaleData.put("title", this.activity.getString(R.string.scale));
        scaleData.put("tags", this.scales);
        TagPickItem scaleItem = new TagPickItem();
        this.container.addView(scaleItem.createView(this.activity));
        scaleItem.bind(this.night, scaleData, (compoundView) -> {
            this.onScaleClick(compoundView);
        });
        this.items.add(scaleItem);

        DirectionPickItem directionItem = new DirectionPickItem();
        this.container.addView(directionItem.createView(this.activity));
        // Bound with no data; this row receives linkDirections only through later updateState
        // calls.
        directionItem.bind(this.night, (Object) null, (compoundView) -> {
            this.onLinkDirectionClick(compoundView);
        });
        this.items.add(directionItem);
    }

    public interface OnFilterChangedListener {
        void onFilterChanged();
    }
}
