/*
 * Shows cards found by an SQL string or a local name search, and lets the user add or remove
 * copies of each card in the main deck or sideboard of the deck named by the deckId extra. On
 * creation the deck's stored card JSON is parsed into deckItems, which then serves as the working
 * copy: the adapter reads each row's counts from it, and the add and subtract buttons change it
 * through optCard and updateDeckItems. saveDeckItems writes deckItems back to the deck as JSON
 * plus a color string. It runs before a card's detail page opens, on back, on the cancel button
 * and in onDestroy.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagicSearchResultForDeckActivity extends Activity {
    /**
     * One deck entry per card id, holding separate main-deck and sideboard counts; type holds one
     * of the labels Creature, Land or Other, and every construction in this class passes null for
     * notfound.
     */
    private static class DeckItem {

        private int id;
        private MyMagicCard card;
        private int main_number=0;
        private int side_number=0;
        private String type;
        private String notfound;

        public DeckItem(int id,int main_number,int side_number,String type,MyMagicCard card,String notfound ){
            this.card = card;
            this.id = id;
            this.main_number = main_number;
            this.side_number = side_number;
            this.type = type;
            this.notfound = notfound;
        }
    }

	private RelativeLayout page;
	private TextView setNameView;
	private SearchView searchView;
	private SlideListView listView;
    private String queryString, cardSet,sql,format;
    private MyMagicCard magicCard;
    private MyMagicDeck magicDeck;
    private MyAdapter myAdapter;
    /**
     * Ids of listCard in list order, passed with the tapped index to the detail page; rebuilt
     * whenever listCard is replaced.
     */
    private int[] cids;
    private int screenWidth,uid,deckId;
    private boolean isNight;
    private MyMagicSet magicSet;
    private Context context;
    private List<MyMagicCard> listCard;
    private View dividerView;
    private List<DeckItem> deckItems = new ArrayList<DeckItem>();
    private String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_card_list);
		setViews();
		initData();
	}
	
	/**
	 * Runs after setViews, so searchView and dividerView already exist here, while listCard, cids
	 * and myAdapter are created here.
	 */
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		queryString = bundle.getString("queryString", "");
		cardSet = bundle.getString("cardSet", "");
		sql = bundle.getString("sql", "");
		format = bundle.getString("format", "");
		deckId = bundle.getInt("deckId", 0);
		// finish() only schedules closing, so the rest of this method still runs with deckId 0;
		// onDestroy then skips saving for it.
		if(deckId == 0) finish();
		
		SharedPreferences sp = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        screenWidth = sp.getInt("screenWidth", 720);
        isNight = sp.getBoolean("isNight", false);
        uid = sp.getInt("userId", 0);
        userName=sp.getString("userName", "iplaymtg");
        
        context = MagicSearchResultForDeckActivity.this;
        magicSet = new MyMagicSet(context);
        magicCard = new MyMagicCard(context);
        magicDeck = new MyMagicDeck(context);
        
        // A non-empty sql extra takes priority over the query text, and the search bar is hidden
        // because typing could not change that result.
        if (sql!=null && sql.length()!=0)  {
		    listCard = magicCard.query(sql);
		    searchView.setVisibility(View.GONE);
		    dividerView.setVisibility(View.GONE);
		} else if (queryString!=null && queryString.length()!=0) {
		    // 本地
		    listCard = magicCard.selectLocalCardList(queryString, format, cardSet, 0, 100);
		} else {
		    // With neither input, the list starts empty and shows the empty view attached below.
		    listCard = new ArrayList<MyMagicCard>();
		}
		int size = listCard.size();
		cids = new int[size];
		for (int i=0; i<size; i++) cids[i] = listCard.get(i).id;
		
		// Must come before the adapter is set, because getView looks up each card's counts in
		// deckItems.
		setDeckItems();
		
		listView = (SlideListView) findViewById(R.id.cardList);
		listView.init(234);
        myAdapter = new MyAdapter(MagicSearchResultForDeckActivity.this);
        listView.setAdapter(myAdapter);
        RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
        ImageView noItemImage = (ImageView) noItemRL.findViewById(R.id.no_item_img);
        ViewGroup parentView = (ViewGroup) listView.getParent();
        parentView.addView(noItemRL);
        listView.setEmptyView(noItemRL);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While a row is slid open, a tap only clears that state and is consumed instead
				// of opening the card.
				if (listView.activeView != null) {
				    listView.activeView = null;
				    return;
				}
				
				MyMagicCard card = listCard.get(position);
				// Rows with a negative id are not opened.
				if (card.id<0) return;
				
				// Edits are stored before leaving, so the deck saved under deckId already holds
				// the counts changed on this screen.
				saveDeckItems();
				
				Bundle magicCardBundle = new Bundle();
				magicCardBundle.putInt("id", card.id);
				magicCardBundle.putInt("index", position);
				magicCardBundle.putIntArray("cids", cids);
				magicCardBundle.putInt("cardfrom", 2);
				
				Intent magicCardIntent = new Intent(MagicSearchResultForDeckActivity.this, MagicCardActivity.class);
				magicCardIntent.putExtras(magicCardBundle);
				startActivity(magicCardIntent);
			}
        	
        });
        
        if (isNight) {
        	page.setBackgroundColor(Config.NIGHT_BG_ACT);
        	listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
        	listView.setDividerHeight(2);
        	dividerView.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
        }
	}

	@Override
    public void onBackPressed() {
		// The save still takes effect after the default back handling, since finishing an activity
		// is asynchronous.
		super.onBackPressed();
		saveDeckItems();
		finish();
		return;
    }	
	
	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		// setViews runs before initData, so it reads isNight and queryString itself.
		isNight = getSharedPreferences("iplaymtg", MODE_PRIVATE).getBoolean("isNight", false);
		queryString = this.getIntent().getExtras().getString("queryString", "");
		ImageView cancel = (ImageView) findViewById(R.id.magic_cards_detail_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	saveDeckItems();
                finish();
            }
        });

		setNameView = (TextView) findViewById(R.id.setName);
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");
		setNameView.setText("搜索结果");
		
		ImageButton imageButtonLeft = (ImageButton) findViewById(R.id.searchButton);
		imageButtonLeft.setVisibility(View.GONE);

	    //设置搜索栏
	    searchView = (SearchView) findViewById(R.id.searchView);
	    searchView.setSubmitButtonEnabled(true);
	    // Looks up the platform's internal search text and icon views by resource name so their
	    // color and image can be changed.
	    int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
	    TextView textView = (TextView)searchView.findViewById(searchTextId);
		if (isNight) {
			textView.setTextColor(Config.NIGHT_TXT_COLOR);
		} else {
			textView.setTextColor(Color.BLACK);
		}
	    //设置搜索图标
	    int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
	    ImageView icon = (ImageView)searchView.findViewById(search_mag_icon_id);
	    icon.setImageResource(R.drawable.nav_search_btn_blue);
	    
	    // The initial query is set before the listener is attached, so it does not start a search
	    // before listCard and myAdapter exist.
	    searchView.setQuery(queryString, false);
	    searchView.clearFocus();
	    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			public boolean onQueryTextChange(String s) {
				String queryString = searchView.getQuery().toString();
				//根据条件变化更新查询结果列表
				if (queryString.length() == 0) {
					listCard.clear();
					myAdapter.notifyDataSetChanged();
				} else {
					// Every keystroke reruns the local search, capped at 100 results, and rebuilds
					// cids to match the new list.
					listCard = magicCard.selectLocalCardList(queryString, format, cardSet, 0, 100);
					cids = new int[listCard.size()];
					for (int i=0; i<cids.length; i++) cids[i] = listCard.get(i).id;
				    myAdapter.notifyDataSetChanged();
				}
				return true;
			}

			public boolean onQueryTextSubmit(String s) {
	            // Submitting only hides the keyboard, because results are already refreshed on
	            // each text change.
	            searchView.clearFocus();
				return true;
			}
	    });
	    dividerView = findViewById(R.id.magic_dv1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Saves again on teardown, but only for a real deck id.
		if (deckId>0) saveDeckItems();
	}
	
	private String getType(MyMagicCard card){
        String type;
  	  // Checked in this order, so a type containing both marks is labelled Creature.
  	  if (card.type.contains("生物")) {
			type = "Creature";
		} else if (card.type.contains("地")) {
			type = "Land";
		} else {
			type = "Other";
		}
  	  return type;
    }
	
	@SuppressLint("DefaultLocale")
	private void setDeckItems(){
		deckItems.clear();
		magicDeck.id = deckId;
		// The parse below reads magicDeck.cards as it stands after this call.
		magicDeck.getLocalDeckMine(deckId, uid, 2);
		
		try {
			// Reset because the loop rebuilds the sideboard total from the stored entries.
			sub_card_number = 0;
			JSONArray ja = new JSONArray(magicDeck.cards);
			if (ja != null) {
				int jc = ja.length();
				for (int ji = 0; ji < jc; ji++) {
					JSONObject jo = ja.getJSONObject(ji);
					if (ja == null)
						continue;
					else {
						MyMagicCard card = new MyMagicCard(context);
						int amount = jo.optInt("size");
						// When no local record exists for the cid, the card keeps the id, name and
						// tag stored in the deck JSON.
						boolean hasCard = card.getLocalCard(jo.optInt("cid"));
						String pos = jo.optString("position");
						if (!hasCard) {
							card.id = jo.optInt("cid");
							card.cName = jo.optString("name");
							card.type = jo.optString("tag");
						}

						// Stored entries for one cid can appear twice, once per position; a second
						// entry fills the other count of the existing DeckItem instead of adding a
						// duplicate.
						int count = deckItems.size();
						int position = 0;
						for (; position < count; position++) {
							if (deckItems.get(position).id != card.id)
								continue;
							// Any position other than "主牌" is stored as a sideboard count.
							if (pos.equals("主牌")) {
								deckItems.get(position).main_number = amount;
							} else {
								deckItems.get(position).side_number = amount;
							}
							break;
						}
						if (position == count) {
							if (pos.equals("主牌"))
								deckItems.add(new DeckItem(card.id, amount, 0,getType(card), card, null));
							else
								deckItems.add(new DeckItem(card.id, 0, amount,getType(card), card, null));
							}
						// Only entries marked "备牌" add to the sideboard total that optCard checks
						// against 15.
						if (jo.optString("position").equals("备牌")) {
							sub_card_number += amount;
							}
					}
				}
			}
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	
	private int tmp_main_number= 0;
	private int tmp_side_number = 0;
	
	/**
	 * Sets tmp_main_number and tmp_side_number to the counts of the last entry matching id, or 0
	 * and 0 if none matches; getView reads them right after calling.
	 */
	private void getDeckItemInfo(int id) {
		int count = deckItems.size();
		tmp_main_number = 0;
		tmp_side_number = 0;
		for (int i = 0; i < count; i++) {
			DeckItem ei = deckItems.get(i);
			if (ei.card.id == id) {
				tmp_main_number = ei.main_number;
				tmp_side_number = ei.side_number;
			}
		}
	}
	
	/**
	 * Running sideboard total shared by every row, kept in step by optCard.
	 */
	private int sub_card_number;
	
	private void updateDeckItems(MyMagicCard card,int main_number,int side_number) {
		String type;
		// Applies the four-copy rule again: a card whose type contains "基本地" or whose name
		// contains one of the listed names may exceed 4, and any other card with a total above 4
		// is ignored. For example, a non-exempt card with 3 main and 2 side leaves deckItems
		// unchanged.
		if (card.type.contains("基本地") || card.cName.contains("海岛") || card.cName.contains("平原") || 
				card.cName.contains("沼泽") || card.cName.contains("树林") || card.cName.contains("山脉") || 
				card.cName.contains("无情鼠群") || (main_number + side_number) <= 4 ) {
			
		} else {
			return ;
		}
		if (card.type.contains("生物")) {
			type = "Creature";
		} else if (card.type.contains("地")) {
			type = "Land";
		} else {
			type = "Other";
		}

		int count = deckItems.size();
		int i = 0;
		for (; i < count; i++) {
			DeckItem ei = deckItems.get(i);
			if (ei.card.id != card.id)
				continue;

			// A total of 0 removes the entry; the break right after keeps the loop from using the
			// shifted list.
			if (main_number + side_number == 0)
				deckItems.remove(ei);
			else {
				ei.main_number = main_number;
				ei.side_number = side_number;
				ei.type = type;
			}
			break;
		}
		// No entry with this card id was found, so a new one is appended.
		if (i == count) {
			deckItems.add(new DeckItem(card.id,main_number, side_number,type, card, null));

		}
	}
	
	/**
	 * Turns the Creature, Land or Other label back into the tag text stored in the deck JSON.
	 */
	private String setType(String value) {
		String type;
		if (value.contains("Creature")) {
			type = "生物";
		} else if (value.contains("Land")) {
			type = "地";
		} else {
			type = "其他";
		}
		return type;
	}
	
	private void saveDeckItems() {
		String cardsJson = null;
		String color = "";
		try {
			int count = deckItems.size();
			// Counts entries per color in the order red, black, blue, green, white, matching the
			// letters appended below.
			int colors[] = new int[5];
			JSONArray cs = new JSONArray();
			for (int i = 0; i < count; i++) {
				DeckItem ei = deckItems.get(i);

				if (ei.card.red > 0)
					colors[0]++;
				if (ei.card.black > 0)
					colors[1]++;
				if (ei.card.blue > 0)
					colors[2]++;
				if (ei.card.green > 0)
					colors[3]++;
				if (ei.card.white > 0)
					colors[4]++;

				JSONObject card = null;
				// Each card gives up to two JSON entries, one per position with a positive count,
				// and entries with a non-positive id are skipped.
				if (ei.id > 0) {

					if (ei.main_number > 0) {
						card = new JSONObject();
						card.put("id", ei.card.id);
						card.put("position", "主牌");
						card.put("tag", setType(ei.type));
						card.put("cid", ei.card.id);
						// Falls back to the English name when the Chinese name is empty.
						if (TextUtils.isEmpty(ei.card.cName))
							card.put("name", ei.card.eName);
						else
							card.put("name", ei.card.cName);

						card.put("size", ei.main_number);
					}
					if (card!=null) {
						if (card.toString().length()>0) {
							cs.put(card);
						}
					}
					
					// main and side entries are both kept
					card = null;
					if (ei.side_number > 0) {
						card = new JSONObject();
						card.put("id", ei.card.id);
						card.put("position", "备牌");
						card.put("tag", setType(ei.type));
						card.put("cid", ei.card.id);
						if (TextUtils.isEmpty(ei.card.cName))
							card.put("name", ei.card.eName);
						else
							card.put("name", ei.card.cName);

						card.put("size", ei.side_number);
					}
					
					if (card!=null) {
						if (card.toString().length()>0) {
							cs.put(card);
						}
					}
				}
			}
			
			// Each letter appears once if any entry has that color; for example, one red card and
			// one green card give "RG".
			if (colors[0] > 0) color = color + "R";

			if (colors[1] > 0) color = color + "B";

			if (colors[2] > 0) color = color + "U";

			if (colors[3] > 0) color = color + "G";

			if (colors[4] > 0) color = color + "W";
			
			for (int i=0;i<cs.length();i++) {
				if  (cs.isNull(i)) cs.remove(i);
			}
						
			cardsJson = cs.toString();
		} catch (Exception ex) {
		}

		// Runs even if building the JSON threw, in which case cardsJson is still null and color
		// holds only the letters appended before the failure.
		magicDeck.id = deckId;
		magicDeck.cards = cardsJson;
		magicDeck.color = color;
		
		magicDeck.save(uid, userName);
		
	
	}
	
	/**
	 * Binds each found card to a row showing its names, type, rarity, mana colors and its current
	 * main and side counts, with controls to slide the row, choose a position and change the
	 * count.
	 */
	private class MyAdapter extends BaseAdapter {

    	private LayoutInflater mInflater;
	    public MyAdapter(Context context) {
	    	mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	    	return listCard != null ? listCard.size() : 0;
	    }

	    public Object getItem(int position) {
	    	return listCard != null && listCard.size()>0 && position>=0 && position<listCard.size() ? listCard.get(position) : null;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    @SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        if (convertView == null) {
	        	holder = new ViewHolder();
	        	// Inflated against listView without attaching, so the row gets list layout
	        	// parameters while the adapter returns it.
	        	convertView = mInflater.inflate(R.layout.list_magic_my_card_item_new, listView, false);
	    		holder.cName = (TextView) convertView.findViewById(R.id.cName);
	    		holder.eName = (TextView) convertView.findViewById(R.id.eName);
	    		holder.type = (TextView) convertView.findViewById(R.id.type);
	    		holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
	    		holder.colors = (LinearLayout) convertView.findViewById(R.id.colors);
	    		holder.card_number_select =(TextView) convertView.findViewById(R.id.card_number_select);
	    		holder.card_number =(TextView) convertView.findViewById(R.id.card_number);
	    		
	    		holder.card_pos_main =(ImageView) convertView.findViewById(R.id.card_pos_main);
	    		holder.card_pos_side =(ImageView) convertView.findViewById(R.id.card_pos_side);
	    		holder.card_add =(ImageView) convertView.findViewById(R.id.card_add);
	    		holder.card_subtract =(ImageView) convertView.findViewById(R.id.card_subtract);
	    		
	            convertView.setTag(holder);
	            convertView.setTag(R.id.tag_moving, "move");
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        final MyMagicCard card = (MyMagicCard) getItem(position);
			// The typeface is applied on every bind, for new and recycled rows alike.
			Font.SetTextTypeFace(MagicSearchResultForDeckActivity.this, holder.cName, "MFLangQian_Noncommercial-Regular");
	        if (isNight) {
	        	holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
	        	holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
	        	holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
	        }
	        holder.cName.setText(card.cName);
	        holder.eName.setText(card.eName);
    		holder.type.setText(card.type);
    		holder.rarity.setMyImage(magicSet.getDefaultImgPath(card.rarity, card.cardSet), magicSet.getImgPathNew(card.rarity, card.cardSet), magicSet.getRarityUrl(card.cardSet, card.rarity), null, Config.options);
    		magicSet.setColors(holder.colors, card.mana, screenWidth, "color", card.cardSet);
    		// Fills tmp_main_number and tmp_side_number for this card from deckItems.
    		getDeckItemInfo(card.id);
    		if (tmp_main_number == 0 && tmp_side_number==0) {
    			// A color of 0 is fully transparent, so only one of the two count views shows: the
    			// selection view when the card is absent, the "main | side" text otherwise.
    			holder.card_number_select.setTextColor(Color.rgb(238, 238, 238));
    			// optCard parses this "main | side" text to get the current counts, so this format
    			// has to stay.
    			holder.card_number.setText("0"+" | "+"0");
    			holder.card_number.setTextColor(0);
    		}else{
    			holder.card_number.setText(tmp_main_number+" | "+tmp_side_number);
    			holder.card_number_select.setTextColor(0);
    			holder.card_number.setTextColor(Color.rgb(238, 238, 238));
    		}
    		
    		final View itemView = convertView;
    		holder.card_number.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			    listView.slide(itemView);
    			}
    		});
    		
    		// The alpha of the two position icons is the only record of the chosen position; each
    		// bind resets it to main deck (main 0.6, side 0.0).
    		holder.card_pos_main.setAlpha(0.6f);
    		holder.card_pos_side.setAlpha(0.0f);
    		
    		final ViewHolder holder2 = holder;
    		holder.card_pos_side.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				String pos = "MD";
    				// A hidden side icon means main deck is selected, so a tap switches to
    				// sideboard, and a second tap switches back.
    				if (v.getAlpha() < 0.5) {
    					pos="SB";
					}
    				
    				if (pos.equals("SB")) {
    					holder2.card_pos_main.setAlpha(0.0f);
    					holder2.card_pos_side.setAlpha(0.6f);
					} else {
						holder2.card_pos_main.setAlpha(0.6f);
	    				holder2.card_pos_side.setAlpha(0.0f);
					}
    			}
    		});
    		
    		
    		holder.card_add.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				String pos = "MD";
    				// The side icon's alpha picks the position the add and subtract buttons act
    				// on.
    				if (holder2.card_pos_side.getAlpha() > 0.5)
    					pos = "SB";
    				else
    					pos = "MD";

    				optCard(card, holder2.card_number, holder2.card_number_select,pos, 1);
    			}
    		});
    		
    		holder.card_subtract.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				String pos = "MD";
    				if (holder2.card_pos_side.getAlpha() > 0.5)
    					pos = "SB";
    				else
    					pos = "MD";

    				optCard(card, holder2.card_number, holder2.card_number_select,pos, -1);
    			}
    		});
    		
    		return convertView;
	    }
	    
	    /**
	     * Reads the counts from the row's text, checks the copy limits, then applies delta to the
	     * chosen position in deckItems and on screen. Example: a non-exempt card showing "3 | 0"
	     * with main deck selected and delta 1 becomes "4 | 0"; the next add is refused with the
	     * four-copy toast.
	     */
	    private void optCard(MyMagicCard card,TextView card_number,TextView card_number_select,String pos,int delta){
    		if (card == null || card_number ==null) return;
    		// Splitting "2 | 1" on the bar gives "2 " and " 1", which trim to 2 and 1.
    		String[] names = card_number.getText().toString().split("\\|");
    		int main_number = Integer.parseInt(names[0].trim());
    		int side_number = Integer.parseInt(names[1].trim());
    		
    		
    		// Only adding is blocked here, so a card over the limit can still be reduced.
    		if (!(card.type.contains("基本地") || card.cName.contains("海岛") || card.cName.contains("平原") || 
    				card.cName.contains("沼泽") || card.cName.contains("树林") || card.cName.contains("山脉") || 
    				card.cName.contains("无情鼠群")) && ((main_number + side_number) >= 4) && delta>0) {
    			Toast toast = Toast.makeText(context, "一张牌不能放置超过4张", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
	    		return;
    		} else if (pos.equals("SB") && ((sub_card_number+delta)>15) && delta>0)  {
    			Toast toast = Toast.makeText(context, "备牌不能放置超过15张", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
    		} else if ((!pos.equals("MD") || (main_number + delta) >= 0) && (!pos.equals("SB") || (side_number + delta) >= 0)) {
    		        // Reached when the last copy is removed; for example "0 | 1" on the sideboard
    		        // with delta -1 lowers sub_card_number and removes the card from deckItems.
    		        if ((side_number + main_number + delta) == 0) {
        				if (pos.equals("SB")) {
        					sub_card_number += delta ;
        				} 
        				updateDeckItems(card,0,0);
        				card_number.setText("0"+" | "+"0");
        				card_number.setTextColor(0);
        				card_number_select.setTextColor(Color.rgb(238, 238, 238));
        			} else {
        				// Only sideboard changes move sub_card_number.
        				if (pos.equals("SB")) {
        					side_number += delta;
        					sub_card_number += delta;
        				} else 
        					main_number += delta;
        				updateDeckItems(card,main_number,side_number);
        				card_number.setText(main_number+" | "+side_number);
        				card_number_select.setTextColor(0);
        				card_number.setTextColor(Color.rgb(238, 238, 238));
        			}
    		}
    	} 

	    /**
	     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	     */
	    private final class ViewHolder {
	    	// 处理卡名
	        public TextView cName;
	        
	        // 处理英文名
	        public TextView eName;
	        
	        // 处理type
	        public TextView type;

	        // 处理rarity
	        public MyImageView rarity;
	        
	        // 处理颜色
	        public LinearLayout colors;
	        // 处理 only for select
	        public TextView card_number_select;
	        // 处理 cardnumber
	        public TextView card_number;
	        
	        /**
	         * These two icons' alpha values encode the selected position, read by the add and
	         * subtract listeners.
	         */
	        public ImageView card_pos_main ;
	        public ImageView card_pos_side ;
	        public ImageView card_add ;
	        public ImageView card_subtract ;
	    }
	}

}
