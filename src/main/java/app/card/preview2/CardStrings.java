/*
 * Translates card attributes for several card games between fixed English keys used in data and
 * URLs and the labels in the app's string resources, picks matching drawable and colour resources,
 * and builds image URLs and local cache paths. Every method is static and stateless: most fetch
 * the application Context through MyApplication.getContext() on each call, so labels follow
 * whatever resources are active at that moment. Most mappings come in pairs, one going from key to
 * label and one going back, but the pairs are not always exact inverses. Lookups are if/else
 * chains where the first match wins, and unmatched input is usually returned unchanged.
 */
package app.card.preview2;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.MyApplication;

import app.util3.EmptyUtils;

import java.io.File;

/**
 * Holds only static helpers and no fields, so callers need no instance and there is no shared
 * state between calls.
 */
public class CardStrings {

    /**
     * Turns an English rarity key into its resource label. Empty or null input gives "", and a key
     * with no branch, such as "Uncommon", comes back unchanged. For example "Epic" yields the
     * R.string.epic text.
     */
    public static String localizeRarity(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        if (rarity.equals("Legendary")) {
            rarity = context.getString(R.string.legend);
        } else if (rarity.equals("Common")) {
            rarity = context.getString(R.string.normal);
        } else if (rarity.equals("Rare")) {
            rarity = context.getString(R.string.rarity);
        } else if (rarity.equals("Token")) {
            rarity = context.getString(R.string.ramification);
        } else if (rarity.equals("Epic")) {
            rarity = context.getString(R.string.epic);
        }
        return rarity;
    }

    /**
     * Reverse of localizeRarity: compares the input against each resource label and returns the
     * matching English key. Because the labels are read on each call, the input must have been
     * produced with the same resources to match.
     */
    public static String delocalizeRarity(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        if (rarity.equals(context.getString(R.string.legend))) {
            rarity = "Legendary";
        } else if (rarity.equals(context.getString(R.string.normal))) {
            rarity = "Common";
        } else if (rarity.equals(context.getString(R.string.rarity))) {
            rarity = "Rare";
        } else if (rarity.equals(context.getString(R.string.ramification))) {
            rarity = "Token";
        } else if (rarity.equals(context.getString(R.string.epic))) {
            rarity = "Epic";
        }
        return rarity;
    }

    /**
     * Despite the direction its name suggests, this compares the input against resource labels and
     * returns English keys ("Melee", "Ranged" and so on). A value that is already an English key
     * matches nothing and comes back unchanged.
     */
    public static String localizeAttackType(String attackType) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(attackType)) {
            return "";
        }
        if (attackType.equals(context.getString(R.string.event))) {
            attackType = "Event";
        } else if (attackType.equals(context.getString(R.string.close_combat))) {
            attackType = "Melee";
        } else if (attackType.equals(context.getString(R.string.long_distance))) {
            attackType = "Ranged";
        } else if (attackType.equals(context.getString(R.string.atfd))) {
            attackType = "Siege";
        } else if (attackType.equals(context.getString(R.string.at_will))) {
            attackType = "Multiple";
        }
        return attackType;
    }

    /**
     * Goes from English key to resource label, the opposite direction of localizeAttackType. For
     * example "Siege" becomes the R.string.atfd text, and unknown keys pass through unchanged.
     */
    public static String delocalizeAttackType(String attackType) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(attackType)) {
            return "";
        }
        if (attackType.equals("Event")) {
            attackType = context.getString(R.string.event);
        } else if (attackType.equals("Melee")) {
            attackType = context.getString(R.string.close_combat);
        } else if (attackType.equals("Ranged")) {
            attackType = context.getString(R.string.long_distance);
        } else if (attackType.equals("Siege")) {
            attackType = context.getString(R.string.atfd);
        } else if (attackType.equals("Multiple")) {
            attackType = context.getString(R.string.at_will);
        }
        return attackType;
    }

    /**
     * Accepts either a rarity label or a coin label and returns the English key for whichever
     * matched. Rarity labels are tested before coin labels, so if a rarity and a coin label share
     * the same text the rarity key wins.
     */
    public static String normalizeRarityOrCoin(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        if (rarity.equals(context.getString(R.string.normal))) {
            rarity = "Common";
        } else if (rarity.equals(context.getString(R.string.rarity))) {
            rarity = "Rare";
        } else if (rarity.equals(context.getString(R.string.epic))) {
            rarity = "Epic";
        } else if (rarity.equals(context.getString(R.string.legend))) {
            rarity = "Legendary";
        } else if (rarity.equals(context.getString(R.string.bronze))) {
            rarity = "Bronze";
        } else if (rarity.equals(context.getString(R.string.silver_dollar))) {
            rarity = "Silver";
        } else if (rarity.equals(context.getString(R.string.gold_mt))) {
            rarity = "Gold";
        }
        return rarity;
    }

    /**
     * Same shape as normalizeRarityOrCoin but covers only the coin labels plus the
     * R.string.chiefrain label, which maps to "Leader". Rarity labels are not recognised here and
     * pass through unchanged.
     */
    public static String normalizeCoinType(String coinType) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(coinType)) {
            return "";
        }
        if (coinType.equals(context.getString(R.string.bronze))) {
            coinType = "Bronze";
        } else if (coinType.equals(context.getString(R.string.silver_dollar))) {
            coinType = "Silver";
        } else if (coinType.equals(context.getString(R.string.gold_mt))) {
            coinType = "Gold";
        } else if (coinType.equals(context.getString(R.string.chiefrain))) {
            coinType = "Leader";
        }
        return coinType;
    }

    /**
     * Maps a faction label to its English key. Two different labels lead to "Skellige" and two
     * lead to "Monsters", so several display spellings collapse into one key.
     */
    public static String normalizeFaction(String faction) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(faction)) {
            return "";
        }
        if (faction.equals(context.getString(R.string.neutral))) {
            faction = "Neutral";
        } else if (faction.equals(context.getString(R.string.north_area))) {
            faction = "Northern";
        } else if (faction.equals(context.getString(R.string.squirrel_party))) {
            faction = "Scoiatael";
        } else if (faction.equals(context.getString(R.string.history_of_the_kelly_jie))
                || faction.equals(context.getString(R.string.history_of_the_kelly_ge))) {
            // Either of the two Skellige labels is accepted here, whereas localizeFaction only
            // ever produces the second one.
            faction = "Skellige";
        } else if (faction.equals(context.getString(R.string.monster))
                || faction.equals(context.getString(R.string.monster_2))) {
            faction = "Monsters";
        } else if (faction.equals(context.getString(R.string.Nilfgaard))) {
            faction = "Nilfgaard";
        } else if (faction.equals(context.getString(R.string.Syndicate))) {
            faction = "Syndicate";
        }
        return faction;
    }

    /**
     * Inverse of normalizeFaction. Where normalizeFaction accepts two labels it emits just one,
     * R.string.history_of_the_kelly_ge for "Skellige" and R.string.monster for "Monsters", so a
     * round trip may change which label is shown.
     */
    public static String localizeFaction(String faction) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(faction)) {
            return "";
        }
        if (faction.equals("Neutral")) {
            faction = context.getString(R.string.neutral);
        } else if (faction.equals("Northern")) {
            faction = context.getString(R.string.north_area);
        } else if (faction.equals("Scoiatael")) {
            faction = context.getString(R.string.squirrel_party);
        } else if (faction.equals("Skellige")) {
            faction = context.getString(R.string.history_of_the_kelly_ge);
        } else if (faction.equals("Monsters")) {
            faction = context.getString(R.string.monster);
        } else if (faction.equals("Nilfgaard")) {
            faction = context.getString(R.string.Nilfgaard);
        } else if (faction.equals("Syndicate")) {
            faction = context.getString(R.string.Syndicate);
        }
        return faction;
    }

    /**
     * Expects a non-null English faction key, because it calls equals on it directly. "Neutral"
     * has no branch, so it and any unknown key return 0; callers must treat 0 as "no icon".
     */
    public static Integer factionIconRes(String faction) {
        int res = 0;
        if (faction.equals("Northern")) {
            res = R.drawable.northern;
        } else if (faction.equals("Skellige")) {
            res = R.drawable.skellige;
        } else if (faction.equals("Scoiatael")) {
            res = R.drawable.scoiatael;
        } else if (faction.equals("Monsters")) {
            res = R.drawable.monsters;
        } else if (faction.equals("Nilfgaard")) {
            res = R.drawable.nilfgaard;
        } else if (faction.equals("Syndicate")) {
            res = R.drawable.syndicate;
        }
        return res;
    }

    /**
     * Works in both directions: localized labels are checked first and return English keys, then
     * English keys return labels. For example "Unit" gives the R.string.unit text, and that text
     * gives back "Unit". Anything else comes back unchanged.
     */
    public static String convertCardType(String type) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals(context.getString(R.string.unit))) {
            type = "Unit";
        } else if (type.equals(context.getString(R.string.specific))) {
            type = "Special";
        } else if (type.equals(context.getString(R.string.artifact))) {
            type = "Artifact";
        } else if (type.equals("Unit")) {
            type = context.getString(R.string.unit);
        } else if (type.equals("Special")) {
            type = context.getString(R.string.specific);
        } else if (type.equals("Artifact")) {
            type = context.getString(R.string.artifact);
        }
        return type;
    }

    /**
     * Matches against localized card-type labels, not English keys, so a value such as "Unit" must
     * first go through convertCardType. It returns 0 when nothing matches and expects a non-null
     * cardType.
     */
    public static Integer cardTypeIconRes(Context context, String cardType) {
        int res = 0;
        if (cardType.equals(context.getString(R.string.unit))) {
            res = R.drawable.unit;
        } else if (cardType.equals(context.getString(R.string.specific))) {
            res = R.drawable.special;
        } else if (cardType.equals(context.getString(R.string.artifact))) {
            res = R.drawable.artifact;
        }
        return res;
    }

    /**
     * Converts in both directions between one-letter element codes and element labels. All letters
     * except "z" are compared case-insensitively, so "F" and "f" both give the R.string.wind text.
     * On the way back, "z" is produced from the R.string.middle label rather than
     * R.string.neutral. Any non-empty input that matches nothing becomes "", but null or empty
     * input is returned as it came.
     */
    public static String toElementCode(String name) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(name)) {
            return name;
        } else {
            // "z" is matched with equals, so an upper-case "Z" falls through to the label checks
            // and usually ends up as "".
            if (name.equals("z")) {
                name = context.getString(R.string.neutral);
            } else if (name.equalsIgnoreCase("f")) {
                name = context.getString(R.string.wind);
            } else if (name.equalsIgnoreCase("a")) {
                name = context.getString(R.string.dark);
            } else if (name.equalsIgnoreCase("g")) {
                name = context.getString(R.string.sun);
            } else if (name.equalsIgnoreCase("h")) {
                name = context.getString(R.string.fire);
            } else if (name.equalsIgnoreCase("s")) {
                name = context.getString(R.string.water);
            } else if (name.equalsIgnoreCase("t")) {
                name = context.getString(R.string.soil);
            } else if (name.equalsIgnoreCase(context.getString(R.string.middle))) {
                name = "z";
            } else if (name.equalsIgnoreCase(context.getString(R.string.wind))) {
                name = "f";
            } else if (name.equalsIgnoreCase(context.getString(R.string.sun))) {
                name = "g";
            } else if (name.equalsIgnoreCase(context.getString(R.string.fire))) {
                name = "h";
            } else if (name.equalsIgnoreCase(context.getString(R.string.soil))) {
                name = "t";
            } else if (name.equalsIgnoreCase(context.getString(R.string.water))) {
                name = "s";
            } else if (name.equalsIgnoreCase(context.getString(R.string.dark))) {
                name = "a";
            } else {
                name = "";
            }
            return name;
        }
    }

    /**
     * The code-to-label half matches toElementCode exactly. The label-to-key half returns English
     * words instead of letters ("light" for the R.string.sun label, "land" for R.string.soil),
     * except that the R.string.middle label still gives "z". Unmatched non-empty input becomes "".
     */
    public static String elementName(String key) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(key)) {
            return key;
        } else {
            if (key.equals("z")) {
                key = context.getString(R.string.neutral);
            } else if (key.equalsIgnoreCase("f")) {
                key = context.getString(R.string.wind);
            } else if (key.equalsIgnoreCase("a")) {
                key = context.getString(R.string.dark);
            } else if (key.equalsIgnoreCase("g")) {
                key = context.getString(R.string.sun);
            } else if (key.equalsIgnoreCase("h")) {
                key = context.getString(R.string.fire);
            } else if (key.equalsIgnoreCase("s")) {
                key = context.getString(R.string.water);
            } else if (key.equalsIgnoreCase("t")) {
                key = context.getString(R.string.soil);
            } else if (key.equalsIgnoreCase(context.getString(R.string.middle))) {
                key = "z";
            } else if (key.equalsIgnoreCase(context.getString(R.string.wind))) {
                key = "wind";
            } else if (key.equalsIgnoreCase(context.getString(R.string.sun))) {
                key = "light";
            } else if (key.equalsIgnoreCase(context.getString(R.string.fire))) {
                key = "fire";
            } else if (key.equalsIgnoreCase(context.getString(R.string.soil))) {
                key = "land";
            } else if (key.equalsIgnoreCase(context.getString(R.string.water))) {
                key = "water";
            } else if (key.equalsIgnoreCase(context.getString(R.string.dark))) {
                key = "dark";
            } else {
                key = "";
            }
            return key;
        }
    }

    /**
     * Uses contains rather than equals, so any text that includes a colour label qualifies. The
     * checks run white, blue, purple, orange and the first hit wins. Each tag ends with two spaces
     * so text appended after it stays apart, and no match gives "".
     */
    public static String rarityTag(String color) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(color)) {
            return "";
        } else {
            String tag = "";
            if (color.contains(context.getString(R.string.white))) {
                tag = "{common}  ";
            } else if (color.contains(context.getString(R.string.blue))) {
                tag = "{rare}  ";
            } else if (color.contains(context.getString(R.string.purple))) {
                tag = "{epic}  ";
            } else if (color.contains(context.getString(R.string.orange))) {
                tag = "{legend}  ";
            }
            return tag;
        }
    }

    /**
     * Maps category keys to labels using the Context passed in rather than the application
     * Context. It has no empty check, so cardCategory must be non-null, and unknown categories are
     * returned unchanged.
     */
    public static String localizeCardCategory(Context context, String cardCategory) {
        String card;
        if (cardCategory.equals("Champion")) {
            card = context.getString(R.string.hero);
        } else if (cardCategory.equals("Unit")) {
            card = context.getString(R.string.unit);
        } else if (cardCategory.equals("Spell")) {
            card = context.getString(R.string.verse_magical);
        } else if (cardCategory.equals("Other")) {
            card = context.getString(R.string.other);
        } else {
            card = cardCategory;
        }
        return card;
    }

    /**
     * Maps a lower-case colour name to a single-letter symbol, for example "green" to "G" and
     * "colorless" to "A". Any other value, including upper-case names, is returned unchanged, and
     * null input is not accepted.
     */
    public static String colorSymbol(String color) {
        if (color.equals("blue")) {
            return "U";
        } else if (color.equals("white")) {
            return "W";
        } else if (color.equals("black")) {
            return "B";
        } else if (color.equals("red")) {
            return "R";
        } else if (color.equals("green")) {
            return "G";
        } else if (color.equals("colorless")) {
            return "A";
        }
        return color;
    }

    /**
     * Rewrites a mana cost so that every symbol sits in its own braces. All "/" characters are
     * removed first, so "{u/g}" becomes "{ug}". Runs of digits collapse into one number ("12"
     * becomes "{12}"), spaces are skipped, braced groups are copied as they are, and a non-empty
     * brace group keeps its content. Any other character is wrapped on its own, except that the
     * first character of four resource strings maps to W, U, S or Q. For example "2uu" gives
     * "{2}{u}{u}".
     */
    public static String parseManaSymbols(String source) {
        // mana的数据例如：{2}{u}{u}
        if (TextUtils.isEmpty(source)) {
            return source;
        } else {
            Context context = MyApplication.getContext();
            StringBuilder builder = new StringBuilder();
            int i = 0;
            source = source.replace("/", "");
            while (i < source.length()) {
                char c = source.charAt(i);
                // Builds the number digit by digit: with "12", number goes 1 and then 1*10+2=12.
                if ('0' <= c && c <= '9') {
                    int number = 0;
                    while ('0' <= c && c <= '9') {
                        number = (number * 10) + (c - '0');
                        // Looks ahead before moving on, so i stays on the last digit of the run;
                        // the i++ after the append then steps past it.
                        if ((source.length() == i + 1) || source.charAt(i + 1) < '0' || source.charAt(i + 1) > '9') {
                            break;
                        }
                        c = source.charAt(i + 1);
                        i++;
                    }
                    builder.append("{" + number + "}");
                    i++;
                } else if (c == ' ') {
                    i++;
                } else if (c == '{') {
                    // Skips the opening brace and gathers characters up to the closing one. An
                    // empty group "{}" contributes nothing to the output.
                    i++;
                    c = source.charAt(i);
                    String symbol = "";
                    while (c != '}') {
                        symbol += c;
                        i++;
                        c = source.charAt(i);
                    }
                    if (symbol.length() > 0) {
                        builder.append("{" + symbol + "}");
                    }
                    i++;
                } else if (c == context.getString(R.string.wei).toCharArray()[0]) {
                    builder.append("{" + "W" + "}");
                    i++;
                } else if (c == context.getString(R.string.wu).toCharArray()[0]) {
                    builder.append("{" + "U" + "}");
                    i++;
                } else if (c == context.getString(R.string.shu).toCharArray()[0]) {
                    builder.append("{" + "S" + "}");
                    i++;
                } else if (c == context.getString(R.string.qun).toCharArray()[0]) {
                    builder.append("{" + "Q" + "}");
                    i++;
                } else {
                    builder.append("{" + c + "}");
                    i++;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Inserts an HTML line break into long mana strings. The string is split on "}{", so
     * "{1}{u}{u}{g}{g}{w}" gives six parts, "{1", "u", "u", "g", "g", "w}", and is rebuilt as
     * "{1}{u}{u}{g}{g}<br>{w}". Five or fewer symbols, or a string with no "}{", comes back
     * unchanged.
     */
    public static String wrapManaSymbols(String mana) {
        if (TextUtils.isEmpty(mana)) {
            return mana;
        }
        StringBuilder builder = new StringBuilder();
        // more than five symbols: break the line after the fifth one
        if (mana.lastIndexOf("}{") > 0) {
            String[] parts = mana.split("\\}\\{");
            // Only one break is ever added, after the fifth part, however many symbols follow.
            if (parts.length > 5) {
                int i = 0;
                for (String part : parts) {
                    builder.append(part);
                    // Stops before the last part so that no separator trails it; the last part
                    // keeps its own closing brace from the split.
                    if (i == parts.length - 1) {
                        break;
                    }
                    if (i == 4) {
                        builder.append("}<br>{");
                    } else {
                        builder.append("}{");
                    }
                    i++;
                }
            } else {
                builder.append(mana);
            }
        } else {
            builder.append(mana);
        }
        return builder.toString();
    }

    /**
     * Maps a wide range of rarity and coin keys to labels, including the short forms "C", "R",
     * "SR" and "UC". Both "epic" and "Legendary" produce the R.string.legend label. Unlike most
     * methods here, an unmatched key returns "", not the input.
     */
    public static String localizeRarityLabel(String rarity) {
        Context context = MyApplication.getContext();
        String label = "";
        if (TextUtils.isEmpty(rarity)) {
            return "";
        } else {
            if (rarity.equals("Common") || rarity.equals("C")) {
                label = context.getString(R.string.normal);
            } else if (rarity.equals("Uncommon")) {
                label = context.getString(R.string.no_normal);
            } else if (rarity.equals("Rare") || rarity.equals("R")) {
                label = context.getString(R.string.rarity);
            } else if (rarity.equals("Mythic Rare")) {
                label = context.getString(R.string.mythic);
            } else if (rarity.equals("Land")) {
                label = context.getString(R.string.essential);
            } else if (rarity.equals("good")) {
                label = context.getString(R.string.fine);
            } else if (rarity.equals("epic")) {
                label = context.getString(R.string.legend);
            } else if (rarity.equals("Bronze")) {
                label = context.getString(R.string.coppery);
            } else if (rarity.equals("Silver")) {
                label = context.getString(R.string.silver_color);
            } else if (rarity.equals("Gold")) {
                label = context.getString(R.string.gold_color);
            } else if (rarity.equals("Legendary")) {
                label = context.getString(R.string.legend);
            } else if (rarity.equals("Special")) {
                label = context.getString(R.string.specific);
            } else if (rarity.equals("SR")) {
                label = context.getString(R.string.handed_dwon);
            } else if (rarity.equals("UC")) {
                label = context.getString(R.string.extraordinary);
            }
            return label;
        }
    }

    /**
     * Builds the local file path of a rarity image: <base>/series/<serise>/rarity/<rarity>.png.
     * The base is the app's external files directory plus "/iplaymtg/img/<game>" when external
     * storage is mounted, otherwise the internal files directory plus "/img/<game>". So the same
     * image sits at different relative paths depending on storage state.
     */
    public static String rarityImagePath(Context context, String game, String serise, String rarity) {
        String imagePath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir(null)
                    .getAbsolutePath()
                    + "/iplaymtg/img/" + game;
        } else {
            // 手机内存卡路径
            imagePath = context.getFilesDir().getPath()
                    + "/img/" + game;
        }
        imagePath += (File.separator + "series" + File.separator + serise
                + File.separator + "rarity" + File.separator +
                rarity + ".png");
        return imagePath;
    }

    /**
     * Builds the remote rarity image URL on the base address returned by Config.host. For
     * "hearthstone", "verse" and "gwent" the URL has no series segment and serise is ignored;
     * every other game includes "/series/<serise>". game must be non-null.
     */
    public static String rarityImageUrl(String game, String serise, String rarity) {
        String url = "";
        if (game.equals("hearthstone") || game.equals("verse") || game.equals("gwent")) {
            url = Config.host("http://img.cardcamp.example/") + "card/" + game + "/rarity/" + rarity + ".png";
        } else {
            url = Config.host("http://img.cardcamp.example/") + "card/" + game + "/series/"
                    + serise + "/rarity/" + rarity + ".png";
        }
        return url;
    }

    /**
     * The series name appears twice, as the directory and as the file name, giving
     * ".../series/<name>/series/<name>.png".
     */
    public static String seriesImageUrl(String game, String seriseName) {
        return Config.host("http://img.cardcamp.example/") + "card/" + game
                + "/series/" + seriseName + "/series/" + seriseName + ".png";
    }

    /**
     * Local counterpart of seriesImageUrl, with the same storage switch as rarityImagePath, ending
     * in "/series/<serise>/series/<serise>.png".
     */
    public static String seriesImagePath(Context context, String game, String serise) {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir(null)
                    .getAbsolutePath()
                    + "/iplaymtg/img/" + game;
        } else {
            // 手机内存卡路径
            imagePath = context.getFilesDir().getPath()
                    + "/img/" + game;
        }

        imagePath += (File.separator + "series" + File.separator + serise
                + File.separator + "series" + File.separator + serise
                + ".png");
        return imagePath;
    }

    /**
     * Maps a localized hero-class label to its English class key, using the Context supplied by
     * the caller. Empty input gives "" and unmatched labels pass through unchanged.
     */
    public static String normalizeHeroClass(Context context, String heroClass) {
        if (TextUtils.isEmpty(heroClass)) {
            return "";
        }
        if (heroClass.equals(context.getString(R.string.pastor))) {
            heroClass = "Priest";
        } else if (heroClass.equals(context.getString(R.string.paladin))) {
            heroClass = "Paladin";
        } else if (heroClass.equals(context.getString(R.string.mage))) {
            heroClass = "Mage";
        } else if (heroClass.equals(context.getString(R.string.hunter))) {
            heroClass = "Hunter";
        } else if (heroClass.equals(context.getString(R.string.dryad))) {
            heroClass = "Druid";
        } else if (heroClass.equals(context.getString(R.string.warrior))) {
            heroClass = "Warrior";
        } else if (heroClass.equals(context.getString(R.string.warlock))) {
            heroClass = "Warlock";
        } else if (heroClass.equals(context.getString(R.string.shaman))) {
            heroClass = "Shaman";
        } else if (heroClass.equals(context.getString(R.string.robbers))) {
            heroClass = "Rogue";
        } else if (heroClass.equals(context.getString(R.string.demonhunter))) {
            heroClass = "Demonhunter";
        } else if (heroClass.equals(context.getString(R.string.deathknight))) {
            heroClass = "Deathknight";
        }
        return heroClass;
    }

    /**
     * Inverse of normalizeHeroClass, using the application Context. "Rogue" maps to
     * R.string.robbers here, whereas localizeClassOrNeutral maps it to R.string.stalker.
     */
    public static String localizeHeroClass(String heroClass) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(heroClass)) {
            return "";
        }
        if (heroClass.equals("Priest")) {
            heroClass = context.getString(R.string.pastor);
        } else if (heroClass.equals("Paladin")) {
            heroClass = context.getString(R.string.paladin);
        } else if (heroClass.equals("Mage")) {
            heroClass = context.getString(R.string.mage);
        } else if (heroClass.equals("Hunter")) {
            heroClass = context.getString(R.string.hunter);
        } else if (heroClass.equals("Druid")) {
            heroClass = context.getString(R.string.dryad);
        } else if (heroClass.equals("Warrior")) {
            heroClass = context.getString(R.string.warrior);
        } else if (heroClass.equals("Warlock")) {
            heroClass = context.getString(R.string.warlock);
        } else if (heroClass.equals("Shaman")) {
            heroClass = context.getString(R.string.shaman);
        } else if (heroClass.equals("Rogue")) {
            heroClass = context.getString(R.string.robbers);
        } else if (heroClass.equals("Demonhunter")) {
            heroClass = context.getString(R.string.demonhunter);
        } else if (heroClass.equals("Deathknight")) {
            heroClass = context.getString(R.string.deathknight);
        }
        return heroClass;
    }


    /**
     * Combines resource labels and hard-coded Chinese literals. Two literals lead to "Bloodcraft",
     * and "Swordcraft" accepts both a literal and a resource label. Unknown labels pass through
     * unchanged.
     */
    public static String normalizeVerseFaction(String faction) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(faction)) {
            return "";
        }
        if (faction.equals(context.getString(R.string.verse_Forestcraft))) {
            faction = "Forestcraft";
        } else if (faction.equals("皇家") || faction.equals(context.getString(R.string.verse_Swordcraft))) {
            faction = "Swordcraft";
        } else if (faction.equals(context.getString(R.string.verse_Runecraft))) {
            faction = "Runecraft";
        } else if (faction.equals(context.getString(R.string.verse_Dragoncraft))) {
            faction = "Dragoncraft";
        } else if (faction.equals(context.getString(R.string.verse_Shadowcraft))) {
            faction = "Shadowcraft";
        } else if (faction.equals("暗夜伯爵") || faction.equals("吸血鬼")) {
            faction = "Bloodcraft";
        } else if (faction.equals("主教")) {
            faction = "Havencraft";
        } else if (faction.equals("超越者")) {
            faction = "Portalcraft";
        } else if (faction.equals("中立")) {
            faction = "Neutral";
        }
        return faction;
    }

    /**
     * Capitalizes lower-case class keys, for example "mage" to "Mage". It has no empty check, so
     * null input is not accepted, and input that is already capitalized matches nothing and comes
     * back as it was.
     */
    public static String normalizeClassKey(String location) {

        if (location.equals("druid")) {
            location = "Druid";
        } else if (location.equals("hunter")) {
            location = "Hunter";
        } else if (location.equals("mage")) {
            location = "Mage";
        } else if (location.equals("neutral")) {
            location = "Neutral";
        } else if (location.equals("paladin")) {
            location = "Paladin";
        } else if (location.equals("priest")) {
            location = "Priest";
        } else if (location.equals("rogue")) {
            location = "Rogue";
        } else if (location.equals("shaman")) {
            location = "Shaman";
        } else if (location.equals("warlock")) {
            location = "Warlock";
        } else if (location.equals("warrior")) {
            location = "Warrior";
        } else if (location.equals("demonhunter")) {
            location = "Demonhunter";
        } else if (location.equals("deathknight")) {
            location = "Deathknight";
        }
        return location;
    }

    /**
     * Maps the coin labels to English keys: Bronze and Silver come from resources, while Gold and
     * Legendary are matched against literal strings. localizeVerseCoin produces exactly these
     * inputs.
     */
    public static String normalizeVerseCoin(String coin) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(coin)) {
            return "";
        }
        if (coin.equals(context.getString(R.string.verser_Broze))) {
            coin = "Bronze";
        } else if (coin.equals(context.getString(R.string.verser_Sliver))) {
            coin = "Silver";
        } else if (coin.equals("金卡")) {
            coin = "Gold";
        } else if (coin.equals("虹卡")) {
            coin = "Legendary";
        }
        return coin;
    }

    /**
     * Returns lower-case rarity keys ("token", "rare" and so on) for their labels. Note that it
     * uses R.string.rare and R.string.common, not the R.string.rarity and R.string.normal labels
     * that the other rarity helpers use.
     */
    public static String normalizeCardRarityKey(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        if (rarity.equals(context.getString(R.string.ramification))) {
            rarity = "token";
        } else if (rarity.equals(context.getString(R.string.rare))) {
            rarity = "rare";
        } else if (rarity.equals(context.getString(R.string.artifict_uncommon))) {
            rarity = "uncommon";
        } else if (rarity.equals(context.getString(R.string.common))) {
            rarity = "common";
        } else if (rarity.equals(context.getString(R.string.basic))) {
            rarity = "basic";
        }
        return rarity;
    }

    /**
     * Inverse of normalizeVerseCoin, so the "Gold" and "Legendary" results are the same literals
     * that method checks for.
     */
    public static String localizeVerseCoin(String coin) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(coin)) {
            return "";
        }
        if (coin.equals("Bronze")) {
            coin = context.getString(R.string.verser_Broze);
        } else if (coin.equals("Silver")) {
            coin = context.getString(R.string.verser_Sliver);
        } else if (coin.equals("Gold")) {
            coin = "金卡";
        } else if (coin.equals("Legendary")) {
            coin = "虹卡";
        }
        return coin;
    }

    /**
     * Inverse of normalizeCardRarityKey; keys must be lower case, so "Rare" with a capital letter
     * comes back unchanged.
     */
    public static String localizeCardRarityKey(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        if (rarity.equals("token")) {
            rarity = context.getString(R.string.ramification);
        } else if (rarity.equals("rare")) {
            rarity = context.getString(R.string.rare);
        } else if (rarity.equals("uncommon")) {
            rarity = context.getString(R.string.artifict_uncommon);
        } else if (rarity.equals("common")) {
            rarity = context.getString(R.string.common);
        } else if (rarity.equals("basic")) {
            rarity = context.getString(R.string.basic);
        }
        return rarity;
    }

    /**
     * Maps each kind label to the lower-case key shown in the comment below; unmatched labels come
     * back unchanged.
     */
    public static String normalizeArtifactKind(String kind) {
        //hero  spell  improvement creep  item
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(kind)) {
            return "";
        }
        if (kind.equals(context.getString(R.string.artifact_hero))) {
            kind = "hero";
        } else if (kind.equals(context.getString(R.string.artifct_spell))) {
            kind = "spell";
        } else if (kind.equals(context.getString(R.string.artifct_improvement))) {
            kind = "improvement";
        } else if (kind.equals(context.getString(R.string.artifct_creep))) {
            kind = "creep";
        } else if (kind.equals(context.getString(R.string.artifct_item))) {
            kind = "item";
        }
        return kind;
    }

    /**
     * Inverse of normalizeArtifactKind; unknown keys pass through and empty input gives "".
     */
    public static String localizeArtifactKind(String kind) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(kind)) {
            return "";
        }
        if (kind.equals("hero")) {
            kind = context.getString(R.string.artifact_hero);
        } else if (kind.equals("spell")) {
            kind = context.getString(R.string.artifct_spell);
        } else if (kind.equals("improvement")) {
            kind = context.getString(R.string.artifct_improvement);
        } else if (kind.equals("creep")) {
            kind = context.getString(R.string.artifct_creep);
        } else if (kind.equals("item")) {
            kind = context.getString(R.string.artifct_item);
        }
        return kind;
    }

    /**
     * Derives a local image path from a remote URL by splitting it on "/". The last segment is the
     * file name and the third from last is the series key. For example "a/b/KEY/c/pic.png" gives
     * "<base>/series/KEY/<seriesName>/pic.png". With three or fewer segments nothing is appended
     * and only the base directory is returned.
     */
    public static String cardSeriesPath(Context context, String game, String seriesName, String url) {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir(null)
                    .getAbsolutePath()
                    + "/iplaymtg/img/" + game;
        } else {
            // 手机内存卡路径
            imagePath = context.getFilesDir().getPath()
                    + "/img/" + game;
        }
        String[] split = url.split("/");
        if (split.length > 3) {
            String imageName = split[split.length - 1];
            String seriesKey = split[split.length - 3];
            imagePath += (File.separator + "series" + File.separator + seriesKey
                    + File.separator + seriesName + File.separator +
                    imageName);
        }
        return imagePath;
    }

    /**
     * Similar to cardSeriesPath, but the caller supplies the series key and only the URL's last
     * "/" segment is used as the file name. "hearthstone" is stored under a directory named
     * "stone", so paths built here differ from those of the other path helpers for that game.
     */
    public static String cardImagePath(Context context, String game, String seriesName, String seriesKey, String url) {
        String imagePath;
        if (game.equals("hearthstone")) {
            game = "stone";
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir(null)
                    .getAbsolutePath()
                    + "/iplaymtg/img/" + game;
        } else {
            imagePath = context.getFilesDir().getPath()
                    + "/img/" + game;
        }
        String[] split = url.split("/");
        String imageName = "";
        // The length check never fails for a non-null URL, because split returns at least one
        // element; an empty url gives an empty file name and a path ending in a separator.
        if (split.length > 0) {
            imageName = split[split.length - 1];
        }

        imagePath += (File.separator + "series" + File.separator + seriesKey
                + File.separator + seriesName + File.separator +
                imageName);


        return imagePath;
    }

    /**
     * Picks a display colour for a school, colour or rarity label. Several labels share a colour,
     * for example R.string.magic_arts and R.string.conjuring both give (55,109,173). "yellow" is
     * the only entry compared against a literal rather than a resource. Empty or unmatched input
     * gets the same grey, which is partly transparent (alpha 200).
     */
    public static int schoolColor(Context context, String school) {
        if (TextUtils.isEmpty(school)) {
            return Color.argb(200, 150, 150, 150);
        } else {
            if (school.equals(context.getString(R.string.magic_arts))) {
                return Color.argb(255, 55, 109, 173);
            } else if (school.equals(context.getString(R.string.equipment))) {
                return Color.argb(255, 67, 67, 67);
            } else if (school.equals(context.getString(R.string.conjuring))) {
                return Color.argb(255, 55, 109, 173);
            } else if (school.equals(context.getString(R.string.enchantment))) {
                return Color.argb(255, 67, 67, 67);
            } else if (school.equals(context.getString(R.string.accompany))) {
                return Color.argb(255, 238, 193, 136);
            } else if (school.equals(context.getString(R.string.white_color))) {
                return Color.argb(255, 250, 248, 204);
            } else if (school.equals(context.getString(R.string.dark_color))) {
                return Color.argb(255, 27, 27, 27);
            } else if (school.equals(context.getString(R.string.green_color))) {
                return Color.argb(255, 102, 186, 113);
            } else if (school.equals(context.getString(R.string.blue_color))) {
                return Color.argb(255, 59, 104, 184);
            } else if (school.equals(context.getString(R.string.red_color))) {
                return Color.argb(255, 229, 116, 107);
            } else if (school.equals(context.getString(R.string.no_color))) {
                return Color.argb(255, 216, 216, 216);
            } else if (school.equals(context.getString(R.string.more_color))) {
                return Color.argb(255, 255, 170, 37);
            } else if (school.equals(context.getString(R.string.any_color))) {
                return Color.argb(255, 155, 155, 155);
            } else if (school.equals("yellow")) {
                return Color.argb(255, 150, 193, 136);
            } else if (school.equals(context.getString(R.string.legend))) {
                return Color.argb(255, 245, 166, 35);
            } else if (school.equals(context.getString(R.string.normal))) {
                return Color.argb(255, 150, 150, 150);
            } else if (school.equals(context.getString(R.string.rarity))) {
                return Color.argb(255, 0, 161, 214);
            } else if (school.equals(context.getString(R.string.epic))) {
                return Color.argb(255, 132, 102, 189);
            }

            return Color.argb(200, 150, 150, 150);
        }
    }

    /**
     * Starts from the colourless icon, so any unmatched mana name, not just "colorless", gets
     * R.drawable.uncolor. Null input is not accepted.
     */
    public static Integer manaIconRes(String mana) {
        int res = R.drawable.uncolor;
        if (mana.equals("blue")) {
            res = R.drawable.blue;
        } else if (mana.equals("green")) {
            res = R.drawable.green;
        } else if (mana.equals("black")) {
            res = R.drawable.black;
        } else if (mana.equals("white")) {
            res = R.drawable.white;
        } else if (mana.equals("red")) {
            res = R.drawable.red;
        } else if (mana.equals("colorless")) {
            res = R.drawable.uncolor;
        }

        return res;
    }

    /**
     * Maps format keys to fixed Chinese display strings held in code, not in resources, so they do
     * not change with the app's locale. Unknown keys are returned unchanged and null input is not
     * accepted.
     */
    public static String localizeFormat(String format) {
        if (format.equals("t20")) {
            return "标准";
        } else if (format.equals("t10")) {
            return "特选";
        } else if (format.equals("modern")) {
            return "摩登";
        } else if (format.equals("t15")) {
            return "薪传";
        } else if (format.equals("historic")) {
            return "史迹";
        } else if (format.equals("brawl")) {
            return "争锋";
        } else if (format.equals("edh")) {
            return "指挥官";
        } else if (format.equals("pioneer")) {
            return "先驱";
        } else if (format.equals("alchemy")) {
            return "炼金";
        } else if (format.equals("explorer")) {
            return "探险";
        } else if (format.equals("free")) {
            return "其它";
        }
        return format;
    }

    /**
     * Turns rarity labels back into the keys used by localizeRarityLabel, and returns "" when
     * nothing matches. Because R.string.legend maps to "epic", a round trip of "Legendary" through
     * localizeRarityLabel and back here ends as "epic".
     */
    public static String normalizeRarityName(String rarity) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(rarity)) {
            return "";
        }
        String rarityName = "";
        if (rarity.equals(context.getString(R.string.normal))) {
            rarityName = "Common";
        } else if (rarity.equals(context.getString(R.string.no_normal))) {
            rarityName = "Uncommon";
        } else if (rarity.equals(context.getString(R.string.rarity))) {
            rarityName = "Rare";
        } else if (rarity.equals(context.getString(R.string.mythic))) {
            rarityName = "Mythic Rare";
        } else if (rarity.equals(context.getString(R.string.essential))) {
            rarityName = "Land";
        } else if (rarity.equals(context.getString(R.string.fine))) {
            rarityName = "good";
        } else if (rarity.equals(context.getString(R.string.legend))) {
            rarityName = "epic";
        } else if (rarity.equals(context.getString(R.string.specific))) {
            rarityName = "Special";
        }
        return rarityName;
    }


    /**
     * Null, empty or unknown keys all produce the neutral label, so the result is never empty.
     * "Priest" must match exactly, while every other class is compared ignoring case, so "PRIEST"
     * falls through to neutral but "ROGUE" gives the R.string.stalker text.
     */
    public static String localizeClassOrNeutral(String key) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(key)) {
            return context.getString(R.string.neutral);
        }
        if (key.equals("Priest")) {
            key = context.getString(R.string.pastor);
        } else if (key.equalsIgnoreCase("Rogue")) {
            key = context.getString(R.string.stalker);
        } else if (key.equalsIgnoreCase("Warrior")) {
            key = context.getString(R.string.warrior);
        } else if (key.equalsIgnoreCase("Warlock")) {
            key = context.getString(R.string.warlock);
        } else if (key.equalsIgnoreCase("Mage")) {
            key = context.getString(R.string.mage);
        } else if (key.equalsIgnoreCase("Druid")) {
            key = context.getString(R.string.dryad);
        } else if (key.equalsIgnoreCase("Hunter")) {
            key = context.getString(R.string.hunter);
        } else if (key.equalsIgnoreCase("Shaman")) {
            key = context.getString(R.string.shaman);
        } else if (key.equalsIgnoreCase("Paladin")) {
            key = context.getString(R.string.paladin);
        } else if (key.equalsIgnoreCase("Demonhunter")) {
            key = context.getString(R.string.demonhunter);
        } else if (key.equalsIgnoreCase("Deathknight")) {
            key = context.getString(R.string.deathknight);
        } else {
            key = context.getString(R.string.neutral);
        }

        return key;
    }

    /**
     * Localizes a comma-separated list of class keys one element at a time and joins them with
     * commas again. For example "Mage,Priest" gives the mage label, then ",", then the pastor
     * label. Empty elements such as the middle of "Mage,,Hunter" become the neutral label. Input
     * without a comma is passed straight to localizeClassOrNeutral.
     */
    public static String localizeFactionList(String fs) {
        if (!EmptyUtils.isEmptyString(fs)) {
            if (fs.contains(",")) {
                StringBuilder sb = new StringBuilder();
                // String.split drops trailing empty strings, so "Mage," becomes a one-element
                // array and the result has no trailing comma.
                String[] vars = fs.split(",");
                if (!EmptyUtils.isEmptyArray(vars)) {
                    for (int i = 0; i < vars.length; i++) {
                        sb.append(CardStrings.localizeClassOrNeutral(vars[i]));
                        if (i < (vars.length - 1)) {
                            sb.append(",");
                        }
                    }
                    return sb.toString();
                } else {
                    return fs;
                }
            } else {
                return localizeClassOrNeutral(fs);
            }
        } else {
            return fs;
        }
    }

    /**
     * Builds the faction image URL: base address from Config.host, then
     * "card/<game>/faction/<faction>.png".
     */
    public static String factionImageUrl(String game, String faction) {
        return Config.host("http://img.cardcamp.example/") + "card/" + game + "/faction/" + faction + ".png";
    }

    /**
     * Same URL as factionImageUrl, except that regional=true adds a "_tw" suffix before ".png".
     */
    public static String factionImageUrlRegional(String game, String faction, boolean regional) {
        if (regional) {
            return Config.host("http://img.cardcamp.example/") + "card/" + game + "/faction/" + faction + "_tw" + ".png";
        } else {
            return Config.host("http://img.cardcamp.example/") + "card/" + game + "/faction/" + faction + ".png";
        }
    }

    /**
     * Inverse of normalizeVerseFaction. Where that method accepts two literals for one key, this
     * emits only the first, so "Bloodcraft" always comes back as the first of its two literals.
     */
    public static String localizeVerseFaction(String faction) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(faction)) {
            return "";
        }
        if (faction.equals("Forestcraft")) {
            faction = context.getString(R.string.verse_Forestcraft);
        } else if (faction.equals("Swordcraft")) {
            faction = context.getString(R.string.verse_Swordcraft);
        } else if (faction.equals("Runecraft")) {
            faction = context.getString(R.string.verse_Runecraft);
        } else if (faction.equals("Dragoncraft")) {
            faction = context.getString(R.string.verse_Dragoncraft);
        } else if (faction.equals("Shadowcraft")) {
            faction = context.getString(R.string.verse_Shadowcraft);
        } else if (faction.equals("Bloodcraft")) {
            faction = "暗夜伯爵";
        } else if (faction.equals("Havencraft")) {
            faction = "主教";
        } else if (faction.equals("Portalcraft")) {
            faction = "超越者";
        } else if (faction.equals("Neutral")) {
            faction = "中立";
        }
        return faction;
    }

    /**
     * Maps numeric game ids 51 to 56 to game-name resources; any other id gives "". These ids are
     * unrelated to the ones used by gameIdOf and gameKeyById.
     */
    public static String gameNameById(Context mContext, int gameId) {
        String game = "";
        if (gameId == 51) {
            game = mContext.getString(R.string.stone);
        } else if (gameId == 54) {
            game = mContext.getString(R.string.verse);
        } else if (gameId == 52) {
            game = mContext.getString(R.string.gwent);
        } else if (gameId == 53) {
            game = mContext.getString(R.string.magic);
        } else if (gameId == 55) {
            game = mContext.getString(R.string.hundred_deck);
        } else if (gameId == 56) {
            game = mContext.getString(R.string.runeterra);
        }
        return game;
    }

    /**
     * Maps game short names to resource labels; unknown names come back unchanged and null is not
     * accepted.
     */
    public static String localizeGameName(Context context, String gameSortName) {
        if (gameSortName.equals("hearthstone")) {
            gameSortName = context.getString(R.string.stone);
        } else if (gameSortName.equals("verse")) {
            gameSortName = context.getString(R.string.verse);
        } else if (gameSortName.equals("gwent")) {
            gameSortName = context.getString(R.string.gwent);
        } else if (gameSortName.equals("magic")) {
            gameSortName = context.getString(R.string.magic);
        } else if (gameSortName.equals("hundred")) {
            gameSortName = context.getString(R.string.hundred_deck);
        } else if (gameSortName.equals("lor")) {
            gameSortName = context.getString(R.string.runeterra);
        } else if (gameSortName.equals("calrinia")) {
            gameSortName = context.getString(R.string.calrinia);
        }
        return gameSortName;
    }

    /**
     * Maps a game key to an id, falling back to 1 for unknown keys. 1 is also the id for
     * "hearthstone", so an unknown key cannot be told apart from it.
     */
    public static int gameIdOf(String gameKey) {
        int gameId = 1;
        if (gameKey.equals("magic")) {
            gameId = 2;
        } else if (gameKey.equals("sanguosha")) {
            gameId = 3;
        } else if (gameKey.equals("hex")) {
            gameId = 4;
        } else if (gameKey.equals("hearthstone")) {
            gameId = 1;
        } else if (gameKey.equals("gwent")) {
            gameId = 5;
        } else if (gameKey.equals("verse")) {
            gameId = 6;
        } else if (gameKey.equals("calrinia")) {
            gameId = 8;
        }
        return gameId;
    }

    /**
     * 卡组的游戏名称
     *
     * @param deck
     * @return
     */
    public static String gameOfDeck(DeckBean deck) {
        // A null deck gives "", the same result as a deck that matches none of the types below.
        if (deck == null) {
            return "";
        }
        String gameKey = "";
        // The instanceof tests are tried in order, so a deck that is an instance of more than one
        // listed type gets the key of the first test it passes.
        if (deck instanceof MagicDeckBean) {
            gameKey = "magic";
        } else if (deck instanceof VerseDeckBean) {
            gameKey = "verse";
        } else if (deck instanceof HearthStoneDeckBean) {
            gameKey = "hearthstone";
        } else if (deck instanceof GwentDeckBean) {
            gameKey = "gwent";
        } else if (deck instanceof NewDeckBean) {
            gameKey = "hundred";
        } else if (deck instanceof NewMyDeckBean) {
            gameKey = "lor";
        } else if (deck instanceof DeckGameCardBean) {
            // Only DeckGameCardBean reports its own game; every other type maps to a fixed key.
            gameKey = ((DeckGameCardBean) deck).getGame();
        }
        return gameKey;
    }

    /**
     * Starts from the generic card_set_text title, which is returned for empty input and for any
     * game without a branch. "hex" is a literal title rather than a resource.
     */
    public static String gameTitle(String game) {
        Context mContext = MyApplication.getContext();
        String gameTitle = mContext.getString(R.string.card_set_text);
        if (TextUtils.isEmpty(game)) {
            return gameTitle;
        } else if (game.equals("hearthstone")) {
            gameTitle = mContext.getString(R.string.stone);
        } else if (game.equals("magic")) {
            gameTitle = mContext.getString(R.string.magic);
        } else if (game.equals("hex")) {
            gameTitle = "HEX";
        } else if (game.equals("gwent")) {
            gameTitle = mContext.getString(R.string.gwent);
        } else if (game.equals("sanguosha")) {
            gameTitle = mContext.getString(R.string.array_face_definitely);
        }
        return gameTitle;
    }

    /**
     * Returns a colour resource id for an English faction key, or 0 when none matches; unlike
     * factionIconRes, "Neutral" has a colour here. Null input is not accepted.
     */
    public static Integer factionColorRes(String faction) {
        int res = 0;
        if (faction.equals("Northern")) {
            res = R.color.color_123852;
        } else if (faction.equals("Skellige")) {
            res = R.color.color_41254D;
        } else if (faction.equals("Monsters")) {
            res = R.color.color_4D2226;
        } else if (faction.equals("Scoiatael")) {
            res = R.color.color_263D2C;
        } else if (faction.equals("Neutral")) {
            res = R.color.color_604A38;
        } else if (faction.equals("Nilfgaard")) {
            res = R.color.color_46474D;
        } else if (faction.equals("Syndicate")) {
            res = R.color.color_783A1D;
        }
        return res;
    }

    /**
     * Replaces words in place rather than matching the whole value, so surrounding text is kept.
     * The matching is case-sensitive: "Disloyal" does not contain "Loyal" with a capital L, so the
     * first replace leaves it for the second.
     */
    public static String localizeLoyalty(String loyalty) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(loyalty)) {
            return "";
        }
        return loyalty.replace("Loyal", context.getString(R.string.fidelity)).replace("Disloyal", context.getString(R.string.no_fidelity));
    }

    /**
     * Picks the night or day version of the default card icon.
     */
    public static int defaultCardIcon(boolean isNight) {
        if (isNight) {
            return R.drawable.nav_card_default_icon_night;
        } else {
            return R.drawable.nav_card_default_icon;
        }
    }

    /**
     * Small-icon version of defaultCardIcon, with the same day/night switch.
     */
    public static int defaultSmallCardIcon(boolean isNight) {
        if (isNight) {
            return R.drawable.nav_card_default_small_icon_night;
        } else {
            return R.drawable.nav_card_default_small_icon;
        }
    }

    /**
     * Maps an id back to a game key, with "hearthstone" as the default. Any id without a case
     * falls to that default, including 8, which gameIdOf assigns to "calrinia". Ids 9 and 10 have
     * keys here but no counterpart in gameIdOf.
     */
    public static String gameKeyById(int gameId) {
        String key = "hearthstone";
        switch (gameId) {
            case 2:
                key = "magic";
                break;
            case 3:
                key = "sanguosha";
                break;
            case 4:
                key = "hex";
                break;
            case 5:
                key = "gwent";
                break;
            case 6:
                key = "verse";
                break;
            case 9:
                key = "artifact";
                break;
            case 10:
                key = "hundred";
                break;
        }
        return key;
    }
}
