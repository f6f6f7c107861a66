/*
 * Builds and opens a share menu for a deck, a draft or a web page by filling the title, text,
 * image and links on a OnekeyShare and then showing it. Deck links pick a URL format from the game
 * key that normalizeClassKey derives. They also take a language suffix, SC or TC, from the app's
 * complex-font setting. Each share attaches a ShareCallback that makes the given view clickable
 * again when the share ends.
 */
package app.card.preview2;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.util3.AppUtils;

public class DeckShare {
	public static void shareDeckByMode(int deckID, String url,String shareTitle,Context context,View view,String shareType) {
		// The image path is deck/share/<url>.jpg under the host that Config.host returns. The same
		// url string is also the game name mapped on the next line.
		String imageurl = String.format(Config.host("http://pic.cardshare.example/") + "deck/share/%s.jpg", url);
		String mode = normalizeClassKey(url);
		String myMessage;
		OnekeyShare oks = new OnekeyShare();
		// title标题
		String ShareTitle = shareTitle;
		oks.setTitle(ShareTitle);
		String personalDeckUrl = null;
		// verse and gwent use the detail format with their own key, and hs and mtg use it with the
		// full names hearthstone and magic. Any other key, sgs or realmduels, uses
		// DeckShareUrlFormat instead. An unrecognised url maps to mtg and so ends up as magic.
		if (!mode.equals("verse")&&!mode.equals("gwent")) {
			if (mode.equals("hs")) {
				personalDeckUrl = String.format(AppConstants.DeckShareDetailUrlFormat, "hearthstone", deckID,!AppUtils.isComplexFontEnabled(context) ? "SC" : "TC");
			} else if(mode.equals("mtg")){
				personalDeckUrl = String.format(AppConstants.DeckShareDetailUrlFormat, "magic", deckID,!AppUtils.isComplexFontEnabled(context) ? "SC" : "TC");
			}else{
				personalDeckUrl = String.format(AppConstants.DeckShareUrlFormat, mode, deckID,!AppUtils.isComplexFontEnabled(context) ? "SC" : "TC");
			}
		}else{
			personalDeckUrl = String.format(AppConstants.DeckShareDetailUrlFormat, mode, deckID,!AppUtils.isComplexFontEnabled(context) ? "SC" : "TC");
		}
		// titleUrl是标题的网络链接
		oks.setTitleUrl(personalDeckUrl);
		// text是分享文本
		myMessage =context.getString(R.string.share_decks_by_mtg)+ " ";
		oks.setText(myMessage);
		oks.setImageUrl(imageurl);
		// url是分享链接
		oks.setUrl(personalDeckUrl);
		// comment是我对这条分享的评论
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(context.getString(cj.ad.hx.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(personalDeckUrl);
		oks.setSilent(false);
		// 启动分享菜单
		oks.setCallback(new ShareCallback(deckID,shareType,view));
		// The callback is set before show, so every outcome of the menu reaches ShareCallback.
		oks.show(context);
	}
	public static void shareDeckByUrl(int deckID, String shareUrl,String shareTitle,Context context,View view,String shareType) {
		String imageurl = String.format(Config.host("http://pic.cardshare.example/") + "deck/share/%s.jpg", shareUrl);
		String myMessage;
		OnekeyShare oks = new OnekeyShare();
		// title标题
		String ShareTitle = shareTitle;
		oks.setTitle(ShareTitle);
		String personalDeckUrl = null;
		// This uses the same SC/TC rule as shareDeckByMode, written the other way round: TC only
		// when the complex font is on. shareUrl fills both the draft link and the image name.
		personalDeckUrl = String.format(AppConstants.DraftShareUrlFormat, shareUrl, deckID, AppUtils.isComplexFontEnabled(context) ? "TC" : "SC");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(personalDeckUrl);
		// text是分享文本
		myMessage =context.getString(R.string.share_decks_by_mtg)+ " ";
		oks.setText(myMessage);
		oks.setImageUrl(imageurl);
		// url是分享链接
		oks.setUrl(personalDeckUrl);
		// comment是我对这条分享的评论
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(context.getString(cj.ad.hx.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(personalDeckUrl);
		oks.setSilent(false);
		// 启动分享菜单
		oks.setCallback(new ShareCallback(deckID,shareType,view));
		oks.show(context);
	}
	@NonNull
	public static String normalizeClassKey(String solutionVersion) {
		String version;
		switch (solutionVersion) {
			case "magic":
			default:
				version = "mtg";
				break;
			case "sanguosha":
				version = "sgs";
				break;
			case "hearthstone":
				version = "hs";
				break;
			case "gwent":
				version = "gwent";
				break;
			case "verse":
				version = "verse";
				break;
			// As the last case, it needs no break.
			case "realmduels":
				version = "realmduels";
		}

		return version;
	}

	@NonNull
	public static String normalizeCardRarityKey(String simpleName) {
		String fertigstellung;
		switch (simpleName) {
			case "sanguosha":
				fertigstellung = "sgs";
				break;
			case "hearthstone":
				fertigstellung = "hs";
				break;
			case "gwent":
				fertigstellung = "gwent";
				break;
			case "verse":
				fertigstellung = "verse";
				break;
			case "magic":
			default:
				fertigstellung = "mtg";
				break;
		}

		return fertigstellung;
	}
	/**
	 * Shares a page whose image and link the caller passes in directly. The text is info plus a
	 * trailing space, and the callback gets the fixed request code 100 instead of a deck id.
	 */
	public static void shareWeb(String imageurl, String personalDeckUrl,String shareTitle,Context context,View view,String shareType,String info) {
		String myMessage;
		OnekeyShare oks = new OnekeyShare();
		// title标题
		String ShareTitle = shareTitle;
		oks.setTitle(ShareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(personalDeckUrl);
		// text是分享文本
		myMessage =info+ " ";
		oks.setText(myMessage);
		oks.setImageUrl(imageurl);
		// url是分享链接
		oks.setUrl(personalDeckUrl);
		// comment是我对这条分享的评论
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(context.getString(cj.ad.hx.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(personalDeckUrl);
		oks.setSilent(false);
		// 启动分享菜单
		oks.setCallback(new ShareCallback(100,shareType,view));
		oks.show(context);
	}
}
