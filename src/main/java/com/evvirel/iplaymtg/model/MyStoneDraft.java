/*
 * Runs a 30-round card draft and records the picks as a deck. newGame offers three random
 * non-Neutral heroes, and setHero loads the chosen hero's cards and the Neutral cards into rarity
 * pools. Each round, setRoundCards fills roundCards with three offers, and pickCard records which
 * one was taken. The pick updates the shared selection counts, the per-mana id buckets, the score
 * totals and the round log. endGame turns that state into JSON and stores the deck, while getCards
 * and postDraft read the same state for export and upload.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStoneDraft {
	public MyStoneDeck deck;
	private MyStoneCard card;
	private MyStoneHero hero;
	public JSONArray cards;
	public JSONArray rounds;
	private Random random;
	private Context context;

	/**
	 * Every card loaded by setHero, keyed by id; entries are clones and are later looked up for
	 * offers and the final deck.
	 */
	private Map<Integer, MyStoneCard> allCards;
	/**
	 * How many times each card id has been offered across all rounds.
	 */
	private Map<Integer, Integer> showCardIds;
	/**
	 * How many copies of each card id have been picked; a key's presence also means its id is
	 * already in a manaCards bucket.
	 */
	private Map<Integer, Integer> selectedCardIds;
	private List<Integer> rareCardIds;
	private List<Integer> epicCardIds;
	private List<Integer> legendCardIds;
	private List<Integer> basicCardIds;
	private List<Integer> basicNeutralCardIds;
	private List<Integer> normalCardIds;
	private List<Integer> normalNeutralCardIds;

	/**
	 * The three heroes offered by newGame; setHero indexes into it.
	 */
	public List<MyStoneHero> heroList;
	/**
	 * The three cards offered in the current round; pickCard positions refer to this list.
	 */
	public List<MyStoneCard> roundCards;
	
	/**
	 * Sum, over picked rounds, of the lowest rate among the offered cards; it is the lower bound
	 * used to normalise the score in endGame().
	 */
	private int minScore;
	
	/**
	 * Pick log sent by postDraft, built one round at a time by pickCard(int).
	 */
	public String draftStr = "";
	// Picked card ids per mana cost, each entry "id|id|..."
	private String[] manaCards;
	public MyStoneDraft(Context context) {
		this.context = context;
		deck = new MyStoneDeck(context);
		Date date = new Date();
		random = new Random();
		card = new MyStoneCard(context);
		hero = new MyStoneHero(context);
		// The deck's id is fixed here, once per draft object.
		deck.id = deck.getDraftDeckID();
		allCards = new LinkedHashMap<Integer, MyStoneCard>();
		showCardIds = new LinkedHashMap<Integer, Integer>();
		selectedCardIds = new LinkedHashMap<Integer, Integer>();
		heroList = new ArrayList<MyStoneHero>();
		roundCards = new ArrayList<MyStoneCard>();
		rareCardIds = new ArrayList<Integer>();
		epicCardIds = new ArrayList<Integer>();
		legendCardIds = new ArrayList<Integer>();
		basicCardIds = new ArrayList<Integer>();
		basicNeutralCardIds = new ArrayList<Integer>();
		normalCardIds = new ArrayList<Integer>();
		normalNeutralCardIds = new ArrayList<Integer>();
		cards = new JSONArray();
		rounds = new JSONArray();
		manaCards = new String[30];
	}
	
	// Thresholds are compared against a random value in [0, 1000)
	private static final int NORMAL_NONNORMAL_THRESHOLD = 178;
	
	/**
	 * Rarity draws: 0..800 gives rare (801 in 1000), 801..940 gives epic (140 in 1000), 941..999
	 * gives legend (59 in 1000).
	 */
	private static final int RARE_THRESHOLD = 800;
	private static final int EPIC_THRESHOLD = 940;
	private static final int LEGEND_THRESHOLD = 1000;
	
	/**
	 * Normal-round draws per card: 0..244 hero basic, 245..610 neutral basic, 611..766 hero
	 * normal, 767..999 neutral normal.
	 */
	private static final int CURRENTHERO_BASIC_THRESHOLD = 244;
	private static final int CURRENTHERO_NORMAL_THRESHOLD = 766;
	private static final int NEUTRAL_BASIC_THRESHOLD = 610;
	private static final int NEUTRAL_NORMAN_THRESHOLD = 1000;
	
	/**
	 * Returns false without touching state when fewer than three heroes are stored locally.
	 */
	public boolean newGame(String player) {
		deck.own = 1;
		deck.player = player;
		List<MyStoneHero> allHero = hero.getLocalHeroList();
		if (allHero.size() >= 3) {
			heroList.clear();
			// Each drawn hero is removed from the working list, so the three offered heroes are
			// distinct; Neutral entries are discarded rather than offered.
			while (heroList.size() < 3) {
				int id = random.nextInt(allHero.size());
				if (!allHero.get(id).faction.equals("Neutral")) {
					heroList.add(allHero.get(id));
				}
				allHero.remove(id);
			}
			// Resets the score bounds and the mana-curve counters for the new run.
			minScore = 0;
			deck.maxScore = 0;
			deck.totalScore = 0;
			deck.score = 0;
			deck.average = 0;
			deck.m0 = 0;
			deck.m1 = 0;
			deck.m2 = 0;
			deck.m3 = 0;
			deck.m4 = 0;
			deck.m5 = 0;
			deck.m6 = 0;
			deck.m7 = 0;
			deck.m7more = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * Only positions 0 to 2 are accepted, matching the three entries of heroList.
	 */
	public boolean setHero(int position) {
		if (position >= 0 && position <= 2) {
			// Clears the rarity pools but not allCards, so cards loaded for an earlier hero stay
			// in the map.
			basicNeutralCardIds.clear();
			normalNeutralCardIds.clear();
			rareCardIds.clear();
			epicCardIds.clear();
			legendCardIds.clear();
			basicCardIds.clear();
			normalCardIds.clear();
			MyStoneHero h = heroList.get(position);
			deck.hero = h.cname;
			deck.faction = h.faction;
			List<MyStoneCard> list = card.getLocalCardList("Neutral", true);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// Reassigns the card field to each list entry, so the second getLocalCardList call
				// below runs on the last Neutral card.
				card = list.get(i);
				allCards.put(card.id, (MyStoneCard)card.clone());
				if (card.rarity.equals("基本")) {
					basicNeutralCardIds.add(card.id);
				} else if (card.rarity.equals("普通")) {
					normalNeutralCardIds.add(card.id);
				} else if (card.rarity.equals("稀有")) {
					rareCardIds.add(card.id);
				} else if (card.rarity.equals("史诗")) {
					epicCardIds.add(card.id);
				} else if (card.rarity.equals("传说")) {
					legendCardIds.add(card.id);
				}
			}
			list.clear();
			list = card.getLocalCardList(h.faction, true);
			size = list.size();
			for (int i = 0; i < size; i++) {
				card = list.get(i);
				allCards.put(card.id, (MyStoneCard)card.clone());
				if (card.rarity.equals("基本")) {
					basicCardIds.add(card.id);
				} else if (card.rarity.equals("普通")) {
					normalCardIds.add(card.id);
				} else if (card.rarity.equals("稀有")) {
					rareCardIds.add(card.id);
				} else if (card.rarity.equals("史诗")) {
					epicCardIds.add(card.id);
				} else if (card.rarity.equals("传说")) {
					legendCardIds.add(card.id);
				}
			}
			list.clear();
			return true;
		}
		return false;
	}
	
	/**
	 * Rounds outside 1..30 return false and leave roundCards unchanged.
	 */
	public boolean setRoundCards(int round) {
		boolean result = false;
		if (round >= 1 && round <= 30) {
			result = true;
			int threshold = random.nextInt(1000);
			// First and last rounds always offer rare or better cards
			if (round == 1 || round == 30 || threshold < NORMAL_NONNORMAL_THRESHOLD) {
				threshold = random.nextInt(1000);
				if (threshold <= RARE_THRESHOLD) {
					result = setCards(rareCardIds);
				} else if (threshold <= EPIC_THRESHOLD) {
					result = setCards(epicCardIds);
				} else if (threshold <= LEGEND_THRESHOLD) {
					result = setCards(legendCardIds);
				}
			} else {
				result = setNormalCards();
			}
		}
		return result;
	}
	
	/**
	 * Draws each of the three offers independently, so the same card can appear more than once in
	 * one round.
	 */
	private boolean setNormalCards() {
		int j;
		int id = 0;
		List<Integer> ids = new ArrayList<Integer>();
		random.nextInt(1542);
		roundCards.clear();
		for (int i = 0; i < 3; i++) {
			int threshold = random.nextInt(1000);
			int size;
			// When the hero has no basic cards, this branch falls back to the hero's normal pool,
			// and the neutral basic branch falls back the same way; the second chain below repeats
			// the choice so that j indexes the same list.
			if (threshold <= CURRENTHERO_BASIC_THRESHOLD) {
				size = basicCardIds.size();
				if (size == 0) {
					size = normalCardIds.size();
				}
			} else if (threshold <= NEUTRAL_BASIC_THRESHOLD) {
				size = basicNeutralCardIds.size();
				if (size == 0) {
					size = normalNeutralCardIds.size();
				}
			} else if (threshold <= CURRENTHERO_NORMAL_THRESHOLD) {
				size = normalCardIds.size();
			} else if (threshold <= NEUTRAL_NORMAN_THRESHOLD) {
				size = normalNeutralCardIds.size();
			} else {
				size = 0;
			}
			j = random.nextInt(size);
			if (threshold <= CURRENTHERO_BASIC_THRESHOLD) {
				if (basicCardIds.size() == 0) {
					id = normalCardIds.get(j);
				} else {
					id = basicCardIds.get(j);
				}
			} else if (threshold <= NEUTRAL_BASIC_THRESHOLD) {
				if (basicNeutralCardIds.size() == 0) {
					id = normalNeutralCardIds.get(j);
				} else {
					id = basicNeutralCardIds.get(j);
				}
			} else if (threshold <= CURRENTHERO_NORMAL_THRESHOLD) {
				id = normalCardIds.get(j);
			} else if (threshold <= NEUTRAL_NORMAN_THRESHOLD) {
				id = normalNeutralCardIds.get(j);
			}
			int r = 0;
			if (selectedCardIds.containsKey(id)) {
				r = selectedCardIds.get(id);
			}
			int s = 0;
			if (showCardIds.containsKey(id)) {
				s = showCardIds.get(id);
			}
			MyStoneCard c = allCards.get(id);
			ids.add(id);
			// Counts the offer even if the card is not picked.
			showCardIds.put(id, s+1);
			roundCards.add((MyStoneCard)c.clone());
		}
		return true;
	}
	
	/**
	 * Offers three random ids from the given rarity pool; repeats are possible, and the loop stops
	 * after 10000 draws.
	 */
	private boolean setCards(List<Integer> list) {
		int size = list.size();
		int n = 0;
		List<Integer> ids = new ArrayList<Integer>();
		random.nextInt(1542);
		roundCards.clear();
		while (roundCards.size() < 3) {
			if (n++ >= 10000) break;
			int i = random.nextInt(size);
			int id = list.get(i);
			int r = 0;
			if (selectedCardIds.containsKey(id)) {
				r = selectedCardIds.get(id);
			}
			int s = 0;
			if (showCardIds.containsKey(id)) {
				s = showCardIds.get(id);
			}
			MyStoneCard c = allCards.get(id);
			ids.add(id);
			showCardIds.put(id, s+1);
			roundCards.add((MyStoneCard)c.clone());
		}
		return roundCards.size() >= 3;
	}
	
	/**
	 * Logs the round's offer as JSON and applies the pick at position; a position outside the
	 * offer records the round with nothing picked and adds no score for the pick.
	 */
	public boolean pickCard(int round, int position) {
		try {
			JSONArray ja = new JSONArray();
			int size = roundCards.size();
			int maxRate = 0;
			int minRate = 100;
			for (int i = 0; i < size; i++) {
				JSONObject jo = new JSONObject();
				MyStoneCard card = roundCards.get(i);
				jo.put("name", card.cName);
				jo.put("position", i);
				jo.put("faction", card.faction);
				jo.put("serial", card.serial);
				jo.put("score", card.rate);
				jo.put("type", card.type);
				jo.put("package_name", card.package_name);
				jo.put("id", card.id);
				if (position == i) {
					// Only the first copy of a card adds its id to the bucket for its mana cost;
					// later copies just raise the count, so each id appears once per bucket.
					if (!selectedCardIds.containsKey(card.id)) {
						if (manaCards[card.mana] == null) {
							manaCards[card.mana] = card.id + "|";
						} else {
							manaCards[card.mana] = manaCards[card.mana] + card.id + "|";
						}
						selectedCardIds.put(card.id, 1);
					} else {
						selectedCardIds.put(card.id, selectedCardIds.get(card.id) + 1);
					}
					// totalScore adds the picked card's rate, and the mana counters track the
					// deck's curve, with costs above 7 grouped together.
					deck.totalScore += card.rate;
					if (card.mana == 0) {
						deck.m0++;
					}
					if (card.mana == 1) {
						deck.m1++;
					}
					if (card.mana == 2) {
						deck.m2++;
					}
					if (card.mana == 3) {
						deck.m3++;
					}
					if (card.mana == 4) {
						deck.m4++;
					}
					if (card.mana == 5) {
						deck.m5++;
					}
					if (card.mana == 6) {
						deck.m6++;
					}
					if (card.mana == 7) {
						deck.m7++;
					}
					if (card.mana > 7) {
						deck.m7more++;
					}
					jo.put("picked", 1);
				} else {
					jo.put("picked", 0);
				}
				if (maxRate <= card.rate) maxRate = card.rate;
				if (minRate >= card.rate) minRate = card.rate;
				ja.put(ja.length(), jo);
			}
			// Example: offer rates 60, 75 and 90 with 75 picked adds 75 to totalScore, 90 to
			// maxScore and 60 to minScore.
			deck.maxScore += maxRate;
			minScore += minRate;
			JSONObject jo = new JSONObject();
			jo.put("round", round);
			jo.put("cards", ja);
			rounds.put(rounds.length(), jo);
			return true;
		} catch (JSONException e) {
		}
		return false;
	}
	
	/**
	 * Appends the shown ids separated by spaces, then the picked id, a comma, the picked id again
	 * and a semicolon; for example ids 11, 12, 13 with position 1 give "11 12 13 12,12;".
	 */
	public void pickCard(int position) {
		try {
			int size = roundCards.size();
			for (int i = 0; i < size; i++) {
				draftStr = draftStr + roundCards.get(i).id + " ";
			}
			draftStr = draftStr + roundCards.get(position).id + "," + roundCards.get(position).id + ";";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the deck with the raw total as its score and a card list in the position/cid/tag/size
	 * shape built the same way as getCards.
	 */
	public void endGame(int uid, String uName) {
		try {
			deck.dateline = System.currentTimeMillis() / 1000;
			deck.name = deck.hero + " (" + deck.faction + ")";
			// Average is always taken over 30 picks, whatever number of rounds were played.
			deck.average = deck.totalScore * 1.0 / 30.0;
			deck.score = deck.totalScore;
			JSONArray ja = new JSONArray();
			// Walks mana buckets 0 to 19 in order; an exception inside a bucket is printed and
			// stops the walk, keeping the cards collected so far.
			for (int i = 0; i < 20; i++) {
				try {
					if (manaCards[i] == null) continue;
					String[] cardIds = manaCards[i].split("\\|");
					for (int j = 0; j < cardIds.length; j++) {
						if (cardIds[j].length() <= 0 || cardIds[j].contains("|")) continue;
						int id = Integer.parseInt(cardIds[j]);
						if (allCards.containsKey(id) && selectedCardIds.containsKey(id)) {
							MyStoneCard card = allCards.get(id);
							int amount = selectedCardIds.get(id);
							JSONObject jo = new JSONObject();
							jo.put("id", card.id);
							jo.put("position", "主牌");
							jo.put("name", card.cName);
							jo.put("cid", card.id);
							jo.put("tag", card.type);
							jo.put("size", amount);
							if (card != null && card.toString().length() > 10) {
								ja.put(ja.length(), jo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			deck.cards = ja.toString().trim();
			deck.rounds = rounds.toString();
			deck.rank = "";
			deck.insert2draft(deck.id, uid, uName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the deck with a normalised score and a card list in the mana/amount shape, appended
	 * to the cards field.
	 */
	public void endGame() {
		try {
			deck.dateline = System.currentTimeMillis() / 1000;
			deck.name = deck.hero + " (" + deck.faction + ")";
			deck.average = deck.totalScore * 1.0 / 30.0;
			// Integer score scaled between the worst and best possible picks; for example total
			// 2250, min 1800 and max 2700 give 450 * 100 / 900 = 50.
			deck.score = (deck.totalScore - minScore) * 100 / (deck.maxScore - minScore);
			// Buckets are visited in mana order, so the stored list is sorted by cost, and each id
			// appears once with its picked count as amount.
			for (int i = 0; i < 30; i++) {
				if (manaCards[i] == null) continue;
				if (manaCards[i].length() == 0) continue;
				String[] cardIds = manaCards[i].split("\\|");
				for (int j = 0; j < cardIds.length; j++) {
					int id = Integer.parseInt(cardIds[j]);
					if (allCards.containsKey(id) && selectedCardIds.containsKey(id)) {
						MyStoneCard card = allCards.get(id);
						JSONObject jo = new JSONObject();
						jo.put("name", card.cName);
						jo.put("faction", card.faction);
						jo.put("mana", card.mana);
						jo.put("serial", card.serial);
						jo.put("amount", selectedCardIds.get(id));
						jo.put("type", card.type);
						jo.put("package_name", card.package_name);
						jo.put("id", card.id);
						cards.put(cards.length(), jo);
					}
				}
			}
			deck.cards = cards.toString();
			deck.rounds = rounds.toString();
			deck.rank = "";
			// Any failure above skips the insert and is only printed.
			deck.insert2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the same position/cid/tag/size JSON as endGame(int, String) without saving anything.
	 */
	public String getCards() {
		JSONArray ja = new JSONArray();
		for (int i = 0; i < 20; i++) {
			try {
				if (manaCards[i] == null) continue;
				String[] cardIds = manaCards[i].split("\\|");
				for (int j = 0; j < cardIds.length; j++) {
					// Skips empty pieces left by the separator format before parsing.
					if (cardIds[j].length() <= 0 || cardIds[j].contains("|")) continue;
					int id = Integer.parseInt(cardIds[j]);
					if (allCards.containsKey(id) && selectedCardIds.containsKey(id)) {
						MyStoneCard card = allCards.get(id);
						int amount = selectedCardIds.get(id);
						JSONObject jo = new JSONObject();
						jo.put("id", card.id);
						jo.put("position", "主牌");
						jo.put("name", card.cName);
						jo.put("cid", card.id);
						jo.put("tag", card.type);
						jo.put("size", amount);
						if (card != null && card.toString().length() > 10) {
							ja.put(ja.length(), jo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return ja.toString();
	}
	
	/**
	 * Sends the token, a fixed class name, draftStr and the current deck score as form fields.
	 */
	public void postDraft(String token) {
		try {
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("clazz");
			keys.add("data");
			keys.add("score");
			values.add(token);
			values.add("hearthstone");
			values.add(draftStr);
			values.add(String.valueOf(deck.score));
			// Posting happens only when a connection is reported and runs on a new thread, so this
			// returns immediately and the response is not used.
			if (NetStateUtils.isConnected(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String result = NetworkTool.post(Config.host("https://www.cardcamp.example/") + "draft/data", keys, values);
							TextUtils.isEmpty(result);
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
