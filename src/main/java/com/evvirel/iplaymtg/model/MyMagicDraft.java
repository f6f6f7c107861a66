/*
 * Runs a three-pack card draft for a human seat (seat 0) and computer seats, and logs it so a
 * stored draft can be stepped through again. setSets and dataInit build the per-seat arrays.
 * setCards or setCards1 deal a 15-card pack to every seat. pickCards takes one card per seat per
 * pick, using getLid to decide which pack each seat holds, and endGame scores the picks and saves
 * the deck. Each deal and pick is appended to deck.rounds as '#'-separated records, which
 * filterRounds and the filterRounds_* methods parse back. allCardList, selectedCardList,
 * selectedMark and card are scratch references that many methods repoint, and getCard reads
 * allCardList as its caller left it.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMagicDraft{
	
	/**
	 * Score data keyed by card id for the set being dealt; setDeckScore replaces it with data
	 * covering all three selected sets.
	 */
	private SparseArray<MyMagicCardData> cardDataList = new SparseArray<MyMagicCardData>();
	/**
	 * Rarity buckets filled by setCards1; they are kept when the next pack uses the same set id,
	 * so a repeated set is not reloaded.
	 */
	private List<MyMagicCard> mrCards = new ArrayList<MyMagicCard>();
	private List<MyMagicCard> rCards = new ArrayList<MyMagicCard>();
	private List<MyMagicCard> uCards = new ArrayList<MyMagicCard>();
	private List<MyMagicCard> cCards = new ArrayList<MyMagicCard>();
	private List<MyMagicCard> lCards = new ArrayList<MyMagicCard>();
	/**
	 * Full card list of the current set, searched by getRateCard when setCards deals from the rate
	 * table.
	 */
	private List<MyMagicCard> myCards = new ArrayList<MyMagicCard>();

	/**
	 * Rate-table rows for the current set, each giving a card id, a type and a weight per pack
	 * position 1..15.
	 */
	public List<MyRateData> rateList = new ArrayList<MyRateData>();
	/**
	 * Scoring profile index per seat, passed to getScore; dataInit sets seat 0 to 0 and gives
	 * seats 1..N-1 a random permutation of 1..N-1.
	 */
	public int[] players;
	public int[] selectedMark;
	public int[] scores;
	public int player_number = 8;
	/**
	 * Global pick counter from 0 to 44, read here but not advanced in this class; round / 15 is
	 * the pack number and round % 15 the pick within the pack.
	 */
	public int round = 0;
	public MyMagicCard[] allCardList;
	public MyMagicCard[] selectedCardList;
	public List<MyMagicCard> setCards;
	/**
	 * Space-separated card ids, each repeated by its count, rebuilt by getDeckCards and
	 * getCardIds.
	 */
	public String cardIds = "";
	/**
	 * Human pick log built by pickCards(int) and sent by postDraft as "ids of cards left,chosen
	 * id,chosen id;" entries.
	 */
	public String draftStr = "";
	public String upData;
	/**
	 * Weight per matching earlier pick when computer seats favour colours; setDeckScore uses 0.05
	 * less.
	 */
	private static double COLOR_SCORE = 0.15;
	/**
	 * Pick records "user lid cid" read back from the log, N per pick step, so step k occupies
	 * indexes k*N to k*N+N-1.
	 */
	private String[] history_picks;

	
	private MyMagicSet set;
	private MyMagicCard card;
	public MyMagicDeckRound deck;
	private Context context;
	
	/**
	 * The 15-card pack for each pack index lid; a seat's picks come from whichever pack getLid
	 * assigns it.
	 */
	public SparseArray<MyMagicCard[]> allCards;
	/**
	 * The 45 picks of each seat, stored at index round.
	 */
	public SparseArray<MyMagicCard[]> selectedCards;
	/**
	 * Per-pack flags, where 1 marks a slot already taken during the current pack.
	 */
	public SparseArray<int[]> selectedMarks;
	/**
	 * The sets for packs 1 to 3; setCards and setCards1 compare neighbouring ids to decide whether
	 * to reload card data.
	 */
	public MyMagicSet[] selectedSet;

	/**
	 * The seat count is the stored number of computer opponents plus one for the human, which
	 * gives 8 when nothing is stored. The deck starts with score 0 and empty strings so that later
	 * += appends work.
	 */
	public MyMagicDraft(Context context) {
		this.context = context;
		SharedPreferences pre = context.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		player_number = pre.getInt("magic_draft_ai", 7) + 1;
		card = new MyMagicCard(context);
		set = new MyMagicSet(context);
		deck = new MyMagicDeckRound(context);
		deck.score = 0;
		deck.cards = "";
		deck.rounds = "";
		allCards = new SparseArray<MyMagicCard[]>();
		selectedCards = new SparseArray<MyMagicCard[]>();
		selectedMarks = new SparseArray<int[]>();
		selectedSet = new MyMagicSet[3];
	}
	
	/**
	 * Resets the seat order and every per-seat array for number seats. It must run before dealing
	 * or replaying, because the other methods assume these arrays exist for each seat 0..N-1.
	 */
	public void dataInit (int number){
		player_number = number;
		// A log of 100 or more characters is kept, so that a replay through filterRounds does not
		// wipe the log it is parsing. A shorter log is restarted with the header that filterRounds
		// reads.
		if(deck.rounds == null || deck.rounds.length() < 100){
			deck.rounds = "#player_number: "+player_number+"#";
		}
		players = new int[player_number];
		int[] tmp = new int[player_number];
		//0默认为自己
		for(int i=0;i<player_number;i++){
			tmp[i] = 0;
		}
		// Seat 0 is fixed. Each pass picks the m-th still-unused seat from 1 upward, where m is
		// below the number left. With N = 4 at i = 1, m = 2 picks seat 3 when none are used yet.
		int i = 1;
		tmp[0] = 1;
		players[0] = 0;
		Random rand = new Random();
		while (i < player_number) {
			int m = rand.nextInt(player_number - i);
			int n = 0;
			for (int j=1;j<player_number;j++) {
				if(tmp[j] != 1){
					if(m == n){
						players[i]=j;
						tmp[j]=1;
						i++;
						break;
					}
					n++;
				}
			}
		}
		
		// Every seat gets fresh arrays under its key, so marks, packs and picks from an earlier
		// draft do not carry over.
		scores = new int[player_number];
		for(int j=0;j<player_number;j++){
			scores[j] = 0;
			selectedMark = new int[15];
			for(i=0;i<15;i++){
				selectedMark[i]=0;
			}
			selectedMarks.append(j, selectedMark);
			allCardList = new MyMagicCard[15];
			allCards.append(j, allCardList);
			
			selectedCardList = new MyMagicCard[45];
			selectedCards.append(j, selectedCardList);
		}
	}
	/**
	 * 设定选包
	 */
	public void setSets (int set1, int set2, int set3){
		// dataInit runs first, so choosing sets also restarts the seat order and all per-seat
		// arrays.
		dataInit(player_number);

		selectedSet[0] = new MyMagicSet(context);
		selectedSet[0].setById(set1);
		selectedSet[1] = new MyMagicSet(context);
		selectedSet[1].setById(set2);
		selectedSet[2] = new MyMagicSet(context);
		selectedSet[2].setById(set3);
		deck.name = "轮抓套牌 ("+selectedSet[0].name+"_"+selectedSet[1].name+"_"+selectedSet[2].name+")";
		deck.format = "T2";
	}
	
	public void filterRounds(){
		if(deck.rounds == null || deck.rounds.length() == 0){
			return;
		}
		
		int p = 0;
		int q = 0;
		p = deck.rounds.indexOf("#player_number:");
		if(p >= 0){
			// 16 is the length of "#player_number: ", so p lands on the first digit and the number
			// runs to the next '#'. Without the header, the current player_number is kept.
			p += 16;
			q = deck.rounds.indexOf("#", p);
			player_number = Integer.parseInt(deck.rounds.substring(p, q));
		}
		// 15 pick steps per pack, each with one record per seat.
		history_picks = new String[player_number * 15];
		dataInit(player_number);
	}
	
	/**
	 * Rebuilds pack turn (0 to 2) from the log: set name, every seat's 15 cards, and that pack's
	 * pick records. It expects filterRounds to have sized history_picks already.
	 */
	public void filterRounds_setCards(int turn){
		for(int i=0;i<player_number;i++){
			selectedMark = selectedMarks.get(i);
			for(int j=0;j<15;j++){
				selectedMark[j] = 0;
			}
		}
		int p = 0;
		int q = 0;
		int m = 0;
		int n = 0;
		int i = 0;
		int j = 0;
		// "#第1包 " is five characters, so p + 5 is where the set name starts and the name ends at
		// the next '#'. This offset holds only for a one-digit pack number.
		String header = "#第"+(turn + 1)+"包";
		p = deck.rounds.indexOf(header);
		q = deck.rounds.indexOf("#", p + 1);
		String substr = deck.rounds.substring(p + 5, q);
		selectedSet[turn] = new MyMagicSet(context);
		selectedSet[turn].setByName(substr);
		if(setCards != null){
			setCards.clear();
		}
		setCards = card.getLocalCardList(substr);
		// Maps card id to card, so the logged package ids can be turned back into card objects.
		SparseArray<MyMagicCard> cards = new SparseArray<MyMagicCard>();
		int size = setCards.size();
		for (i = 0; i < size; i++) {
			card = setCards.get(i);
			cards.append(card.id, card);
		}
		
		setCards.clear();
		
		String substr1;
		// Each "packageI: id id ... #" record is searched from the pack header, and its ids fill
		// that pack's slots, 15 at most.
		for(i=0; i<player_number; i++){
			m = deck.rounds.indexOf("#package"+i, p);
			m = deck.rounds.indexOf(":", m);
			n = deck.rounds.indexOf("#", m);
			substr1 = deck.rounds.substring(m + 1, n).trim();
			allCardList = allCards.get(i);
			String[] ids = substr1.split(" ");
			for(j=0;j<ids.length && j<15;j++){
				allCardList[j] = cards.get(Integer.parseInt(ids[j]));
			}
		}
		
		// Records after the last package line are picks. Reading stops at the next pack header,
		// which is recognised by its "第".
		for(i=0; i<player_number * 15; i++){
			m = n + 1;
			n = deck.rounds.indexOf("#", m);
			substr1 = deck.rounds.substring(m, n);
			if(substr1.contains("第")){
				break;
			}
			history_picks[i] = substr1;
		}
		// Slots with no logged pick are set to empty strings.
		for(; i<player_number * 15; i++){
			history_picks[i] = "";
		}
	}
	
	/**
	 * Applies or undoes one pick step on the marks: each record's second token chooses the pack
	 * and its last token the slot. It is called with forward true to advance and false to step
	 * back.
	 */
	public void filterRounds_nextRounds(boolean forward){
		int start = (round%15) * player_number;
		for(int i=start; i<player_number + start; i++){
			int p = history_picks[i].indexOf(' ');
			int q = history_picks[i].indexOf(' ', p+1);
			int sid = Integer.parseInt(history_picks[i].substring(p+1, q));
			p = history_picks[i].lastIndexOf(' ');
			int cid = Integer.parseInt(history_picks[i].substring(p+1));
			selectedMark = selectedMarks.get(sid);
			if(forward){
				selectedMark[cid] = 1;
			}
			else{
				selectedMark[cid] = 0;
			}
		}
	}
	
	/**
	 * Returns the pack index that user took from at the current step. It returns 0 when no record
	 * starts with user.
	 */
	public int filterRounds_getPickSet(int user){
		int start = (round%15) * player_number;
		int sid = 0;
		for(int i=start; i<player_number + start; i++){
			int p = history_picks[i].indexOf(' ');
			int uid = Integer.parseInt(history_picks[i].substring(0, p));
			if(user == uid){
				int q = history_picks[i].indexOf(' ', p+1);
				sid = Integer.parseInt(history_picks[i].substring(p+1, q));
				break;
			}
		}
		return sid;
	}
	
	/**
	 * Returns the slot that user took at the current step, matching on the record's first token.
	 * It returns 0 when no record matches.
	 */
	public int filterRounds_getPickCard(int user){
		int start = (round%15) * player_number;
		int cid = 0;
		for(int i=start; i<player_number + start; i++){
			int p = history_picks[i].indexOf(' ');
			int uid = Integer.parseInt(history_picks[i].substring(0, p));
			if(user == uid){
				p = history_picks[i].lastIndexOf(' ');
				cid = Integer.parseInt(history_picks[i].substring(p+1));
				break;
			}
		}
		return cid;
	}
		
	/**
	 * 按概率表为每位玩家发包
	 * 
	 * @param p
	 */
	public void setCards(int p) {
		// A new pack starts, so every slot of every pack becomes untaken again.
		for(int i=0;i<player_number;i++){
			selectedMark = selectedMarks.get(i);
			for(int j=0;j<15;j++){
				selectedMark[j] = 0;
			}
		}
		
		int i = 0;
		set = selectedSet[p];
		// Scores and the card list are reloaded only for the first pack, or when this set id
		// differs from the previous pack's.
		if(p == 0 || selectedSet[p].id != selectedSet[(p - 1)].id){
			MyMagicCardData cardData = new MyMagicCardData(context);
			if(cardDataList != null){
				cardDataList.clear();
			}
			cardDataList = cardData.getCardScores(set.name);
			if(setCards != null){
				setCards.clear();
			}
			setCards = card.getLocalCardList(set.name);

			myCards.clear();
			MyMagicCard c;
			int size = setCards.size();
			for (i = 0; i < size; i++) {
				c = setCards.get(i);
				myCards.add(c);
			}
		}
        
		if(rateList != null)
			rateList.clear();
		MyRateData rateData = new MyRateData(context);
		// The rate table is fetched on every call, even when the set has not changed.
		rateList = rateData.getMagicRateData(set.cTitle);
		List<Integer> cardIds = new ArrayList<Integer>();
		// -1 serves as a starting entry in the list of ids already in this pack; it is cleared and
		// re-added for each seat.
		cardIds.add(-1);
		boolean state = true;
		
		int m = 0;
		int cardId = 0;
		int randNum = 0;
		Random rand = new Random();
		long seed = System.currentTimeMillis();
		for(i=0;i<player_number;i++){
			allCardList = allCards.get(i);
			int j = 0;
			cardIds.clear();
			cardIds.add(-1);
			while (state) {
				// The seed moves forward on every attempt, including redraws, so a repeated draw
				// does not replay the same number.
				seed += (j + 1) * 7 + System.currentTimeMillis();
				rand.setSeed(seed);
				int sum = 0;
				boolean isSpecial = false;
				// Sums the weights the rate table gives this slot (position j + 1). Entries with
				// weight 0 cannot be drawn for it, unless all are 0, when each entry counts as 1.
				for (m = 0; m < rateList.size(); m++) {
					if (rateList.get(m).getPosI(j + 1) != 0)
						sum += rateList.get(m).getPosI(j + 1);
				}
				if (sum == 0) {
					randNum = rand.nextInt(rateList.size());
				} else {
					randNum = rand.nextInt(sum);
				}
				
				// Subtracts weights until randNum falls below 0. With weights 3 and 5,
				// randNum 2 picks the first entry, and 6 picks the second (6 - 3 = 3, 3 - 5 = -2).
				for (m = 0; m < rateList.size(); m++) {
					if (sum == 0 || rateList.get(m).getPosI(j + 1)!=0){
						randNum -= (sum == 0) ? 1 : rateList.get(m).getPosI(j + 1);
						if (randNum < 0) {
							randNum = m;
							cardId = rateList.get(randNum).getCardid();
							// 本包已有该牌则重抽
							for (int n = 0; n < cardIds.size(); n++) {
								if (cardIds.get(n) == cardId) {
									state = false;
								}
							}
							if (state) {
								// Any rate entry whose type is not "normal" marks the dealt card
								// as special.
								if (!rateList.get(randNum).getType()
										.equals("normal")) {
									isSpecial = true;
								}
								cardIds.add(cardId);
							}

							break;
						}
					}
				}

				// state false means the drawn id was already in this pack. j is left as it is, so
				// the same slot is drawn again, and state is restored for the next attempt.
				if (state) {
					allCardList[j] = getRateCard(cardId, isSpecial,
							myCards);
					j++;
				} else {
					state = true;
				}
				if (j == 15) {
					break;
				}
			}
		}
		
		// Appends "第k包 set#" followed by one "packageI: ids #" line per seat, which is the layout
		// filterRounds_setCards parses.
		deck.rounds += "第" + ((round / 15) + 1) + "包 " + set.name
				+ "#";
		int nnn = 0;
		String pack = "";
		while(nnn < player_number){
			allCardList = allCards.get(nnn);
			pack = "package" + nnn + ": ";
			for(m=0;m<15;m++){
				pack += allCardList[m].id + " ";
			}
			pack += "#";
			deck.rounds +=  pack;
			nnn++;
		}
	}
	
	/**
	 * 按稀有度为每位玩家发包
	 * 
	 * @param p
	 */
	public void setCards1(int p) {
		for(int i=0;i<player_number;i++){
			selectedMark = selectedMarks.get(i);
			for(int j=0;j<15;j++){
				selectedMark[j] = 0;
			}
		}
		
		int i = 0;
		boolean special = false;
		set = selectedSet[p];
		// Same reload rule as setCards. Cards are then sorted by rarity, and rarity strings
		// outside the five listed go in no bucket.
		if(p == 0 || selectedSet[p].id != selectedSet[(p - 1)].id){
			MyMagicCardData cardData = new MyMagicCardData(context);
			if(cardDataList != null){
				cardDataList.clear();
			}
			cardDataList = cardData.getCardScores(set.name);
			if(setCards != null){
				setCards.clear();
			}
			setCards = card.getLocalCardList(set.name);
			
            cCards.clear();
            uCards.clear();
            rCards.clear();
            lCards.clear();
            mrCards.clear();
            
			MyMagicCard c;
			int size = setCards.size();
			for (i = 0; i < size; i++) {
				c = setCards.get(i);
				if (c.rarity.equals("Common")) {
					cCards.add(c);
				} else if (c.rarity.equals("Uncommon")) {
					uCards.add(c);
				} else if (c.rarity.equals("Rare")) {
					rCards.add(c);
				} else if (c.rarity.equals("Land")) {
					lCards.add(c);
				} else if (c.rarity.equals("Mythic Rare")) {
					mrCards.add(c);
				}
			}
		}
		
		int m = 0;
		int offset = 0;
		int j = 0;
		Random rand0 = new Random();
		int rand = 0; 
		long seed = System.currentTimeMillis();
		for(i=0;i<player_number;i++){
			allCardList = allCards.get(i);
			// A different seed per seat. In each call the seeds move forward by 0, 997, 2*997 and
			// so on.
			seed += 997 * i;
			rand0.setSeed(seed);
			// In a quarter of packs (below 100 of 400), slot 0 gets an extra card. Out of 160 it
			// is mythic for 0-2, rare for 3-27, land for 28-52, uncommon for 53-97 and common
			// otherwise.
			rand = rand0.nextInt(400);
			if(rand < 100){
				rand = rand0.nextInt(160);
				if(rand<3)
					allCardList[0] = getCard(mrCards, 0, i);
				else if(rand<28)
					allCardList[0] = getCard(rCards, 0, i);
				else if(rand<53)
					allCardList[0] = getCard(lCards, 0, i);
				else if(rand<98)
					allCardList[0] = getCard(uCards, 0, i);
				else
					allCardList[0] = getCard(cCards, 0, i);
				special = true;
			}
			
			// The rare slot is mythic with a chance of 2 in 15.
			rand = rand0.nextInt(15);
			offset = special?1:0;
			if(rand<2)
				allCardList[offset] = getCard(mrCards, offset, i);
			else
				allCardList[offset] = getCard(rCards, offset, i);
			
			for(j=1;j<4;j++){
				allCardList[j + offset] = getCard(uCards, j + offset, i);
			}
			
			// Commons fill the slots up to 13. That is 10 commons (slots 4-13) in a normal pack
			// and 9 (slots 5-13) when slot 0 was special.
			for(j=4;j<14-offset;j++){
				allCardList[j + offset] = getCard(cCards, j + offset, i);
			}
			// j has ended at 14 - offset, so both branches put the land in slot 14 and every pack
			// has exactly 15 cards.
			if(special){
				allCardList[j + offset] = getCard(lCards, j + offset, i);
			}
			else
				allCardList[14] = getCard(lCards, 14, i);
			special = false;
		}
		
		deck.rounds += "第" + ((round / 15) + 1) + "包 " + set.name + "#";
		int nnn = 0;
		String pack;
		while(nnn < player_number){
			allCardList = allCards.get(nnn);
			pack = "package" + nnn + ": ";
			for(m=0;m<15;m++){
				pack += allCardList[m].id + " ";
			}
			pack += "#";
			deck.rounds +=  pack;
			nnn++;
		}
	}
	
	/**
	 * 按id从牌表中取出选到的牌
	 * 
	 * @param cid
	 * @param isSpecial
	 * @param set
	 * @return
	 */
	public MyMagicCard getRateCard(int cid, boolean isSpecial,
			List<MyMagicCard> set) {
		// Searches the list by id and returns that list's own card object, so a special flag stays
		// on it. An id not in the list yields a new blank card.
		MyMagicCard c = new MyMagicCard(context);

		for (int i = 0; i < set.size(); i++) {
			if (cid == set.get(i).id) {
				c = set.get(i);
				if (isSpecial)
					c.special = "special";
				break;
			}
		}
		return c;
	}
	
	/**
	 * Draws from list until the card's id differs from every card already in slots 0..n-1 of
	 * allCardList. The loop only ends if list holds such a card.
	 */
	private MyMagicCard getCard(List<MyMagicCard> list, int n, int user){
		Random rand = new Random(System.currentTimeMillis() + n * 911 + user * 563);
		rand.setSeed(rand.nextLong());
		int size = list.size();
		MyMagicCard c;
		int i;
		// 与本包前n张重复则重抽
		do {
			int rn = rand.nextInt(size);
			c = list.get(rn);
			for (i = 0; i < n && c.id != allCardList[i].id; i++) {
			}
		} while (i < n);
		return c;
	}

	/**
	 * Gives the pack index that seat user holds at this pick. Pack 2 passes one way and packs 1
	 * and 3 the other, and adding N*15 keeps the value non-negative. With N = 8 and user 0, round
	 * 3 gives 117 % 8 = 5, and round 18 gives 3.
	 */
	public int getLid(int user) {
		int lid = 0;
		if ((round / 15 == 1)) {
			lid = (round % 15 + user) % player_number;
		}
		else {
			lid = (player_number * 15 + user - (round % 15)) % player_number;
		}
		return lid;
	}

	/**
	 * 玩家或AI选牌
	 * 
	 */
	public void pickCards(int user, int cid) {
		// A computer seat (user > 0) ignores cid and scores every untaken slot. The human's cid is
		// used as given, and a negative cid records nothing. Each pick is stored at
		// selectedCardList[round] and logged as "user lid cid#".
		int lid = getLid(user);
		
		selectedMark = selectedMarks.get(lid);
		allCardList = allCards.get(lid);
		selectedCardList = selectedCards.get(user);

		if (user > 0) {
			Random rand = new Random(System.currentTimeMillis());
			int tmp_cid = -1;
			double tmp_score = 0;
			double maxScore = 0;
			int colors[]= {0, 0, 0, 0, 0};
			double totalColor = 0;
			int j = 0;
			// Colour bias is skipped for the first five picks, for rounds 15-17 and for round 30.
			// Otherwise it counts, per colour, the earlier picks that carry that colour.
			if (round >= 5 && (round < 15 || round >= 18) && round != 30) {
				for (j = 0; j < round; j++) {
					if (selectedCardList[j].white > 0) {
						colors[0]++;
					}
					if (selectedCardList[j].black > 0) {
						colors[1]++;
					}
					if (selectedCardList[j].blue > 0) {
						colors[2]++;
					}
					if (selectedCardList[j].green > 0) {
						colors[3]++;
					}
					if (selectedCardList[j].red > 0) {
						colors[4]++;
					}
				}
				for(j=0;j<5;j++){
					totalColor += colors[j]; 
				}
			}
			for (int i = 0; i < 15; i++) {
				if (selectedMark[i] != 1) {
				    tmp_score = 0;
				    if(totalColor > 0){
				    	// A card with white 1, after 4 white picks, gains 1 * 4 * 0.15 = 0.6.
				    	tmp_score += allCardList[i].white * colors[0] * COLOR_SCORE;
				    	tmp_score += allCardList[i].black * colors[1] * COLOR_SCORE;
				    	tmp_score += allCardList[i].blue * colors[2] * COLOR_SCORE;
				    	tmp_score += allCardList[i].green * colors[3] * COLOR_SCORE;
				    	tmp_score += allCardList[i].red * colors[4] * COLOR_SCORE;
				    }
				    
					if(cardDataList.get(allCardList[i].id) != null){
						tmp_score += cardDataList.get(allCardList[i].id).getScore(players[user]);
						// Each distinct coloured symbol beyond the first costs 0.5. With 2
						// colours, 0.5 + s - 1.0 leaves s - 0.5. The noise of 0.00-0.99 is added
						// only for cards that have score data.
						int manas = getManas(allCardList[i].mana);
						
						if(manas > 1){
							tmp_score = 0.5 + tmp_score - (0.5 * manas);
						}
						tmp_score += rand.nextInt(100) * 1.0f / 100.0f;
					}
					// maxScore starts at 0 and must be beaten strictly, so when no slot scores
					// above 0 the first untaken slot is chosen.
					if(tmp_cid == -1){
						tmp_cid = i;
					}
					if(maxScore < tmp_score){
						tmp_cid = i;
						maxScore = tmp_score;
					}

				}
			}
			if(tmp_cid >= 0){
				cid = tmp_cid;
				selectedMark[cid] = 1;
				selectedCardList[round] = allCardList[cid];
				deck.rounds += user + " " + lid +" " + cid + "#";
			}
		} else {
			if (cid >= 0) {
				selectedMark[cid] = 1;
				selectedCardList[round] = allCardList[cid];
				deck.rounds += user + " " + lid +" " + cid + "#";
			}
		}
	}
	
	/**
	 * Appends the ids of the human's pack slots not yet marked, then the chosen id twice. The
	 * chosen card appears among the remaining ids only if this runs before pickCards(0, cid) marks
	 * it.
	 */
	public void pickCards(int cid) {
		int lid = getLid(0);
		selectedMark = selectedMarks.get(lid);
		allCardList = allCards.get(lid);

		for(int i=0; i<15; i++){
			if(selectedMark[i] != 1){
				draftStr += allCardList[i].id + " ";
			}
		}
		
		draftStr += allCardList[cid].id + "," + allCardList[cid].id + ";";
	}
	
	/**
	 * Counts distinct coloured symbols in a mana cost and ignores digits. "2WWU" gives "WU", which
	 * is 2.
	 */
	public int getManas(String mana){
		String manas = "";
		int i=0;
		char c;
		char c1;
		char c2;
		
		for(; i<mana.length();i++){
			c = mana.charAt(i);
			if((c>='0' && c<='9'))
				continue;
			else if( c == '{' ){
				c1 = mana.charAt(i+1);
				i = mana.indexOf('/', i+1);
				c2 = mana.charAt(i+1);
				if(!(c1>='0' && c1<='9') && !(c2>='0' && c2<='9') && !manas.contains(""+c1))
					manas += c1;
				i = mana.indexOf('}', i+1);
			}
			else{
				if(!manas.contains(""+c))
					manas += c;
			}
		}
		
		return manas.length();
	}
	
	/**
	 * 计算套牌分数
	 * 
	 */
	private void setDeckScore(){
		// Scores every seat's 45 picks, so all picks must be filled. It then sets deck.score from
		// the human's total compared with the computer seats' total.
		int[] colors = new int[5];
		int i = 0;
		int j = 0;
		int manas = 0;
		double score = 0;
		double cscore = COLOR_SCORE - 0.05;
		double color_Score= 0;
		
		MyMagicCardData cardData = new MyMagicCardData(context);
		if(cardDataList != null){
			cardDataList.clear();
		}
		cardDataList = cardData.getAllCardScores(selectedSet[0].name, selectedSet[1].name, selectedSet[2].name);
		
		selectedCardList = selectedCards.get(0);
		
		for(j=0; j<5; j++){
			colors[j] = 0;
		}
		
		for(j=0; j<45; j++){
			if(selectedCardList[j].white > 0){
				colors[0]++;
			}
			if(selectedCardList[j].black > 0){
				colors[1]++;
			}
			if(selectedCardList[j].blue > 0){
		    	colors[2]++;
		    }
		    if(selectedCardList[j].green > 0){
		    	colors[3]++;
		    }
		    if(selectedCardList[j].red > 0){
		    	colors[4]++;
		    }
		}
		
		for(j=0; j<45; j++){
			score = 0;
			score += selectedCardList[j].white * colors[0] * cscore;
	    	score += selectedCardList[j].black * colors[1] * cscore;
	    	score += selectedCardList[j].blue * colors[2] * cscore;
	    	score += selectedCardList[j].green * colors[3] * cscore;
	    	score += selectedCardList[j].red * colors[4] * cscore;
	    	// For multicolour cards this doubles the colour score, adds 1 and subtracts the colour
	    	// count. A score of 0.4 with 2 colours becomes 0.4 + 1 + 0.4 - 2 = -0.2.
	    	manas = getManas(selectedCardList[j].mana);
	    	if( manas > 1){
	    		score += 1 + score - manas;
	    	}
	    	color_Score += score;
		}
		
		// The nested loop adds 45 for each computer seat and then divides by their number. The
		// human's base is therefore always 45, and its own card data is not used.
		score = 0;
		for(i=1; i<player_number; i++){
			for(j=0; j<45; j++){
				score += 1;
			}
		}
		
		score /= (player_number - 1);
		// scores is int, so the compound += truncates the double sum.
		this.scores[0] = 0;
		this.scores[0] += score*1 + color_Score*1;
		for(i=1; i<player_number; i++){
			selectedCardList = selectedCards.get(i);
			for(j=0; j<5; j++){
				colors[j] = 0;
			}
			
			for(j=0; j<45; j++){
				if(selectedCardList[j].white > 0){
					colors[0]++;
				}
				if(selectedCardList[j].black > 0){
					colors[1]++;
				}
				if(selectedCardList[j].blue > 0){
			    	colors[2]++;
			    }
			    if(selectedCardList[j].green > 0){
			    	colors[3]++;
			    }
			    if(selectedCardList[j].red > 0){
			    	colors[4]++;
			    }
			}
			
			color_Score= 0;
			for(j=0; j<45; j++){
				score = 0;
				score += selectedCardList[j].white * colors[0] * cscore;
		    	score += selectedCardList[j].black * colors[1] * cscore;
		    	score += selectedCardList[j].blue * colors[2] * cscore;
		    	score += selectedCardList[j].green * colors[3] * cscore;
		    	score += selectedCardList[j].red * colors[4] * cscore;
		    	manas = getManas(selectedCardList[j].mana);
		    	if( manas > 1){
		    		score += 1 + score - manas;
		    	}
		    	color_Score += score;
			}
			
			score = 0;
			// Computer seats add each card's data score for their own profile; cards without data
			// add nothing.
			for(j=0; j<45; j++){
				if(cardDataList.get(selectedCardList[j].id) != null){
					score += cardDataList.get(selectedCardList[j].id).getScore(players[i]);
				}
			}
			
			this.scores[i] = (int)(color_Score*1 + score*1);
		}
		
		int total = 0;
		for(i=1; i<player_number; i++){
			total += this.scores[i];
		}
		Random rand = new Random();
		// The human is scaled so that matching the computer average gives 90. With 8 seats, a
		// human score of 60 and a computer total of 420, 60 * 7 * 90 / 420 = 90. Results above 95
		// become a random 95-100, and negative results become 0.
		deck.score = ((this.scores[0] * (player_number - 1) * 90) / (total));
		if(deck.score > 95){
			deck.score = rand.nextInt(6) + 95;
		}
		if(deck.score < 0){
			deck.score = 0;
		}
	}
	
	/**
	 * Scores the draft, fills the deck's player name ("anonymous" when none is given), timestamp
	 * in seconds, colours and card JSON, then inserts it. Errors inside the try are dropped, so
	 * deck.id can keep its earlier value.
	 */
	public void endGame(String userName) {
		setDeckScore();
		
		try{
			if (userName != null && userName.length() > 0) {
				deck.player = userName;
			} else {
				deck.player = "anonymous";
			}
			deck.dateline = System.currentTimeMillis() / 1000;
			deck.color = getDeckColor(0);
			deck.cards = getDeckCards(0);

			deck.id = deck.insert();
		}
		catch (Exception e) {
			
		}
	}

	/**
	 * The counters here run W, U, B, R, G, an order different from the arrays in pickCards and
	 * setDeckScore.
	 */
	public String getDeckColor(int user) {
		String color = "";
		int colors[] = new int[5];
		int i = 0;
		for(i=0;i<5;i++){
			colors[i] = 0;
		}
		selectedCardList = selectedCards.get(user);
		for(i=0;i<45;i++){
			card = selectedCardList[i];
			if (card.white>0) {
				colors[0]++;
			}
			if (card.blue>0) {
				colors[1]++;
			}
			if (card.black>0) {
				colors[2]++;
			}
			if (card.red>0) {
				colors[3]++;
			}
			if (card.green>0) {
				colors[4]++;
			}
		}
		// A colour is listed when more than 5 of the 45 picks carry it. Six white cards give "W".
		if (colors[0] > 5) {
			color += "W";
		}
		if (colors[1] > 5) {
			color += "U";
		}
		if (colors[2] > 5) {
			color += "B";
		}
		if (colors[3] > 5) {
			color += "R";
		}
		if (colors[4] > 5) {
			color += "G";
		}
		return color;
	}
	
	/**
	 * Builds the deck's JSON from picks 0..round-1. Lands come first, then creatures, then others,
	 * with repeated ids merged into one entry whose size is the count. It returns null if anything
	 * throws.
	 */
	public String getDeckCards(int user) {
		String cards = null;
		cardIds = "";
		try {
			selectedCardList = selectedCards.get(user);
			SparseArray<List<MyMagicCard>> colorCards = new SparseArray<List<MyMagicCard>>();
			for (int i = 0; i < 3; i++) {
				colorCards.put(i, new ArrayList<MyMagicCard>());
			}
				List<MyMagicCard> tmpCards = new ArrayList<MyMagicCard>();
				for(int i=0; i<round; i++){
					card = selectedCardList[i];
					if (card.type.contains("地")) {
						setCardsForDeck(colorCards, 0);
					} else if (card.type.contains("生物")) {
						setCardsForDeck(colorCards, 1);
					} else {
						// The type of every card that is neither a land nor a creature is
						// overwritten with "其他", and this change lands on the shared card object.
						card.type = "其他";
						setCardsForDeck(colorCards, 2);
					}
				}
				
				JSONArray ja = new JSONArray();
				JSONObject c = null;
				int m = 0;
				for(int i=0; i<3; i++){
					tmpCards = colorCards.get(i);
					int size = tmpCards.size();
					for (int j = 0; j < size; j++) {
						card = tmpCards.get(j);
						c = new JSONObject();
						c.put("id", card.id);
						c.put("position", "主牌");
						c.put("tag", card.type);
						c.put("cid", card.id);
						if (TextUtils.isEmpty(card.cName)) {
							c.put("name", card.eName);
						} else {
							c.put("name", card.cName);
						}
						c.put("size", card.size);
						// cardIds gets each id repeated size times, with a trailing space.
						for (m = 0; m < card.size; m++)
							cardIds += card.id + " ";
						if (c != null) {
							ja.put(ja.length(), c);
						}
					}
					tmpCards.clear();
				}
				colorCards.clear();
				cards = ja.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}
	
	/**
	 * Adds the field card to bucket i, or raises the size of the entry that already has its id.
	 * The caller must point card at the pick first.
	 */
	private void setCardsForDeck(SparseArray<List<MyMagicCard>> colorCards,
			int i) {
		int j;
		int size = colorCards.get(i).size();
		boolean isHas = false;
		int position = 0;
		for (j = 0; j < size; j++) {
			if (colorCards.get(i).get(j).id == card.id) {
				isHas = true;
				position = j;
			}
		}
		if (isHas) {
			colorCards.get(i).get(position).size += 1;
		} else {
			card.size = 1;
			colorCards.get(i).add(card);
		}

	}
	
	/**
	 * Sends the token, class "magic", draftStr and deck.score as form fields on a new thread, and
	 * only when the device reports a connection. Failures are only printed.
	 */
	public void postDraft(final String token){
		try{
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("clazz");
			keys.add("data");
			keys.add("score");
			values.add(token);
			values.add("magic");
			values.add(draftStr);
			values.add(String.valueOf(deck.score));
			if(NetStateUtils.isConnected(context)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The response is read, but nothing is done with it.
							String data = NetworkTool.post(Config.host("https://www.draftserver.example/") + "draft/data", keys, values);
							if(!TextUtils.isEmpty(data)){
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expands JSON in the shape getDeckCards writes into ids repeated by size, space-separated and
	 * trimmed. Null, empty or unparsable data gives "".
	 */
	public String getCardIds(String data){
		cardIds = "";
		if (data != null && data.length() != 0) {
			try {
				JSONArray ja = new JSONArray(data);
				if (ja != null && ja.length() > 0) {
					JSONObject jo;
					int m;
					int length = ja.length();
					for (int i = 0; i < length; i++) {
						jo = ja.optJSONObject(i);
						for (m = 0; m < jo.optInt("size"); m++)
							cardIds += jo.optInt("id") + " ";
					}
					cardIds = cardIds.trim();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cardIds;
	}
}
