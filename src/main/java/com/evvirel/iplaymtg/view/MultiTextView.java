/*
 * Shows one line of rich text built from a user name, an optional review score and body content,
 * with each part a clickable span that reports to one listener along with the bound holdBean.
 * Callers set colors, listener and bean, then call bindText or bindTextWithUsers, which store the
 * strings and run buildText. buildText picks one of three layouts by whether score and userName
 * are empty, computes span offsets from their lengths, shortens long text, and installs a
 * long-press handler that copies the content to the clipboard. The long-press handler and the
 * content spans share the view's tag, so that a long press is not also reported as a content tap.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.AtUserBean;

import app.util3.AppUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiTextView extends TextView {
	private String userName;
	private String score;
	private String content;
	private Context context;
	private int nameColor;
	private int reviewColor;
	private int contentColor;
	private Object holdBean;
	/**
	 * Mention list handed to AppUtils for linking and coloring; bindText sets it to null and
	 * bindTextWithUsers replaces it with the caller's list.
	 */
	private List<AtUserBean> atUsers = new ArrayList<>();

	/**
	 * Each click span calls this directly, so it must be set before the user can tap the text.
	 */
	private onMultiTextViewOnClickListener listener;

	/**
	 * One callback per region: the name span calls onUserClick, the score span onReviewClick and
	 * the content span onContentClick, each with the current holdBean.
	 */
	public interface onMultiTextViewOnClickListener {
		void onUserClick(Object holdBean);

		void onReviewClick(Object holdBean);

		void onContentClick(Object holdBean);

	}

	public MultiTextView(Context context) {
		this(context, null);
	}

	public MultiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Only attributes present in the layout are returned by getIndex, so a color left out
		// keeps the int default 0, which draws as fully transparent, until setColors is called.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MultiTextView, defStyle, 0);

		int n = array.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = array.getIndex(i);
			// The text attributes are only stored; nothing is shown until a bind method runs
			// buildText, and both bind methods overwrite these three fields first.
			switch (attr) {
			case R.styleable.MultiTextView_multi_userName:
				userName = array.getString(attr);
				break;

			case R.styleable.MultiTextView_multi_score:
				score = array.getString(attr);
				break;

			case R.styleable.MultiTextView_multi_content:
				content = array.getString(attr);
				break;

			case R.styleable.MultiTextView_multi_nameColor:
				nameColor = array.getColor(attr, Color.BLACK);
				break;
			case R.styleable.MultiTextView_multi_reviewColor:
				reviewColor = array.getColor(attr, Color.BLACK);
				break;
			case R.styleable.MultiTextView_multi_contentColor:
				contentColor = array.getColor(attr, Color.BLACK);
				break;
			default:
				break;
			}
		}
		// Returns the TypedArray to the framework's pool; it must not be read after this.
		array.recycle();

		// Background drawn behind a clickable span while it is pressed.
		setHighlightColor(getResources().getColor(R.color.color_22000000));
	}

	// Builds the spans: user name, review label with score, then the content.
	private void buildText() {
		// The name covers 0 to userNameEnd; with a score, reviewEnd ends the label plus score,
		// counting the label as two characters. Example: name "Ann" and score "8.5" give
		// userNameEnd 3 and reviewEnd 3 + 3 + 2 = 8, so the label spans 3 to 5, the score 5 to 8,
		// and content starts at 8 with the colon.
		int userNameEnd = 0;
		int reviewEnd = 0;
		String text = null;
		userNameEnd = userName.length();
		// An empty score leaves reviewEnd at 0, which selects the name-and-content layout below.
		if (!TextUtils.isEmpty(score)) {
			reviewEnd = userNameEnd + score.length() + 2;
		}

		// The content span starts at userNameEnd, so it includes the separator colon.
		if (reviewEnd == 0) {
			text = userName + "：" + replaceBreaks(content);
			// Text over 64 characters keeps 64 plus "...". The name must end inside the kept part,
			// or its span runs past the text.
			if (text.length() > 64)
				text = text.substring(0, 64) + "...";
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onUserClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(nameColor);
					ds.setUnderlineText(false);
				}
			}, 0, userNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Mention links are added before the content span and colored after it, in the same
			// order in all three layouts.
			AppUtils.linkAtUserMentions(context, atUsers, text, style);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// A tag set by the long-press handler marks the tap that ends a long press; it
					// is cleared and ignored so copying does not also report a content click.
					if (widget.getTag() != null) {
						widget.setTag(null);

						return;
					}
					listener.onContentClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(contentColor);
					ds.setUnderlineText(false);
				}
			}, userNameEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AppUtils.colorAtUserMentions(context, atUsers, text, style);
			setText(style);
			setMovementMethod(LinkMovementMethod.getInstance());
			// Copies content as bound, before "<br>" replacement and shortening, shows a toast,
			// and returns true to consume the press.
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					view.setTag("Click");
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(content);
					ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
					return true;
				}
			});
		} else if (TextUtils.isEmpty(userName)) {
			text = context.getString(R.string.review) + score + "：" + replaceBreaks(content);
			// Text longer than 66 characters keeps its first 65 plus "...", so a 70-character text
			// becomes 68 characters.
			if (text.length() > 66)
				text = text.substring(0, 65) + "...";
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// This span only recolors the label in contentColor with its underline off; it handles
			// no taps.
			style.setSpan(new UnderlineSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(contentColor);
					ds.setUnderlineText(false);
				}
			}, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onReviewClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(reviewColor);
					ds.setUnderlineText(false);
				}
			}, 2, reviewEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AppUtils.linkAtUserMentions(context, atUsers, text, style);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (widget.getTag() != null) {
						widget.setTag(null);

						return;
					}
					listener.onContentClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(contentColor);
					ds.setUnderlineText(false);
				}
			}, reviewEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AppUtils.colorAtUserMentions(context, atUsers, text, style);
			setText(style);
			setMovementMethod(LinkMovementMethod.getInstance());
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					view.setTag("Click");
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(content);
					ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
					return true;
				}
			});
		} else {
			// Full layout: name, then the non-clickable label from userNameEnd to userNameEnd + 2,
			// then the score up to reviewEnd, then the content.
			text = userName + context.getString(R.string.review) + score + "：" + replaceBreaks(content);
			if (text.length() > 66)
				text = text.substring(0, 65) + "...";
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new UnderlineSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(contentColor);
					ds.setUnderlineText(false);
				}
			}, userNameEnd, userNameEnd + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onUserClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(nameColor);
					ds.setUnderlineText(false);
				}
			}, 0, userNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onReviewClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(reviewColor);
					ds.setUnderlineText(false);
				}
			}, userNameEnd + 2, reviewEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			AppUtils.linkAtUserMentions(context, atUsers, text, style);
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (widget.getTag() != null) {
						widget.setTag(null);

						return;
					}
					listener.onContentClick(holdBean);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(contentColor);
					ds.setUnderlineText(false);
				}
			}, reviewEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AppUtils.colorAtUserMentions(context, atUsers, text, style);
			setText(style);
			setMovementMethod(LinkMovementMethod.getInstance());
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					view.setTag("Click");
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(content);
					ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
					return true;
				}
			});
		}
	}

	/**
	 * Replaces each "<br>" with two spaces, so "a<br>b" becomes "a  b". The pattern has no regex
	 * metacharacters, so replaceAll matches it literally.
	 */
	public static String replaceBreaks(String text) {
		if (text.contains("<br>")) {
			text = text.replaceAll("<br>", "  ");

		}

		return text;
	}

	/**
	 * The spans read these fields each time they draw, so invalidate is enough to apply new colors
	 * without rebuilding the text.
	 */
	public void setColors(int nameColor, int reviewColor, int contentColor) {
		this.nameColor = nameColor;
		this.reviewColor = reviewColor;
		this.contentColor = contentColor;
		invalidate();
	}

	/**
	 * Binds text without mentions: atUsers is set to null before buildText passes it to AppUtils.
	 */
	public void bindText(String userName, String score, String content) {
		this.userName = userName;
		this.score = score;
		this.content = content;
		this.atUsers = null;
		buildText();
		invalidate();
	}

	/**
	 * Keeps the caller's mention list, which buildText uses to link and color mentions in the
	 * shown text.
	 */
	public void bindTextWithUsers(String userName, String score, String content, List<AtUserBean> atUsers) {
		this.userName = userName;
		this.score = score;
		this.content = content;
		this.atUsers = atUsers;
		buildText();
		invalidate();
	}

	/**
	 * The bean is read when a span is tapped, so the latest value is reported even for text built
	 * earlier.
	 */
	public void setHoldBean(Object holdBean) {
		this.holdBean = holdBean;
	}

	public void setListener(onMultiTextViewOnClickListener listener) {
		this.listener = listener;
	}

}
