/*
 * Formats shop prices and fire counts into styled Android text and builds the shop item header
 * view. Each price method clears or replaces a TextView's text, builds a SpannableStringBuilder
 * from a "¥ " amount, a fire count or both, and picks one of four branches by whether the amount
 * and the count are positive. Spans then shrink the currency sign and the decimals, recolour parts
 * through UnderlineSpan subclasses that turn underlining off, and swap a placeholder character for
 * a fire drawable. The two ImageSpan subclasses size and place that drawable inside the line. The
 * header builders inflate one layout and fill it through setPriceAndFires, and a background thread
 * posts a download record for a resource id.
 */
package com.evvirel.iplaymtg.shop.biz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.util3.AppUtils;
import app.util3.HttpUtils2;
import app.util3.JsonUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.UpdateManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every member is static and textScale is the only field, so the methods share no state beyond it
 * and the application context they read colours, drawables and strings from.
 */
public class ShopBiz {

    /**
     * Scale for the currency sign and the decimal digits in setPriceAndUserFires; it is static and
     * not final, so a change here alters every later call.
     */
    private static float textScale = 0.7f;

    /**
     * Starts the same fire-and-forget POST as fetchInBackground and returns at once, before the
     * request runs.
     */
    public static void fetchResource(String id) {
        fetchInBackground(id);
    }

    /**
     * Builds the fire icon span at fontSize pixels tall, with the width set to 52/71 of the height
     * using integer division: fontSize 30 gives 52*30/71 = 21 px wide. Multiplying before dividing
     * keeps the rounding to one step. Bounds start at 0, which getSize relies on when it returns
     * rect.right as the width.
     */
    private static AscentImageSpan createFireIconSpan(int fontSize) {
        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.shop_price_fire);
        drawable.setBounds(0, 0, 52*fontSize/71, fontSize);
        return new AscentImageSpan(drawable);
    }

    /**
     * Same icon and ratio as createFireIconSpan, but fontSize is first passed through
     * ScreenUtils.dp2px, so callers give a dp value; the conversion runs twice, once for the width
     * and once for the height.
     */
    private static AscentImageSpan createFireIconSpanDp(int fontSize) {
        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.shop_price_fire);
        drawable.setBounds(0, 0, 52*ScreenUtils.dp2px(MyApplication.appContext,fontSize)/71, ScreenUtils.dp2px(MyApplication.appContext,fontSize));
        return new AscentImageSpan(drawable);
    }

    /**
     * Same sizing as createFireIconSpan with the shop_price_fire_huise drawable;
     * setPriceAndFireIcon uses it.
     */
    private static AscentImageSpan createHouseFireIconSpan(int fontSize) {
        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.shop_price_fire_huise);
        drawable.setBounds(0, 0, 52*fontSize/71, fontSize);
        return new AscentImageSpan(drawable);
    }

    /**
     * Same 52/71 sizing and AscentImageSpan wrapping, with the fire_list_icon drawable.
     */
    private static AscentImageSpan createFireListIconSpan(int fontSize) {
        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.fire_list_icon);
        drawable.setBounds(0, 0, 52*fontSize/71, fontSize);
        return new AscentImageSpan(drawable);
    }

    /**
     * Same drawable and sizing as createFireIconSpan, but wrapped in CenterImageSpan, so it is
     * centred in the line without the ascent shift; only setPriceStacked uses it.
     */
    private static CenterImageSpan createFireSpan(int fontSize) {
        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.shop_price_fire);
        drawable.setBounds(0, 0, 52*fontSize/71, fontSize);
        return new CenterImageSpan(drawable);
    }

    /**
     * ImageSpan that reports line metrics matching the drawable and draws it centred between the
     * line's top and bottom.
     */
    public static class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Vertical offset that centres the drawable in the line box: top 0, bottom 60 and a 40
            // px drawable give t = (60 - 0 - 40) / 2 + 0 = 10. The bounds' bottom serves as the
            // height, which holds because the factories set bounds from 0.
            int t = (bottom - top - b.getBounds().bottom) / 2 + top;
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Translating, drawing and restoring keeps the offset from reaching text drawn after
            // the span; save and restore must stay paired.
            canvas.translate(x, t);
            b.draw(canvas);
            canvas.restore();
        }

        //重写此方法控制大小
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // The layout passes fm when it measures line height; the span then rewrites it so the
            // line is exactly as tall as the drawable, shifted up by a quarter of the font height.
            // A 40 px drawable and font height 32 give top and ascent -20 - 8 = -28 and bottom and
            // descent 20 - 8 = 12, a span 40 px tall.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int temp = drHeight / 2 - fontHeight / 4;
                fm.bottom = temp;
                fm.descent = temp;

                fm.top = -drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight / 2 - fontHeight / 4;
            }
            // The span's width is the drawable's right bound, which equals its width because
            // bounds start at 0.
            return rect.right;
        }
    }

    /**
     * ImageSpan with the same line metrics as CenterImageSpan, drawn slightly lower to follow the
     * font's ascent rather than its top; every fire icon factory except createFireSpan builds this
     * type.
     */
    public static class AscentImageSpan extends ImageSpan {
        public AscentImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Starts from the centred offset of CenterImageSpan; with top -30 and ascent -26 the
            // correction below adds (30 - 26) / 2 = 2 px.
            int t = (bottom - top - b.getBounds().bottom) / 2 + top;
            // shift down by half the gap between the font's top and its ascent
            canvas.translate(x, fontMetricsInt != null
                    ? t + (Math.abs(fontMetricsInt.top) - Math.abs(fontMetricsInt.ascent)) / 2 : t);
            b.draw(canvas);
            canvas.restore();
        }

        //重写此方法控制大小
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // Same metric override as CenterImageSpan.getSize, so both span types give lines of
            // the same height for the same drawable and paint.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int temp = drHeight / 2 - fontHeight / 4;
                fm.bottom = temp;
                fm.descent = temp;

                fm.top = -drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight / 2 - fontHeight / 4;
            }
            return rect.right;
        }
    }

    /**
     * Shows an integer amount with two decimals and shrinks the currency sign and the two decimal
     * digits to 80%: 12 becomes "¥ 12.00", with spans on "¥" and on the final "00".
     */
    public static void setPriceText(TextView textView, int goldCoin) {
        textView.setText("");
        String future = "¥ " + new DecimalFormat("#0.00").format(goldCoin);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), future.indexOf("¥"), future.indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Builds the labelled price line for the header: R.string.price, " : ", then the amount, the
     * fire icon and count, or the free_goods string, in one of four branches. fontSize is in dp,
     * through createFireIconSpanDp. Returns the TextView it was given, so calls can be chained.
     */
    public static TextView setPriceAndFires(double goldCoin, int fire, TextView textView, int fontSize) {
        Context anthorContext = MyApplication.getContext();
        textView.setText("");
        if (goldCoin > 0 && fire > 0) {
            // The trailing " + +" is four placeholder characters: the first "+" stays as a
            // separator and the last one is covered by the icon span, so the offsets below count
            // back from fireBegin, the length before the count is appended.
            String future = anthorContext.getString(R.string.price) + " : "
                    + "¥ " + new DecimalFormat("##0.00").format(goldCoin) + " + +";
            // fireBegin is measured on a separate but identical string, so the builder's text on
            // the next line must stay the same or every offset shifts.
            int fireBegin = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(anthorContext.getString(R.string.price) + " : "
                    + "¥ " + new DecimalFormat("##0.00").format(goldCoin) + " + +");
            // The icon replaces exactly the final "+" at fireBegin - 1; SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps it from spreading onto the count appended after it.
            spannableStringBuilder.setSpan(createFireIconSpanDp(fontSize), fireBegin - 1, fireBegin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // UnderlineSpan is subclassed only to recolour: updateDrawState sets the colour and
            // then turns the underline off. The flag 33 is the value of
            // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, fireBegin - 4, 33);
            // Colours the space and first plus, fireBegin - 4 to fireBegin - 2; the space at
            // fireBegin - 2 keeps the view's default colour.
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.night_dividing_line_color));
                    tp.setUnderlineText(false);
                }
            }, fireBegin - 4, fireBegin - 2, 33);

            // Appended after the other spans so that its own range starts at the old length
            // fireBegin and ends at the new length.
            spannableStringBuilder.append(fire + "");
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_e77368));
                    tp.setUnderlineText(false);
                }
            }, fireBegin, spannableStringBuilder.length(), 33);

            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            String future = anthorContext.getString(R.string.price) + " : "
                    + "¥ " + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);

            // append gives the same result as setText here because the view was emptied at the
            // start.
            textView.append(spannableStringBuilder);
        } else if (fire > 0) {
            // Count only: a single "." after the label is the placeholder the icon replaces, so
            // fireBegin - 1 is that dot.
            String future = anthorContext.getString(R.string.price) + " : .";
            int fireBegin = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(anthorContext.getString(R.string.price) + " : .");
            spannableStringBuilder.setSpan(createFireIconSpanDp(fontSize), fireBegin - 1, fireBegin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(fire + "");
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_e77368));
                    tp.setUnderlineText(false);
                }
            }, fireBegin, spannableStringBuilder.length(), 33);

            textView.setText(spannableStringBuilder);
        } else {
            // Reached when neither value is positive, zero and negative amounts included: the
            // label joins the free_goods string with " :", no space after the colon, all in
            // orange.
            String future = anthorContext.getString(R.string.price) + " :" + anthorContext.getString(R.string.free_goods);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);
            textView.append(spannableStringBuilder);
        }
        return textView;
    }

    /**
     * Same four branches and colours as setPriceAndFires without the price label, so the offsets
     * are smaller: for 12.5 and fire 5 the text is "¥ 12.50 + +", fireBegin is 11, orange covers 0
     * to 7, the separator colour 7 to 9, the icon sits at 10 and the count "5" at 11 to 12.
     */
    public static TextView setPriceAndFiresCompact(double goldCoin, int fire, TextView textView, int fontSize) {
        Context anthorContext = MyApplication.getContext();
        textView.setText("");
        if (goldCoin > 0 && fire > 0) {
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin) + " + +";
            int fireBegin = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥ " + new DecimalFormat("##0.00").format(goldCoin) + " + +");
            spannableStringBuilder.setSpan(createFireIconSpanDp(fontSize), fireBegin - 1, fireBegin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, fireBegin - 4, 33);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.night_dividing_line_color));
                    tp.setUnderlineText(false);
                }
            }, fireBegin - 4, fireBegin - 2, 33);

            spannableStringBuilder.append(fire + "");
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_e77368));
                    tp.setUnderlineText(false);
                }
            }, fireBegin, spannableStringBuilder.length(), 33);

            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            String future = "¥ "
                    + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);

            textView.append(spannableStringBuilder);
        } else if (fire > 0) {
            // Count only: the text starts with the "." placeholder, so the icon takes 0 to 1 and
            // the colour starts at index 1.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(".");
            spannableStringBuilder.setSpan(createFireIconSpanDp(fontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(fire + "");
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_e77368));
                    tp.setUnderlineText(false);
                }
            }, 1, spannableStringBuilder.length(), 33);

            textView.setText(spannableStringBuilder);
        } else {
            // Nothing to pay: only the free_goods string is shown, in orange.
            String future = anthorContext.getString(R.string.free_goods);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ff7b00));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);
            textView.append(spannableStringBuilder);
        }
        return textView;
    }

    /**
     * Variant without an icon: the fire count is printed after the user_fires string, and parts
     * shrink to textScale or 60%; no colours are set in any branch.
     */
    public static void setPriceAndUserFires(double goldCoin, int fire, @NonNull TextView textView, int fontSize) {
        textView.setText("");
        if (goldCoin > 0 && fire > 0) {
            // For 12.5 the text is "¥ 12.50 + " (length 10), so length - 5 to length - 3 is 5 to
            // 7, the decimal digits "50", and 0 to 1 is the currency sign; both shrink to
            // textScale.
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin) + " + ";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
// 将数字部分缩小
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), future.length()-5, future.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The last three characters after this append, all inside the user_fires text when it
            // has at least three, shrink to 60%; a shorter text lets the span reach back into " +
            // ". The count added next keeps full size.
            spannableStringBuilder.append(textView.getContext().getString(R.string.user_fires));
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6f), spannableStringBuilder.length() - 3, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(" ").append(String.valueOf(fire));
            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            // Amount only: the currency sign and the last two characters, the decimals, shrink to
            // textScale.
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
// 将数字部分缩小
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else if (fire > 0) {
            // Count only: the 60% span covers the last three characters of the label, a space and
            // the count, which here include the count itself: fire 120 shrinks "120", while fire 5
            // shrinks the label's last character, the space and "5".
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getContext().getString(R.string.user_fires) + " " + fire);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6f), spannableStringBuilder.length() - 3, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            // Reached when neither value is positive; the amount is still formatted, so zero gives
            // "¥ 0.00" and a negative amount keeps its minus sign.
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
// 将数字部分缩小
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(textScale), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableStringBuilder);
        }
    }

    /**
     * Two-line layout: the amount on the first line and, with a fire count, the icon and count on
     * the second, joined by "\n". The combined case uses a CenterImageSpan from createFireSpan,
     * the count-only case an AscentImageSpan; fontSize is in pixels.
     */
    public static void setPriceStacked(TextView textView, double goldCoin, int fire, int fontSize) {
        textView.setText("");
        if (goldCoin > 0 && fire > 0) {
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin) + "\n+";
            // For 12.5 the text is "¥ 12.50\n+" (length 9): the icon replaces the "+" at 8, and
            // the 80% span from 5 to 9 covers "50", the newline and the icon character.
            int fireStart = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥ " + new DecimalFormat("0.00").format(goldCoin) + "\n+");
            spannableStringBuilder.setSpan(createFireSpan(fontSize), fireStart - 1, fireStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), fireStart - 4, fireStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The count follows a space and carries no span, so it keeps the view's colour and
            // size.
            spannableStringBuilder.append(" " + fire);
            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            // Only the decimals shrink, as in the combined branch; no icon is added.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else if (fire > 0) {
            // Count only: a "." placeholder at index 0 becomes the icon, followed by a space and
            // the count.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(".");
            spannableStringBuilder.setSpan(createFireIconSpan(fontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" " + fire);
            textView.setText(spannableStringBuilder);
        } else {
            // Neither value positive: the amount is formatted as it is, so 0 shows "¥ 0.00".
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableStringBuilder);
        }
    }


    /**
     * Shows the caller's text future in place of a drawn fire count: with both values positive it
     * is joined to the amount by "  +  ", with only fire positive it stands alone, and otherwise
     * it is dropped and only the amount shows. The last two characters of future shrink to 70%, so
     * in the first two branches it needs at least two characters, or setSpan gets a negative start
     * and throws.
     */
    public static void setPriceWithLabel(TextView textView, double goldCoin, int fire, String future) {
        textView.setText("");
        if (goldCoin > 0 & fire > 0) {
            String priceText = future + "  +  " + "¥ " + new DecimalFormat("#0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceText);
            // indexOf finds the first "¥" in the whole text, so a "¥" inside future would take
            // this 80% span instead of the price's sign.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), priceText.indexOf("¥"), priceText.indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), future.length() - 2, future.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else if(fire > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), future.length() - 2, future.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        }else{
            // The parameter is reused for the amount text; from here on future no longer holds the
            // caller's string.
            future = "¥ " + new DecimalFormat("#0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), future.indexOf("¥"), future.indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * Opens the update dialog for urlToLoad and records the download for id, asking first when the
     * connection is not Wi-Fi; with no network connection it does nothing. The same URL goes in
     * both arguments of showYDialogUpdate.
     */
    private static void confirmDownload(final Context context, final String urlToLoad, final String id) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (NetworkUtils.isWifiConnected(context)) {
                new UpdateManager(context).showYDialogUpdate(urlToLoad, urlToLoad);
                // The record is posted right after the dialog is shown, without waiting for the
                // download itself.
                fetchInBackground(id);
            } else {
                // On a connection other than Wi-Fi a confirmation dialog comes first; only its
                // first button continues, while cancel and the second button just dismiss it.
                final YDialog temp = new YDialog(context,
                        context.getString(R.string.down_install_package_will_consumption_flow),
                        "",
                        context.getString(R.string.submit),
                        context.getString(R.string.cancel),
                        0, 3);
                temp.show();
                temp.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        temp.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        // Dismisses, then repeats the Wi-Fi path; fetchResource leads to the same
                        // fetchInBackground call.
                        temp.dismiss();
                        new UpdateManager(context).showYDialogUpdate(urlToLoad, urlToLoad);
                        ShopBiz.fetchResource(id);
                    }

                    @Override
                    public void onSecondButtonClick() {
                        temp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Builds "haveFires  N  desc" with three colour ranges: the leading label in a theme grey, the
     * count with its surrounding double spaces in color_fire, and the trailing description in a
     * second theme grey. A 4-character label, count 120 and a 6-character description give 17
     * characters, coloured 0 to 4, 4 to 11 and 11 to 17.
     */
    public static SpannableStringBuilder buildFireNotes(int haveFire, Context context, boolean isNight) {

        String haveFireDesc = context.getString(R.string.shop_fires_notes);
        String haveFires = context.getString(R.string.have_fires_number);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(haveFires + "  " + haveFire + "  " + haveFireDesc);
        if (isNight) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9b9b9b)), 0, haveFires.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4a)), 0, haveFires.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The end offset counts back from the total length by the description's length, so the
        // count's range stays right for any number of digits, a minus sign included.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fire)), haveFires.length(), spannableStringBuilder.length() - haveFireDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isNight) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_787878)), spannableStringBuilder.length() - haveFireDesc.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9b9b9b)), spannableStringBuilder.length() - haveFireDesc.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Inflates the header layout and fills it from shopDetailJsonBean.getItem(): title, the
     * labelled price through setPriceAndFires at fontSize 15, sales, remaining stock, type, and
     * level or purchase limit. It is inflated with no parent, so the caller must attach the
     * returned view. Night mode recolours text, background and dividers; otherwise the layout's
     * own colours stay.
     */
    public static View createHeadInfoView(final Context context, ShopDetailJsonBean shopDetailJsonBean, boolean isNight, String group) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_head_info_layout, null);
        View dv0 = view.findViewById(R.id.dv0);
        View dv2 = view.findViewById(R.id.dv2);
        TextView goodsNameTx = (TextView) view.findViewById(R.id.goods_name_tx);
        TextView shopPriceTv = (TextView) view.findViewById(R.id.shop_price_tv);
        TextView salesTv = (TextView) view.findViewById(R.id.sales_tv);
        TextView surplusTv = (TextView) view.findViewById(R.id.surplus_tv);
        TextView typeTv = (TextView) view.findViewById(R.id.type_tv);
        TextView shopLimitTv = (TextView) view.findViewById(R.id.shop_limit_tv);
        RelativeLayout downloadRl = (RelativeLayout) view.findViewById(R.id.download_rl);
        TextView shopLevelTv = (TextView) view.findViewById(R.id.shop_level_tv);
        RelativeLayout goodsDetailInfo = (RelativeLayout) view.findViewById(R.id.goods_detail_info);
        LinearLayout exchangeBtnLL = (LinearLayout) view.findViewById(R.id.exchange_btn_ll);
        View dv1 = view.findViewById(R.id.dv1);

        goodsNameTx.setText(shopDetailJsonBean.getItem().getTitle());
        setPriceAndFires(shopDetailJsonBean.getItem().getPrice(), shopDetailJsonBean.getItem().getFire(), shopPriceTv, 15);
        // Sales are derived as total minus rest: total 100 and rest 37 show 63.
        salesTv.setText(context.getString(R.string.sales_volume) + ":" + (shopDetailJsonBean.getItem().getTotal() - shopDetailJsonBean.getItem().getRest()) + context.getString(R.string.jian));
        surplusTv.setText(context.getString(R.string.residue) + ":" + shopDetailJsonBean.getItem().getRest() + context.getString(R.string.jian));
        // clazz 1 selects physical_commodity, 2 selects key, and any other value falls back to
        // virtual_product.
        typeTv.setText(context.getString(R.string.type_colon) + context.getString(shopDetailJsonBean.getItem().getClazz() == 1 ? R.string.physical_commodity : (shopDetailJsonBean.getItem().getClazz() == 2 ? R.string.key : R.string.virtual_product)));
        // The level line is skipped when group is null or empty, equals the all_user_group string,
        // or credits is 0; shopLevelTv then carries the purchase limit and shopLimitTv is hidden.
        // TextUtils.isEmpty runs first, so a null group never reaches equals.
        if (TextUtils.isEmpty(group) || group.equals(context.getString(R.string.all_user_group)) || shopDetailJsonBean.getItem().getCredits() == 0) {
            // A limit shows only when frequency is above 0 and below 99999; any other value hides
            // the line.
            if (shopDetailJsonBean.getItem().getFrequency() > 0 && shopDetailJsonBean.getItem().getFrequency() < 99999) {
                shopLevelTv.setText(context.getString(R.string.limit_buy) + "：" + shopDetailJsonBean.getItem().getFrequency() + context.getString(R.string.jian));
            } else {
                shopLevelTv.setVisibility(View.GONE);
            }
            shopLimitTv.setVisibility(View.GONE);
        } else {
            // With a specific group, shopLevelTv holds the level and shopLimitTv the limit, under
            // the same frequency range.
            shopLevelTv.setText(context.getString(R.string.level) + "：" + group);
            if (shopDetailJsonBean.getItem().getFrequency() > 0 && shopDetailJsonBean.getItem().getFrequency() < 99999) {
                shopLimitTv.setText(context.getString(R.string.limit_buy) + "：" + shopDetailJsonBean.getItem().getFrequency() + context.getString(R.string.jian));
            } else {
                shopLimitTv.setVisibility(View.GONE);
            }
        }


        downloadRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Only the night case sets colours; in day mode the layout defaults stay.
        if (isNight) {
            goodsDetailInfo.setBackgroundColor(AppConstants.ColorDarkGray74);
            goodsNameTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            salesTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            surplusTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            typeTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            shopLevelTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            shopLimitTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
        return view;
    }

    /**
     * Same layout and night colours as createHeadInfoView, filled only with a title; the price
     * goes through setPriceAndFires(0, 0), the free branch, and the sales, stock, type, level and
     * limit views keep their layout text.
     */
    public static View createHeadInfoViewSimple(final Context context, String title, boolean isNight) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_head_info_layout, null);
        View dv0 = view.findViewById(R.id.dv0);
        View dv2 = view.findViewById(R.id.dv2);
        TextView goodsNameTx = (TextView) view.findViewById(R.id.goods_name_tx);
        TextView shopPriceTv = (TextView) view.findViewById(R.id.shop_price_tv);
        TextView salesTv = (TextView) view.findViewById(R.id.sales_tv);
        TextView surplusTv = (TextView) view.findViewById(R.id.surplus_tv);
        TextView typeTv = (TextView) view.findViewById(R.id.type_tv);
        TextView shopLimitTv = (TextView) view.findViewById(R.id.shop_limit_tv);
        RelativeLayout downloadRl = (RelativeLayout) view.findViewById(R.id.download_rl);
        TextView shopLevelTv = (TextView) view.findViewById(R.id.shop_level_tv);
        RelativeLayout goodsDetailInfo = (RelativeLayout) view.findViewById(R.id.goods_detail_info);
        LinearLayout exchangeBtnLL = (LinearLayout) view.findViewById(R.id.exchange_btn_ll);
        View dv1 = view.findViewById(R.id.dv1);


        goodsNameTx.setText(title);
        setPriceAndFires(0, 0, shopPriceTv, 15);
        if (isNight) {
            goodsDetailInfo.setBackgroundColor(AppConstants.ColorDarkGray74);
            goodsNameTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            salesTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            surplusTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            typeTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            shopLevelTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            shopLimitTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
        return view;
    }


    /**
     * Clears the isNewThing flag in the "iplaymtg" preferences, then opens a chat with the mall
     * service user stored as JSON under "kefu_user". The flag is cleared even when no chat opens.
     */
    public static void openShopService(Context context) {
        context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("isNewThing", false).apply();
        KefuUserBean kefuUser = JsonUtils.getInstance().getGson().fromJson(context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("kefu_user", ""), KefuUserBean.class);
        // An empty stored string parses to null with Gson, so with no saved user the method
        // returns without opening a chat.
        if (kefuUser != null) {
            ChatActivity.start(context, kefuUser.getMallkefu(), 1, "mallkefu", context.getString(R.string.mtg_shop_service));
        }
    }

    /**
     * Posts the download record on a new thread per call and returns at once; the URL is
     * AppConstants.ActionRecordDownloadUrlFormat with resId substituted, and both form lists are
     * empty. The response is ignored and any exception is only printed, so callers learn nothing
     * of failure, and concurrent calls run in no set order.
     */
    private static void fetchInBackground(final String resId) {
        Thread temp = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils2.postFormEncoded(String.format(AppConstants.ActionRecordDownloadUrlFormat, resId),
                            new ArrayList<>(), new ArrayList<>());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        temp.start();
    }

    /**
     * Plain text: the count followed by the user_fire string, with no spans.
     */
    public static void setUserFireText(int count, TextView textView) {
        String text = count + textView.getContext().getString(R.string.user_fire);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        textView.setText(spannableStringBuilder);

    }

    /**
     * Prefixes label to the amount and shrinks the first "¥" and the last two characters, the
     * decimals, to 80%; a "¥" inside label would take the sign's span instead.
     */
    public static void setLabeledPrice(TextView textView, String label, double price) {
        textView.setText("");
        String future = label + "¥ " + new DecimalFormat("#0.00").format(price);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), future.indexOf("¥"), future.indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStringBuilder);

    }

    /**
     * Uncoloured price line with the grey fire icon; the icon height comes from
     * AppUtils.measureTextBoundsHeight for "0" on this view, so it follows the view's own text
     * size rather than a caller value. Each branch calls setText, which replaces any earlier text.
     */
    public static void setPriceAndFireIcon(double goldCoin, int fire, TextView textView) {
        int fontSize = AppUtils.measureTextBoundsHeight(textView, "0");
        if (goldCoin > 0 && fire > 0) {
            // Same " + +" placeholder scheme as setPriceAndFiresCompact: for 12.5 the icon covers
            // index 10, and the count follows a space with no colour span.
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin) + " + +";
            int fireStart = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥ " + new DecimalFormat("0.00").format(goldCoin) + " + +");
            spannableStringBuilder.setSpan(createHouseFireIconSpan(fontSize), fireStart - 1, fireStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" " + fire);

            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            textView.setText(spannableStringBuilder);
        } else if (fire > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(".");
            spannableStringBuilder.setSpan(createHouseFireIconSpan(fontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" " + fire);
            textView.setText(spannableStringBuilder);
        } else {
            String future = "¥ " + new DecimalFormat("##0.00").format(goldCoin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * Two-line version for a float amount: the amount in color_ef636f with 80% decimals, and the
     * icon and count in color_e77368 on the second line; fontSize is in pixels. The float is
     * widened to double before formatting, and two decimals hide the widening error, so 0.1f
     * formats as "0.10".
     */
    public static TextView setPriceWithFloatValue(float goldCoin, int fire, TextView textView, int fontSize) {
        Context anthorContext = MyApplication.getContext();
        textView.setText("");
        if (goldCoin > 0 && fire > 0) {
            // For 12.5 the text is "¥ 12.50\n+" (length 9): the icon is at 8, the colour covers 0
            // to 7, the 80% span 5 to 7 covers "50", and the newline at 7 gets no span.
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin) + "\n+";
            final int fireStart = future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥ " + new DecimalFormat("0.00").format(goldCoin) + "\n+");
            spannableStringBuilder.setSpan(createFireIconSpan(fontSize), fireStart - 1, fireStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(ContextCompat.getColor(anthorContext, R.color.color_ef636f));
                    tp.setUnderlineText(false);
                }
            }, 0, fireStart - 2, 33);

            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), fireStart - 4, fireStart - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(fire + "");
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_e77368));
                    tp.setUnderlineText(false);
                }
            }, fireStart, spannableStringBuilder.length(), 33);
            textView.setText(spannableStringBuilder);
        } else if (goldCoin > 0) {
            String future = "¥ " + new DecimalFormat("0.00").format(goldCoin);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ef636f));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableStringBuilder);
        } else if (fire > 0) {
            // Count only: the "." placeholder and the count in one string; the icon takes index 0
            // and the colour runs from 1 to the end.
            String future = "." + fire;
            future.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("." + fire);

            spannableStringBuilder.setSpan(createFireIconSpan(fontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ef636f));
                    tp.setUnderlineText(false);
                }
            }, 1, spannableStringBuilder.length(), 33);

            textView.setText(spannableStringBuilder);
        } else {
            // A fixed "¥ 0.00" is shown whenever neither value is positive, so a negative amount
            // displays as zero here, while setPriceStacked formats the value itself.
            String future = "¥ 0.00";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(future);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(MyApplication.appContext.getResources().getColor(R.color.color_ef636f));
                    tp.setUnderlineText(false);
                }
            }, 0, spannableStringBuilder.length(), 33);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableStringBuilder);
        }
        return textView;
    }


}
