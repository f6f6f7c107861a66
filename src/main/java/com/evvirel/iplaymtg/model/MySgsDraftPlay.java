/*
 * Runs a card draft between a human seat (seat 0) and computer seats. For each of TURN_NUMBER
 * packs, every seat gets a 12-card pack, built by rarity and faction slots (setCards1) or by
 * weighted rate data (setCards). Each round, every seat picks one card from the pack that getLid
 * assigns to it. Per-seat arrays held in SparseArrays store each pack, its taken marks and each
 * seat's picks, and many methods repoint the allCardList, selectedMark and selectedCardList fields
 * at one seat's arrays. Every pack and pick is appended as text to sgsDraft.rounds, which the
 * filterRounds methods parse back to replay a draft.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evvirel.iplaymtg.model.MySgsCard.SgsCard;
import com.evvirel.iplaymtg.model.MySgsCard.SgsSet;
import com.evvirel.iplaymtg.model.MySgsDraft.SgsDraft;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;

public class MySgsDraftPlay {

	/**
	 * Packs per draft; selectedSet, the 48-slot per-seat pick arrays and the pack index written to
	 * the log (round / ROUND_NUMBER) all depend on this count.
	 */
	public static int TURN_NUMBER = 4;
	/**
	 * Cards per pack; round % ROUND_NUMBER is the pick within the current pack and round /
	 * ROUND_NUMBER is the pack index.
	 */
	public static int ROUND_NUMBER = 12;

	/**
	 * Weight added per earlier pick of the same faction when a computer seat scores a candidate;
	 * setDeckScore divides it by 60 for its squared faction bonus.
	 */
	private static double FACTION_SCORE = 0.3;

	public List<SgsCard> setCards;

	/**
	 * Non-basic cards of the current set split by rarity; they are reused as-is when consecutive
	 * packs have the same set id.
	 */
	private List<SgsCard> srCards;
	private List<SgsCard> rCards;
	private List<SgsCard> ucCards;
	private List<SgsCard> cCards;

	/**
	 * Faction slot for each position of the pack being built, holding an index into faction_names;
	 * getCard sets a slot to -1 once it has used it.
	 */
	private int[] factions;
	private String[] faction_names;
	public int player_number = 8; // 包含玩家在内的玩家数量

	/**
	 * Pick counter across all packs; no method here changes it, so callers advance it. It indexes
	 * selectedCardList and drives getLid and the computer faction bias.
	 */
	public int round = 0;

	public MySgsCard mySgsCard;
	/**
	 * Human pick log sent by postDraft: for each pick, the ids still in the pack, then
	 * "chosen,chosen;".
	 */
	public String draftStr = "";

	public MySgsDraft mySgsDraft;
	public SgsDraft sgsDraft;
	private MySgsCard.SgsSet sgsSet;
	/**
	 * Set of each pack, filled by setSets or, during replay, by filterRounds_setCards.
	 */
	public SgsSet[] selectedSet;

	// 玩家编号对应虚拟编号hash
	public int[] players;
	// 玩家分数
	public int[] scores;
	// 每个卡包的选中标记
	public SparseArray<int[]> selectedMarks;
	// 所有选牌
	public SparseArray<SgsCard[]> selectedCards;
	// 所有备牌
	public SparseArray<SgsCard[]> allCards;
	/**
	 * Working references to the arrays of whichever seat the last method fetched, not separate
	 * storage.
	 */
	public SgsCard[] allCardList;
	public SgsCard[] selectedCardList;
	// 初始化为0，被选中置为1
	public int[] selectedMark;

	private Context context;

	private List<SgsCard> myCards;

	public List<MyRateData> rateList;

	/**
	 * One "seat packSeat index" string per pick of the loaded pack, in log order; sized by
	 * filterRounds and filled by filterRounds_setCards.
	 */
	private String[] history_picks;

	public MySgsDraftPlay(Context context) {
		super();
		factions = new int[ROUND_NUMBER];
		selectedSet = new SgsSet[TURN_NUMBER];
		allCards = new SparseArray<SgsCard[]>();
		selectedMarks = new SparseArray<int[]>();
		selectedCards = new SparseArray<SgsCard[]>();
		myCards = new ArrayList<SgsCard>();
		rateList = new ArrayList<MyRateData>();

		srCards = new ArrayList<SgsCard>();
		rCards = new ArrayList<SgsCard>();
		ucCards = new ArrayList<SgsCard>();
		cCards = new ArrayList<SgsCard>();
		player_number = 8;
		round = 0;

		draftStr = "";

		faction_names = new String[5];

		this.context = context;

		// 获取设置里配置的AI人数
		player_number = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getInt("sgs_draft_ai", 7) + 1;

		mySgsCard = new MySgsCard(context);
		mySgsDraft = new MySgsDraft(context);
		sgsDraft = mySgsDraft.new SgsDraft();
		sgsDraft.score = 0;
		sgsDraft.cards = "";
		sgsDraft.rounds = "";

		// Order matters: setCards1 maps slot values 0-3 to the first four names and 4 to the last.
		faction_names[0] = "魏";
		faction_names[1] = "蜀";
		faction_names[2] = "吴";
		faction_names[3] = "群雄";
		faction_names[4] = "中立";
	}

	/**
	 * Resets all per-seat state for player_number seats and gives each computer seat a distinct
	 * random profile number. It must run before any pack is built or replayed, because only this
	 * method fills players and the SparseArrays.
	 */
	public void dataInit(int player_number) {
		this.player_number = player_number;

		// A log of 100 or more characters is kept, so a stored draft loaded for replay survives; a
		// shorter or missing log restarts with the header that filterRounds reads.
		if (sgsDraft.rounds == null || sgsDraft.rounds.length() < 100) {
			sgsDraft.rounds = "[player_number] " + player_number + "\n";
		}

		players = new int[player_number];
		int[] tmp_players = new int[player_number];
		for (int i = 0; i < player_number; i++) {
			tmp_players[i] = 0;
		}
		tmp_players[0] = 1;
		players[0] = 0;
		Random rnd = new Random();
		// Seat i takes the m-th unused profile among 1..player_number-1, where m is drawn from the
		// count left. With 3 seats, seat 1 gets profile 1 or 2 and seat 2 gets the other, so
		// players is a random permutation.
		for (int i = 1; i < player_number; i++) {
			int m = rnd.nextInt(player_number - i);
			int n = 0;
			for (int j = 1; j < player_number; j++) {
				if (tmp_players[j] == 1) {
					continue;
				}
				if (m == n) {
					players[i] = j;
					tmp_players[j] = 1;
					break;
				} else {
					n += 1;
				}
			}
		}

		scores = new int[player_number];

		// Each seat gets fresh zeroed arrays: 12 marks and 12 cards for the pack it owns, and 48
		// slots for its own picks.
		for (int i = 0; i < player_number; i++) {
			scores[i] = 0;
			selectedMark = new int[ROUND_NUMBER];
			for (int j = 0; j < ROUND_NUMBER; j++) {
				selectedMark[j] = 0;
			}
			selectedMarks.append(i, selectedMark);
			allCardList = new SgsCard[ROUND_NUMBER];
			allCards.append(i, allCardList);
			selectedCardList = new SgsCard[ROUND_NUMBER * TURN_NUMBER];
			selectedCards.append(i, selectedCardList);
		}
	}

	/**
	 * dataInit must come first, because it allocates the per-seat arrays that later calls fill.
	 */
	public void setSets(int setid1, int setid2, int setid3, int setid4) {
		dataInit(player_number);

		selectedSet[0] = mySgsCard.getSet(setid1, null);
		selectedSet[1] = mySgsCard.getSet(setid2, null);
		selectedSet[2] = mySgsCard.getSet(setid3, null);
		selectedSet[3] = mySgsCard.getSet(setid4, null);
	}

	/**
	 * Starts a replay: reads the seat count from the header, sizes history_picks and rebuilds
	 * per-seat state. Call it before filterRounds_setCards. An empty log leaves everything
	 * untouched.
	 */
	public void filterRounds() {
		if (sgsDraft.rounds == null || sgsDraft.rounds.length() == 0)
			return;

		int p, q;
		String marker;

		marker = "[player_number] ";
		p = sgsDraft.rounds.indexOf(marker);
		if (p >= 0) {
			p += marker.length();
			q = sgsDraft.rounds.indexOf("\n", p);
			player_number = Integer.parseInt(sgsDraft.rounds.substring(p, q));
		}

		history_picks = new String[player_number * ROUND_NUMBER];

		dataInit(player_number);
	}

	/**
	 * Loads pack setIndex from the log. It resolves the set by the name on its set line, rebuilds
	 * each seat's 12 cards from the package id lists, and copies the next player_number * 12 picks
	 * into history_picks.
	 */
	public void filterRounds_setCards(int setIndex) {
		int p, q, m, n = 0;
		String marker;
		for (int i = 0; i < player_number; i++) {
			selectedMark = selectedMarks.get(i);
			for (int j = 0; j < ROUND_NUMBER; j++) {
				selectedMark[j] = 0;
			}
		}

		marker = "[set] [" + setIndex + "] ";
		p = sgsDraft.rounds.indexOf(marker);
		q = sgsDraft.rounds.indexOf("\n", p + 1);
		String str_set = sgsDraft.rounds.substring(p + marker.length(), q);

		selectedSet[setIndex] = mySgsCard.getSet(-1, str_set);

		if (setCards != null)
			setCards.clear();
		setCards = mySgsCard.getCardList(selectedSet[setIndex].id);

		// Id-to-card lookup for resolving package ids; the map keeps the card objects after
		// setCards is emptied.
		SparseArray<SgsCard> cards = new SparseArray<SgsCard>();
		int size = setCards.size();
		SgsCard tmp;
		for (int i = 0; i < size; i++) {
			tmp = setCards.get(i);
			cards.append(tmp.id, tmp);
		}
		setCards.clear();

		int i;
		for (i = 0; i < player_number; i++) {
			marker = "[package] [" + i + "] ";
			// The search starts at this pack's set line, so an earlier pack's line with the same
			// seat index is not matched.
			m = sgsDraft.rounds.indexOf(marker, p);
			n = sgsDraft.rounds.indexOf("\n", m);
			String str_package = sgsDraft.rounds.substring(m + marker.length(), n);
			str_package = str_package.trim();

			allCardList = allCards.get(i);
			String[] strs = str_package.split(" ");
			for (int j = 0; j < strs.length && j < ROUND_NUMBER; j++) {
				allCardList[j] = cards.get(Integer.parseInt(strs[j]));
			}
		}

		for (i = 0; i < player_number * ROUND_NUMBER; i++) {
			// Picks are read after the last package line; each "(uid lid index)" is stored without
			// its parentheses.
			m = sgsDraft.rounds.indexOf("(", n);
			n = sgsDraft.rounds.indexOf(")", m);
			String str_round = sgsDraft.rounds.substring(m + 1, n);
			history_picks[i] = str_round;
		}

		for (; i < player_number * ROUND_NUMBER; i++) {
			history_picks[i] = "";
		}
	}

	/**
	 * Applies or undoes one replayed round. For each pick of round % 12, the second number selects
	 * the pack's seat and the last number the card index, whose mark becomes 1 when following is
	 * true and 0 when stepping back. With 8 seats and round 13, entries 8 to 15 are used.
	 */
	public void filterRounds_nextRounds(boolean following) {
		int players_of_round = round % ROUND_NUMBER * player_number;
		for (int i = players_of_round; i < player_number + players_of_round; i++) {
			int p = history_picks[i].indexOf(' ');
			int q = history_picks[i].indexOf(' ', p + 1);
			int uid = Integer.parseInt(history_picks[i].substring(p + 1, q));

			p = history_picks[i].lastIndexOf(' ');
			int cid = Integer.parseInt(history_picks[i].substring(p + 1));

			selectedMark = selectedMarks.get(uid);
			if (following)
				selectedMark[cid] = 1;
			else
				selectedMark[cid] = 0;
		}
	}

	/**
	 * Returns the pack seat (second number) that the given seat picked from this round, or 0 if no
	 * entry starts with uid.
	 */
	public int filterRounds_getPickSet(int uid) {
		int set_id = 0;

		int players_of_round = round % ROUND_NUMBER * player_number;
		for (int i = players_of_round; i < player_number + players_of_round; i++) {
			int p, q;
			p = history_picks[i].indexOf(' ');
			int tmp_uid = Integer.parseInt(history_picks[i].substring(0, p));

			if (uid == tmp_uid) {
				q = history_picks[i].indexOf(' ', p + 1);
				set_id = Integer.parseInt(history_picks[i].substring(p + 1, q));
				break;
			}
		}

		return set_id;
	}

	/**
	 * Returns the card index in the pack (last number) that the given seat took this round, or 0
	 * if no entry matches.
	 */
	public int filterRounds_getPickCard(int uid) {
		int card_id = 0;

		int players_of_round = round % ROUND_NUMBER * player_number;
		for (int i = players_of_round; i < player_number + players_of_round; i++) {
			int p = history_picks[i].indexOf(' ');
			int tmp_uid = Integer.parseInt(history_picks[i].substring(0, p));
			if (uid == tmp_uid) {
				p = history_picks[i].lastIndexOf(' ');
				card_id = Integer.parseInt(history_picks[i].substring(p + 1));
				break;
			}
		}

		return card_id;
	}

	/**
	 * Builds each seat's pack by rarity: position 0 is R or SR, positions 1-3 are UC and positions
	 * 4-11 are C. It then logs the set line and each seat's 12 ids.
	 */
	public void setCards1(int setIndex) {
		for (int i = 0; i < player_number; i++) {
			selectedMark = selectedMarks.get(i);
			for (int j = 0; j < ROUND_NUMBER; j++) {
				selectedMark[j] = 0;
			}
		}

		sgsSet = selectedSet[setIndex];

		// The card list is reloaded only for the first pack or when the set id differs from the
		// previous pack's.
		if (setIndex == 0 || selectedSet[setIndex].id != selectedSet[setIndex - 1].id) {
			if (setCards != null)
				setCards.clear();
			setCards = mySgsCard.getCardList(sgsSet.id);

			cCards.clear();
			ucCards.clear();
			rCards.clear();
			srCards.clear();

			int size = setCards.size();
			for (int i = 0; i < size; i++) {
				SgsCard card = setCards.get(i);
				if (card.type.equals("基本领土"))
					continue;
				if (card.rarity.equals("C"))
					cCards.add(card);
				else if (card.rarity.equals("UC"))
					ucCards.add(card);
				else if (card.rarity.equals("R"))
					rCards.add(card);
				else if (card.rarity.equals("SR"))
					srCards.add(card);
			}
		}

		Random rnd = new Random();
		long time = System.currentTimeMillis();
		for (int i = 0; i < player_number; i++) {
			// Adding 997 * i keeps the seeds of different seats apart within the same millisecond.
			time += 997 * i;
			rnd.setSeed(time);
			// Slots 0-7 hold factions 0,0,1,1,2,2,3,3. Slots 8-11 get a draw of 0-7, which maps
			// 0-3 to that faction and 4-7 to neutral. getCard uses each slot once, so each pack
			// has at least two cards of each of the four factions.
			for (int j = 0; j < 8; j++)
				factions[j] = j / 2;
			for (int j = 8; j < ROUND_NUMBER; j++) {
				int n = rnd.nextInt(8);
				if (n > 3)
					factions[j] = 4;
				else
					factions[j] = n;
			}

			// allCardList must point at this seat's pack before getCard runs, because getCard
			// checks duplicates against its earlier positions.
			allCardList = allCards.get(i);
			int n = rnd.nextInt(16);

			// 1/16 的概率首张为 SR，否则为 R
			if (n == 3) {
				allCardList[0] = getCard(srCards, 0, i);
			} else {
				allCardList[0] = getCard(rCards, 0, i);
			}
			for (int j = 1; j < 4; j++) {
				allCardList[j] = getCard(ucCards, j, i);
			}
			for (int j = 4; j < ROUND_NUMBER; j++) {
				allCardList[j] = getCard(cCards, j, i);
			}
		}

		// The pack index is round / 12, so round must already be at this pack's first pick.
		sgsDraft.rounds = sgsDraft.rounds + "[set] [" + round / ROUND_NUMBER + "] " + sgsSet.name + "\n";
		for (int i = 0; i < player_number; i++) {
			allCardList = allCards.get(i);
			String line = "[package] [" + i + "] ";
			for (int j = 0; j < ROUND_NUMBER; j++) {
				if (j < ROUND_NUMBER - 1)
					line = line + allCardList[j].id + " ";
				else
					line = line + allCardList[j].id;
			}
			line += "\n";
			sgsDraft.rounds = sgsDraft.rounds + line;
		}
	}

	/**
	 * Builds each seat's pack from the set's rate data. Position j is filled by a draw in which
	 * entry k weighs getPosI(j+1); a duplicate id is redrawn. The pack is then logged as in
	 * setCards1.
	 */
	public void setCards(int setIndex) {
		for (int i = 0; i < player_number; i++) {
			selectedMark = selectedMarks.get(i);
			for (int j = 0; j < ROUND_NUMBER; j++) {
				selectedMark[j] = 0;
			}
		}

		sgsSet = selectedSet[setIndex];

		if (setIndex == 0 || selectedSet[setIndex].id != selectedSet[setIndex - 1].id) {
			if (setCards != null)
				setCards.clear();
			setCards = mySgsCard.getCardList(sgsSet.id);

			myCards.clear();

			int size = setCards.size();
			for (int i = 0; i < size; i++) {
				SgsCard card = setCards.get(i);
				myCards.add(card);
			}
		}

		if (rateList != null)
			rateList.clear();
		MyRateData myRateData = new MyRateData(context);
		rateList = myRateData.getSgsRateData(sgsSet.id);

		boolean isNotDupPick = true;
		Random rnd = new Random();
		long time = System.currentTimeMillis();

		List<Integer> tmpCardid = new ArrayList<Integer>();
		// tmpCardid holds the ids already in this seat's pack, starting from a -1 entry.
		tmpCardid.add(-1);
		int cardid = 0;
		for (int i = 0; i < player_number; i++) {
			allCardList = allCards.get(i);
			int j = 0;
			tmpCardid.clear();
			tmpCardid.add(-1);
			for (;;) {
				// The seed grows on every attempt, so a redraw for the same position does not
				// repeat the duplicate.
				time += System.currentTimeMillis() + 7 * (j + 1);
				rnd.setSeed(time);
				int resultCount = 0;
				// With no rate data the method returns before logging, and the packs keep whatever
				// they held.
				if (rateList.size() == 0) {
					return;
				}

				for (int k = 0; k < rateList.size(); k++) {
					if (rateList.get(k).getPosI(j + 1) == 0)
						continue;
					else
						resultCount += rateList.get(k).getPosI(j + 1);
				}

				int n;
				// If every weight for this position is 0, the draw is uniform and each entry
				// counts as 1.
				if (resultCount == 0) {
					n = rnd.nextInt(rateList.size());
				} else {
					n = rnd.nextInt(resultCount);
				}
				boolean isSpecial = false;
				// 计算概率在哪个区间
				for (int k = 0; k < rateList.size(); k++) {
					// Weights are subtracted in order, and the entry that takes n below 0 is
					// chosen. With weights 2, 0, 3 and n = 3: 3 - 2 leaves 1, the 0 is skipped, 1
					// - 3 gives -2, so entry 2 is chosen.
					if (resultCount != 0 && rateList.get(k).getPosI(j + 1) == 0)
						continue;
					else {
						n -= (resultCount == 0) ? 1 : rateList.get(k).getPosI(j + 1);
						if (n < 0) {
							n = k;
							cardid = rateList.get(n).getCardid();
							for (int l = 0; l < tmpCardid.size(); l++) {
								if (tmpCardid.get(l) == cardid) {
									isNotDupPick = false;
								}
							}

							if (isNotDupPick) {
								if (rateList.get(n).getType().equals("normal")) {
									isSpecial = false;
								} else {
									isSpecial = true;
								}
								tmpCardid.add(cardid);
							}
							break;
						}
					}
				}

				if (isNotDupPick) {
					allCardList[j] = getRateCard(cardid, isSpecial, myCards);
					j++;
				} else {
					// 如果随机到的卡已经在列表中，则继续下次循环重新随机
					isNotDupPick = true;
				}
				// 如果已经取够12卡，则跳出循环，进行下一个玩家的卡包填充
				if (j == 12)
					break;
			}
		}

		sgsDraft.rounds = sgsDraft.rounds + "[set] [" + round / ROUND_NUMBER + "] " + sgsSet.name + "\n";
		for (int i = 0; i < player_number; i++) {
			allCardList = allCards.get(i);
			String line = "[package] [" + i + "] ";
			for (int j = 0; j < ROUND_NUMBER; j++) {
				if (j < ROUND_NUMBER - 1)
					line = line + allCardList[j].id + " ";
				else
					line = line + allCardList[j].id;
			}
			line += "\n";
			sgsDraft.rounds = sgsDraft.rounds + line;
		}
	}

	/**
	 * Finds the card with the given id in set and, when isSpecial is true, sets special on that
	 * list's own object. Returns null if no card matches.
	 */
	public SgsCard getRateCard(int cardId, boolean isSpecial, List<SgsCard> set) {
		SgsCard card = null;
		for (int i = 0; i < set.size(); i++) {
			if (cardId == set.get(i).id) {
				card = set.get(i);
				if (isSpecial == true)
					card.special = "special";
				break;
			}
		}
		return card;
	}

	/**
	 * Draws the card for position n of seat user's pack. It first picks a random unused faction
	 * slot. It then draws from list until a card matches that faction, or is "多色" with the
	 * faction's first character in loyalty_str, and also differs from allCardList positions
	 * 0..n-1. That slot is then marked -1.
	 */
	private SgsCard getCard(List<SgsCard> list, int n, int user) {
		Random rnd = new Random(System.currentTimeMillis() + n * 911 + user * 563);
		rnd.setSeed(rnd.nextLong());

		int fIndex;
		for (;;) {
			// 随机选一个尚未使用的派系槽位
			fIndex = rnd.nextInt(ROUND_NUMBER);
			if (factions[fIndex] >= 0)
				break;
		}
		int listcount = list.size();
		for (;;) {
			int m = rnd.nextInt(listcount);
			SgsCard card = list.get(m);

			if (card.faction.equals(faction_names[factions[fIndex]]) || (card.faction.equals("多色") && card.loyalty_str.contains(faction_names[factions[fIndex]].substring(0, 1)))) {
				// 去重
				int i = 0;
				for (; i < n; i++) {
					if (card.id == allCardList[i].id)
						break;
				}
				if (i >= n) {
					factions[fIndex] = -1;
					return card;
				}
			}
		}
	}

	/**
	 * Maps a seat to the seat whose pack it holds at this pick; pack 1 passes one way and the
	 * other packs the other way. With 8 seats at round 3, seat 1 gets (96 + 1 - 3) % 8 = 6; at
	 * round 15 it gets (3 + 1) % 8 = 4. Adding player_number * 12 keeps the value non-negative,
	 * and each round every seat maps to a different pack.
	 */
	public int getLid(int uid) {
		int lid;
		if (round / ROUND_NUMBER != 1) {
			lid = (player_number * ROUND_NUMBER + uid - round % ROUND_NUMBER) % player_number;
		} else {
			lid = (round % ROUND_NUMBER + uid) % player_number;
		}
		return lid;
	}

	/**
	 * Records one seat's pick into selectedCardList[round] and appends " (uid lid index)" to the
	 * log. Only the human branch writes "[draft]", and only the last computer seat ends the line,
	 * so the log stays parseable when seats pick in order from 0 to player_number-1 each round.
	 */
	public void pickCards(int uid, int choice) {
		double max_score;

		int lid = getLid(uid);
		selectedMark = selectedMarks.get(lid);
		allCardList = allCards.get(lid);
		selectedCardList = selectedCards.get(uid);

		SgsCard tmpCard;
		int[] factions = { 0, 0, 0, 0 };
		if (uid > 0) {
			max_score = 0;
			int tmp_cid = -1;
			int[] tmp_array = new int[4];
			int[] tmp_array2 = new int[4];
			double tmpScore = 0.0;
			// 每个卡包开头几抽不考虑派系倾向
			if (round >= 3 && (round < ROUND_NUMBER || round >= ROUND_NUMBER + 2) && round != ROUND_NUMBER * 2) {
				for (int j = 0; j < round; j++) {
					tmpCard = selectedCardList[j];
					if (tmpCard.faction.equals("魏"))
						factions[0] += 1;
					else if (tmpCard.faction.equals("蜀"))
						factions[1] += 1;
					else if (tmpCard.faction.equals("吴"))
						factions[2] += 1;
					else if (tmpCard.faction.equals("群雄"))
						factions[3] += 1;
				}
				for (int j = 0; j < 4; j++) {
					tmpScore += factions[j];
				}
			}

			for (int i = 0; i < ROUND_NUMBER; i++) {
				boolean flag = false;
				double score = 0.0;

				if (selectedMark[i] == 1) // Already selected.
					continue;

				// A candidate gains 0.3 per earlier pick of its faction, so 4 such picks add 1.2.
				if (tmpScore > 0) {
					tmpCard = allCardList[i];
					if (tmpCard.faction.equals("魏"))
						score += factions[0] * FACTION_SCORE;
					else if (tmpCard.faction.equals("蜀"))
						score += factions[1] * FACTION_SCORE;
					else if (tmpCard.faction.equals("吴"))
						score += factions[2] * FACTION_SCORE;
					else if (tmpCard.faction.equals("群雄"))
						score += factions[3] * FACTION_SCORE;
				}

				// The seat's profile number mod 5 selects which of score1..score5 it values.
				if (players[uid] % 5 == 0) {
					score += allCardList[i].score1;
				} else if (players[uid] % 5 == 1) {
					score += allCardList[i].score2;
				} else if (players[uid] % 5 == 2) {
					score += allCardList[i].score3;
				} else if (players[uid] % 5 == 3) {
					score += allCardList[i].score4;
				} else if (players[uid] % 5 == 4) {
					score += allCardList[i].score5;
				}

				// The first open card, or any card with a strictly higher score, wins. On equal
				// scores the lower key wins, compared in order: type rank (单位 0, 锦囊 1, 阵略 2, 战器 3,
				// else 4), mana with "x" counted as 3, loyalty, then rarity (SR 0, R 1, UC 2, else
				// 3).
				if (tmp_cid == -1 || max_score < score)
					flag = true;
				else if (max_score == score) {
					if (allCardList[i].type.contains("单位"))
						tmp_array2[0] = 0;
					else if (allCardList[i].type.contains("锦囊"))
						tmp_array2[0] = 1;
					else if (allCardList[i].type.contains("阵略"))
						tmp_array2[0] = 2;
					else if (allCardList[i].type.contains("战器"))
						tmp_array2[0] = 3;
					else
						tmp_array2[0] = 4;

					if (allCardList[i].mana.equals("x"))
						tmp_array2[1] = 3;
					else
						tmp_array2[1] = Integer.parseInt(allCardList[i].mana);

					tmp_array2[2] = allCardList[i].loyalty;

					if (allCardList[i].rarity.contains("SR"))
						tmp_array2[3] = 0;
					else if (allCardList[i].rarity.contains("R"))
						tmp_array2[3] = 1;
					else if (allCardList[i].rarity.contains("UC"))
						tmp_array2[3] = 2;
					else
						tmp_array2[3] = 3;

					if (tmp_array2[0] < tmp_array[0])
						flag = true;
					else if (tmp_array2[0] == tmp_array[0]) {
						if (tmp_array2[1] < tmp_array[1])
							flag = true;
						else if (tmp_array2[1] == tmp_array[1]) {
							if (tmp_array2[2] < tmp_array[2])
								flag = true;
							else if (tmp_array2[2] == tmp_array[2]) {
								if (tmp_array2[3] < tmp_array[3])
									flag = true;
							}
						}
					}
				}

				if (flag) {
					// tmp_array keeps the best card's key: on a tie it is copied from tmp_array2,
					// otherwise it is computed here.
					if (max_score == score) {
						tmp_array[0] = tmp_array2[0];
						tmp_array[1] = tmp_array2[1];
						tmp_array[2] = tmp_array2[2];
						tmp_array[3] = tmp_array2[3];
					} else {
						if (allCardList[i].type.contains("单位"))
							tmp_array[0] = 0;
						else if (allCardList[i].type.contains("锦囊"))
							tmp_array[0] = 1;
						else if (allCardList[i].type.contains("阵略"))
							tmp_array[0] = 2;
						else if (allCardList[i].type.contains("战器"))
							tmp_array[0] = 3;
						else
							tmp_array[0] = 4;
						if (allCardList[i].mana.equals("x"))
							tmp_array[1] = 3;
						else
							tmp_array[1] = Integer.parseInt(allCardList[i].mana);
						tmp_array[2] = allCardList[i].loyalty;
						if (allCardList[i].rarity.contains("SR"))
							tmp_array[3] = 0;
						else if (allCardList[i].rarity.contains("R"))
							tmp_array[3] = 1;
						else if (allCardList[i].rarity.contains("UC"))
							tmp_array[3] = 2;
						else
							tmp_array[3] = 3;
					}

					max_score = score;
					tmp_cid = i;
				}
			}

			if (tmp_cid >= 0) {
				selectedMark[tmp_cid] = 1;
				selectedCardList[round] = allCardList[tmp_cid];
				sgsDraft.rounds = sgsDraft.rounds + " (" + uid + " " + lid + " " + tmp_cid + ")";
				if (round % ROUND_NUMBER == ROUND_NUMBER - 1 && uid == player_number - 1)
					sgsDraft.rounds = sgsDraft.rounds + "\n";
			}
			return;
		}

		// A negative choice records nothing for the human.
		if (choice >= 0) {
			selectedMark[choice] = 1;

			selectedCardList[round] = allCardList[choice];
			if (round % ROUND_NUMBER == 0)
				sgsDraft.rounds = sgsDraft.rounds + "[draft]";
			sgsDraft.rounds = sgsDraft.rounds + " (" + uid + " " + lid + " " + choice + ")";
		}
	}

	/**
	 * Appends the human's current view to draftStr: the unmarked ids of its pack, then the chosen
	 * id twice. Call it before pickCards(0, choice) marks the chosen card, so that card still
	 * appears among the listed ids.
	 */
	public void pickCards(int choice) {
		int lid = getLid(0);
		selectedMark = selectedMarks.get(lid);
		allCardList = allCards.get(lid);

		for (int i = 0; i < ROUND_NUMBER; i++) {
			if (selectedMark[i] == 1) // Already selected.
				continue;
			draftStr += allCardList[i].id + " ";
		}
		draftStr += allCardList[choice].id + "," + allCardList[choice].id + ";";
	}

	/**
	 * Scores every deck over picks 0..round-1 as the sum of each faction's count² * 0.3/60 plus
	 * each card's score. The human uses score5 and computer seats use their profile's score.
	 */
	private void setDeckScore() {
		double score;
		double tmpScore;
		double fscore = FACTION_SCORE / 60.0;
		int[] factions = new int[4];

		for (int i = 0; i < factions.length; i++)
			factions[i] = 0;
		selectedCardList = selectedCards.get(0);
		for (int i = 0; i < round; i++) {
			SgsCard tmpCard = selectedCardList[i];

			if (tmpCard.faction.equals("魏"))
				factions[0] += 1;
			else if (tmpCard.faction.equals("蜀"))
				factions[1] += 1;
			else if (tmpCard.faction.equals("吴"))
				factions[2] += 1;
			else if (tmpCard.faction.equals("群雄"))
				factions[3] += 1;
		}
		score = 0.0;
		for (int i = 0; i < factions.length; i++)
			score += factions[i] * factions[i] * fscore;
		for (int i = 0; i < round; i++) {
			score += selectedCardList[i].score5;
		}
		scores[0] = (int) score;

		for (int i = 1; i < player_number; i++) {
			score = 0.0;

			selectedCardList = selectedCards.get(i);
			for (int n = 0; n < 4; n++) {
				factions[n] = 0;
			}
			for (int j = 0; j < round; j++) {
				SgsCard tmpCard = selectedCardList[j];

				if (tmpCard.faction.equals("魏"))
					factions[0] += 1;
				else if (tmpCard.faction.equals("蜀"))
					factions[1] += 1;
				else if (tmpCard.faction.equals("吴"))
					factions[2] += 1;
				else if (tmpCard.faction.equals("群雄"))
					factions[3] += 1;
			}
			for (int n = 0; n < factions.length; n++) {
				score += factions[n] * factions[n] * fscore;
			}

			tmpScore = 0.0;
			for (int k = 0; k < round; k++) {
				if (players[i] % 5 == 0) {
					tmpScore = selectedCardList[k].score1;
				} else if (players[i] % 5 == 1) {
					tmpScore = selectedCardList[k].score2;
				} else if (players[i] % 5 == 2) {
					tmpScore = selectedCardList[k].score3;
				} else if (players[i] % 5 == 3) {
					tmpScore = selectedCardList[k].score4;
				} else if (players[i] % 5 == 4) {
					tmpScore = selectedCardList[k].score5;
				}

				score += tmpScore;
			}

			scores[i] = (int) score;
		}

		int t = 0;
		for (int i = 1; i < player_number; i++) {
			t += scores[i];
		}
		Random rnd = new Random();
		// Scales so that the computer average maps to 90. With 8 seats, a human at 700 and
		// computers totalling 4900 give 700 * 7 * 90 / 4900 = 90. Results above 95 become a random
		// 95-100, and negative results become 0.
		sgsDraft.score = scores[0] * (player_number - 1) * 90 / t;
		if (sgsDraft.score > 95)
			sgsDraft.score = rnd.nextInt(6) + 95;
		if (sgsDraft.score < 0)
			sgsDraft.score = 0;
	}

	/**
	 * Scores the draft first, then fills and inserts the human's record. The id stays -1 unless
	 * insert returns, and any exception is printed and swallowed.
	 */
	public void endGame(int uid, String user_name) {
		setDeckScore();

		try {
			sgsDraft.id = -1;
			sgsDraft.uid = uid;
			sgsDraft.user_name = user_name;
			sgsDraft.dateline = (int) (System.currentTimeMillis() / 1000);
			sgsDraft.type = "user";
			sgsDraft.faction = getDeckFaction(0);
			sgsDraft.cards_export = getDeckCardIds(0);
			sgsDraft.cards = getDeckCards(sgsDraft.cards_export);
			sgsDraft.id = mySgsDraft.insert(sgsDraft);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists, in fixed order, each faction with more than 8 of the seat's picks, separated by
	 * spaces; the fourth faction is written as "群". Returns an empty string when no faction
	 * qualifies.
	 */
	public String getDeckFaction(int uid) {
		String faction = "";
		int[] factions = new int[4];

		for (int i = 0; i < factions.length; i++)
			factions[i] = 0;
		selectedCardList = selectedCards.get(uid);
		for (int i = 0; i < round; i++) {
			SgsCard tmpCard = selectedCardList[i];

			if (tmpCard.faction.equals("魏"))
				factions[0] += 1;
			else if (tmpCard.faction.equals("蜀"))
				factions[1] += 1;
			else if (tmpCard.faction.equals("吴"))
				factions[2] += 1;
			else if (tmpCard.faction.equals("群雄"))
				factions[3] += 1;
		}
		if (factions[0] > 8)
			faction += " 魏";
		if (factions[1] > 8)
			faction += " 蜀";
		if (factions[2] > 8)
			faction += " 吴";
		if (factions[3] > 8)
			faction += " 群";

		return faction.trim();
	}

	/**
	 * Space-separated ids of the seat's first round picks; empty when round is 0.
	 */
	public String getDeckCardIds(int uid) {
		String ids = "";
		selectedCardList = selectedCards.get(uid);
		for (int i = 0; i < round; i++) {
			ids = ids + selectedCardList[i].id + " ";
		}

		return ids.trim();
	}

	/**
	 * Runs exportCardByIds and then exportDeck on a new deck holding these ids, and returns the
	 * resulting card text.
	 */
	public String getDeckCards(String cardIds) {
		MySgsDeck mySgsDeck = new MySgsDeck(context);
		MySgsDeck.Deck deck = mySgsDeck.new Deck();
		deck.cardIds = cardIds;
		deck.exportCardByIds();
		deck.exportDeck();

		return deck.deck.cards;
	}

	/**
	 * Sends the token, draftStr and sgsDraft.score on a new thread, only when connected. The score
	 * stays 0 until endGame has run setDeckScore. The response is unused, and failures are only
	 * printed.
	 */
	public void postDraft(final String token) {
		try {
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("clazz");
			keys.add("data");
			keys.add("score");

			values.add(token);
			values.add("sanguosha");
			values.add(draftStr);
			values.add(String.valueOf(sgsDraft.score));

			// Send to server
			if (NetStateUtils.isConnected(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String result = NetworkTool.post(Config.host("http://www.cardgame.example/") + "draft/data", keys, values);
							if (!TextUtils.isEmpty(result)) {

							}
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
