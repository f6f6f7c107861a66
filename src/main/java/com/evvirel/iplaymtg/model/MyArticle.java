/*
 * Models a news article and acts as its data access layer. Local reads and writes go to the
 * article table through the shared IplaymtgDB, coordinated by its isLocked flag and waitForLock.
 * Remote calls fetch JSON through NetworkTool and fill new MyArticle or ArticleComment objects.
 * Every instance comes from the Context constructor, which binds the database and resolves the
 * image directory. Comment lists mix real comments (type 1) with header rows (type 2 for the liked
 * section, 3 for the latest) that carry a negative aid and no text.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyArticle {
	public static final String default_img_small = "img/article/article_default_small.png";
	public static final String default_img_big = "img/article/article_default_big.png";
	public String imgdir = "/img/article";
	public int id;
	public String title;
	public boolean isHead;
	public int sid;
	public String source;
	public int own;
	public String author;
	public int dateline;
	public String content;
	public String img;
	public int replies;
	public String module;
	public String position;
	public String type;
	public String game;
	/**
	 * One comment or header row; type 1 is a real comment, while 2 and 3 are section headers with
	 * no message, as set by the comment loaders below.
	 */
	public class ArticleComment {
		public long dateline;
		public int aid;//评论的ID
		public int rid;//文章ID
		public int uid;
		public String userName;
		public String userImg;
		public String userGroup;
		public int userC;
		public String msg;
		public int type;
		public int supported;
		public String remark;
		public int support_number;
		public String quote_msg;
		public String quote_user;
		public boolean has_quote;
		/**
		 * Splits msg, which must be set, into quote_user, quote_msg and the remaining reply. For
		 * "[quote]u 发表于 t\nhi[/quote] ok", p is 0, and the user part runs from p+7 (past the
		 * 7-character opening tag) to the newline after 发表于; it is cut before 发表于 to give "u".
		 * quote_msg becomes "hi", and msg becomes "ok", the text after the 8-character closing
		 * tag. Without 发表于, quote_user is empty and the whole quoted body becomes quote_msg.
		 */
		public void parseQuote() {
			int p = msg.indexOf("[quote]");
			if (p < 0 || msg.indexOf("[/quote]", p) < 0)
				has_quote = false;
			else {
				has_quote = true;
				int q = msg.indexOf("发表于", p);
				int r = msg.indexOf("[/quote]", p);
				if (q > 0) {
					q = msg.indexOf("\n", q);
					quote_user = msg.substring(p + 7, q);
					quote_user = quote_user.substring(0, quote_user.indexOf("发表于")).trim();
					quote_msg = msg.substring(q + 1, r).trim();
				} else {
					quote_user = "";
					quote_msg = msg.substring(p + 7, r).trim();
				}
				msg = msg.substring(r + 8).trim();

			}
		}
		
	}
	public int category;

	private IplaymtgDB mIplaymtgDB;
	private Context mContext;
	/**
	 * Like threshold shared by all instances; getArticleCommentNew overwrites it from each
	 * response and compares every comment's likes against it.
	 */
	public static int hotnum = 5;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isHead() {
		return isHead;
	}

	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public static int getHotnum() {
		return hotnum;
	}

	public static void setHotnum(int hotnum) {
		MyArticle.hotnum = hotnum;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getOwn() {
		return own;
	}

	public void setOwn(int own) {
		this.own = own;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public IplaymtgDB getIplaymtgDB() {
		return mIplaymtgDB;
	}

	public void setIplaymtgDB(IplaymtgDB iplaymtgDB) {
		this.mIplaymtgDB = iplaymtgDB;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public String getImgdir() {
		return imgdir;
	}

	public void setImgdir(String imgdir) {
		this.imgdir = imgdir;
	}

	public static String getDefaultImgSmall() {
		return default_img_small;
	}

	public static String getDefaultImgBig() {
		return default_img_big;
	}

	/**
	 * Prefixes imgdir with external storage plus an iplaymtg folder when that storage is mounted,
	 * and with the app's private files directory otherwise, so "/img/article" becomes, for
	 * example, "<external>/iplaymtg/img/article". Loaders build one instance per row, which
	 * repeats this work each time.
	 */
	public MyArticle(Context context) {
		mContext = context;
		mIplaymtgDB = IplaymtgDB.getInstance(mContext);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = mContext.getFilesDir().getPath() + imgdir;
		}
	}
	/**
	 * Reads up to size articles of one module and position, newest dateline first, without taking
	 * the lock itself. It returns null when waitForLock returns true, and on an exception it
	 * returns the articles read so far.
	 */
	public List<MyArticle> getLocalArticleList(String module,String postion,int size){
		List<MyArticle> listArticle=new ArrayList<MyArticle>();
		try {
			if (mIplaymtgDB.isLocked) {
				boolean wLock = mIplaymtgDB.waitForLock();
				if (wLock) {
					return null;
				}
			}
			String sql = "select * from article where module = ? and position = ? order by dateline desc limit "+size;
			Cursor c = mIplaymtgDB.db.rawQuery(sql, new String[]{module,postion});
			while (c.moveToNext()) {
				MyArticle article = new MyArticle(mContext);
				// Column 0 is skipped; columns 1 to 14 follow insert's column order, and the
				// fields insert escapes with sqliteEscape are restored with sqliteRegain.
				article.id = c.getInt(1);
				article.title = IplaymtgDB.sqliteRegain(c.getString(2));
				article.sid = c.getInt(3);
				article.source = c.getString(4);
				article.own = c.getInt(5);
				article.author = IplaymtgDB.sqliteRegain(c.getString(6));
				article.dateline = c.getInt(7);
				article.content = IplaymtgDB.sqliteRegain(c.getString(8));
				article.img = IplaymtgDB.sqliteRegain(c.getString(9));
				article.replies = c.getInt(10);
				article.module = c.getString(11);
				article.position = c.getString(12);
				article.type = c.getString(13);
				article.game = c.getString(14);
			
				listArticle.add(article);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listArticle;
	}
	
	/**
	 * Maps a URL to a local file by its last path segment, so "a/b/c.jpg" becomes imgdir +
	 * "/c.jpg".
	 */
	public String getImgPath(String url) {
		String[] strs = url.split("/");
		String fileImgName = imgdir + "/" + strs[strs.length - 1];
		return fileImgName;
	}
	

	// 插入数据
	public void insert(String module, String position) {
		// Gives up without inserting when waitForLock returns true; otherwise it holds isLocked
		// across the lookup and the insert and clears it on both paths.
		if (mIplaymtgDB.isLocked) {
			boolean wLock = mIplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}
		mIplaymtgDB.isLocked = true;
		// An article already stored under the same aid and module is left as it is, so repeated
		// calls do not add duplicate rows.
		String select = "select * from article where aid=? and module=?";
		Cursor query = mIplaymtgDB.db.rawQuery(select,	new String[] { id + "",module });
		if (query.moveToNext()) {
			query.close();
			mIplaymtgDB.isLocked = false;
		} else {
			String sql = "insert into article(aid,title,sid,source,own,author,dateline,content,img,replies,module,position,type,game) "
					+ " values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";
			// sid, source and own are written as the constants 0, "1" and 0, not from this
			// object's fields.
			mIplaymtgDB.db.execSQL(sql,
					new Object[] { id, IplaymtgDB.sqliteEscape(title), 0, "1", 0, IplaymtgDB.sqliteEscape(author),
							dateline,IplaymtgDB.sqliteEscape(content), IplaymtgDB.sqliteEscape(img), replies, module, position,type,game});
			query.close();
			mIplaymtgDB.isLocked = false;
		}

	}

	 
	// 删除某个module的所有数据，并清理图片目录
	public void deleteOldArticle(String module) {
		// Deletes every article of the module under the lock, then releases the lock before
		// pruning the image directory through FileManager.cleanDir.
		if (mIplaymtgDB.isLocked) {
			boolean wLock = mIplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}
		mIplaymtgDB.isLocked = true;
		String sql = "delete from article where module = ?";
		mIplaymtgDB.db.execSQL(sql, new Object[] { module });
		mIplaymtgDB.isLocked = false;
		FileManager.cleanDir(imgdir, 20, 0.5);
	}
	/**
	 * Fetches up to 20 articles for module number position, passing time and token as query
	 * values. Each entry is a JSON array read by index: 0 id, 1 title, 2 dateline, 3 author, 4
	 * replies, 7 img, and 8 for both type and game. A non-numeric id, dateline or replies throws
	 * in Integer.valueOf, and the catch then returns the articles parsed before it.
	 */
	public List<MyArticle> getArticleListNew(long time,String token,int position){
		String data;
		JSONObject jso;
		List<MyArticle> listArticle=new ArrayList<MyArticle>();
		try{
			String url=String.format(Config.host("http://www.cardcamp.example/") + "article/list?timestamp=%s&token=%s&size=20&module=%d&version=310",time,token,position);
			NetworkTool netTool=new NetworkTool(mContext);
			data=netTool.getContent(url);
			jso=new JSONObject(data);
			JSONArray ja=jso.getJSONArray("articles");
			JSONArray jsa;
			for(int i=0;i<ja.length();i++){
				MyArticle article = new MyArticle(mContext);
				jsa=ja.optJSONArray(i);
				article.id=Integer.valueOf(jsa.optString(0));
				article.title=jsa.optString(1);
				article.author=jsa.optString(3);
				article.dateline=Integer.valueOf(jsa.optString(2));
				article.img=jsa.optString(7);				  
				article.replies=Integer.valueOf(jsa.optString(4));
				article.type=jsa.optString(8);
				article.game=jsa.optString(8);
				listArticle.add(article);
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
		return listArticle;
		
	}
	//获得文章的url
	public String getArticleInfo(int id){
		// Fills this object's source, sid, replies, title, img and position from the response's
		// article object and returns its url. On failure it keeps the fields filled so far and
		// returns an empty string.
		String url,data;
		JSONObject jso;
		String turl="";
		try{
			url=Config.host("http://legacy.cardhub.example/") + "app/api/article.php?action=getArticleInfo&id="+id;
			data=NetworkTool.getContent(url);
			jso=new JSONObject(data);
			jso=jso.getJSONObject("article");
			this.source=jso.optString("source");
			this.sid=jso.optInt("sid");
			this.replies=jso.optInt("replies");
			this.title=jso.optString("title");
			this.img=jso.optString("img");
			this.position=jso.optString("position");
			turl=jso.optString("url");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return turl;
		
	}


	public String getArticleUrl() {
		return Config.host("http://legacy.cardhub.example/") + "app/api/article.php?action=getArticle&id=" + id + "&replies="+replies;
		
	}

	/**
	 * Asks the server how many new articles a module has, sending the highest local id for the
	 * list position and for the other positions. It returns 0 when waitForLock returns true or on
	 * any failure, and it caps the count at 20, so a reply of "35" yields 20.
	 */
	public int getUpdate(String module) {
		int maxList = 0;
		int maxCarousel = 0;
		String data;
		int count = 0;
		try {
			if (mIplaymtgDB.isLocked) {
				boolean wLock = mIplaymtgDB.waitForLock();
				if (wLock) {
					return count;
				}
			}
			String sql = "select position, max(id) from article where module = ? group by position";
			Cursor c = mIplaymtgDB.db.rawQuery(sql, new String[] { module });
			while (c.moveToNext()) {
				// Any position other than "list" counts as carousel; when several such positions
				// exist, the last row read sets maxCarousel.
				if (c.getString(0).equals("list")) {
					maxList = c.getInt(1);
				} else {
					maxCarousel = c.getInt(1);
				}
			}
			c.close();
			
			String url = Config.host("http://legacy.cardhub.example/") + "app/api/article.php?action=getAppArticleUpdateNumber&module="
					+ module + "&maxList=" + maxList + "&maxCarousel="+ maxCarousel;
			data = NetworkTool.getContent(url);
			count=Integer.parseInt(data.trim());
			if(count>20)
				count=20;
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	//attention: Artid是文章id，不是评论id
	public List<ArticleComment> getArticleCommentNew(int Artid,String token,int page,int supportnum){
		
		// Loads one page of comments for article Artid, or an empty list when neither mobile nor
		// wifi is connected. On page 0, a type 2 header (aid -1) goes before the first comment
		// with more likes than hotnum. When supportnum exceeds hotnum, a type 3 header (aid -2)
		// goes before the first comment with fewer likes. With hotnum 5 and likes 9, 7 and 2, the
		// headers land before 9 and before 2; exactly 5 likes triggers neither.
		List<ArticleComment> listComment=new ArrayList<ArticleComment>();
		ArticleComment comment;
		JSONObject jso,jo,commentExt;
		JSONArray ja;
		boolean isFirstHot=true,isFisrtNew=true;
		ConnStatus connStatus=new ConnStatus(mContext);
		if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
			NetworkTool netTool;
			try{
				// Side effect: this article's type is reset to "new" unless it already reads
				// "popular".
				if(type==null||!type.equals("popular"))
					type="new";
				String url=String.format(Config.host("http://www.cardcamp.example/") + "article/%d/comments?token=%s&page=%s",Artid,token,page);
				netTool=new NetworkTool(mContext);
				String data=netTool.getContent(url);
				if(!TextUtils.isEmpty(data)){
					jso=new JSONObject(data);
					if (jso.optBoolean("success")) {
						hotnum=jso.optInt("likes");
						ja=jso.optJSONArray("comments");
						for(int i=0;i<ja.length();i++){
							comment=new ArticleComment();
							jo=ja.getJSONObject(i);
							comment.support_number=jo.optInt("likes");
							comment.remark=jo.optString("remark");
							if(comment.support_number>hotnum&&isFirstHot&&page==0){
								ArticleComment hotTitle=new ArticleComment();
								hotTitle.type=2;
								hotTitle.aid=-1;
								listComment.add(hotTitle);
								isFirstHot=false;
							}
							if(comment.support_number<hotnum&&isFisrtNew&&supportnum>hotnum){
								ArticleComment newTitle=new ArticleComment();
								newTitle.type=3;
								newTitle.aid=-2;
								listComment.add(newTitle);
							isFisrtNew=false;
							}		
							comment.type=1;///type指的是显示类型，1为正常内容，2为最赞标题，3为最新标题
							comment.rid=jo.optInt("article");
							comment.msg=jo.optString("content");
							comment.uid=jo.optInt("user");
							commentExt=jo.optJSONObject("userExt");
							// A comment without userExt throws here, and the catch returns the
							// rows built so far.
							comment.userC=commentExt.optInt("credits");
							comment.aid=jo.optInt("id");
							comment.userName=jo.optJSONObject("userExt").optString("username");
							comment.dateline=jo.optInt("created");
							comment.userImg=jo.optJSONObject("userExt").optString("head");
							
							// Text with an inline quote block goes through parseQuote. Otherwise a
							// type 2 comment takes its quote from commentExt's content, stripped
							// by parseQuoteMsg2, and its quoted user from someoneExt.
							if(comment.msg.indexOf("[quote]")<0){
								if(jo.optInt("type")==2){
									commentExt=jo.optJSONObject("commentExt");
									if(commentExt!=null){
										String beComment=commentExt.optString("content");
										comment.has_quote=true;
										if(beComment!=null){
											comment.quote_msg=parseQuoteMsg2(beComment);
										}
										else{
											comment.quote_msg="";
										}
										comment.quote_user=jo.optJSONObject("someoneExt").optString("username");
									}
									else{
										comment.has_quote=false;
									}
								}
								else{
									comment.has_quote=false;
								}
							}
							else{
								comment.parseQuote();
								
							}
							listComment.add(comment);
						}
					}
				}
				}
			catch(Exception e){
				e.printStackTrace();
			}

		}
		return listComment;
	}
	
	/**
	 * Loads a page from the endpoint that splits comments into hot and normal sections. On page 0,
	 * it adds a type 2 header holding hotCommentsCount (only when that count is positive), then
	 * the hot comments, then a type 3 header holding normalCommentsCount. Every page appends the
	 * normal comments and skips the entries jsonComment rejects. Like getArticleCommentNew, it
	 * resets this article's type and returns an empty list when offline.
	 */
	public List<ArticleComment> getArticleCommentComment(int Artid,String token,int page,int supportnum){
		List<ArticleComment> listComment=new ArrayList<ArticleComment>();
		ArticleComment comment;
		JSONObject jso;
		ConnStatus connStatus=new ConnStatus(mContext);
		if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
			NetworkTool netTool;
			try{
				if(type==null||!type.equals("popular"))
					type="new";
				String url=String.format(Config.host("http://www.cardcamp.example/") + "article/%d/comments/common?token=%s&page=%s",Artid,token,page);
				netTool=new NetworkTool(mContext);
				String data=netTool.getContent(url);
				if(!TextUtils.isEmpty(data)){
					jso=new JSONObject(data);
					if (jso.optBoolean("success")) {
						if(page==0){
							int hotNum = jso.optInt("hotCommentsCount", 0);
							if (hotNum > 0) {
								comment = new ArticleComment();
								comment.type = 2;
								comment.aid = -1;
								comment.support_number = hotNum;
								listComment.add(comment);
							}
							JSONArray hja=jso.optJSONArray("hotComments");
							for (int i = 0, hlength=hja.length(); i < hlength; i++) {
								comment = jsonComment(hja, i);
								if(comment!=null)
									listComment.add(comment);
							}
						}
						if(page==0){
							int normalNum = jso.optInt("normalCommentsCount",
									0);
							comment = new ArticleComment();
							comment.type = 3;
							comment.aid = -1;
							comment.support_number = normalNum;
							listComment.add(comment);
						}
						JSONArray nja=jso.optJSONArray("normalComments");
						for (int i = 0, nlength=nja.length(); i < nlength; i++) {
							comment = jsonComment(nja, i);
							if(comment!=null)
								listComment.add(comment);
						}
						
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return listComment;
		
	}
	
	/**
	 * Converts entry i into a type 1 comment, or returns null when the entry has no comment or
	 * user object, or when the comment's type is 3, the type supportComment posts. supported
	 * becomes 1 when liked is true. Quotes are handled as in getArticleCommentNew, but the quoted
	 * text comes from sComment and the user from someone, defaulting to 营地用户.
	 */
	private ArticleComment jsonComment(JSONArray ja, int i)throws JSONException {
		JSONObject commentExt;
		JSONObject jo;
		JSONObject userExt;
		JSONObject sCommentExt;
		int p;
		ArticleComment comment = new ArticleComment();
		jo = ja.getJSONObject(i);
		comment.type = 1;
		comment.supported = jo.optBoolean("liked", false)?1:0;
		if (jo.isNull("comment"))
			return null;
		commentExt = jo.optJSONObject("comment");
		comment.support_number = commentExt.optInt("likes");
		comment.remark = commentExt.optString("remark");
		comment.rid = commentExt.optInt("article");
		comment.msg = commentExt.optString("content").trim();
		comment.uid = commentExt.optInt("user");
		comment.aid = commentExt.optInt("id");
		comment.dateline = commentExt.optInt("created");
		if (jo.isNull("user"))
			return null;
		if (commentExt.optInt("type") == 3)
			return null;				
		userExt = jo.optJSONObject("user");
		comment.userC = userExt.optInt("credits");
		comment.userName = userExt.optString("username");
		comment.userImg = userExt.optString("head");
		p = comment.msg.indexOf("[quote]");
		if (p < 0) {
			if (commentExt.optInt("type") == 2) {
				sCommentExt = jo.optJSONObject("sComment");
				if (sCommentExt != null) {
					String beComment = sCommentExt.optString("content");
					comment.has_quote = true;
					if (beComment != null) {
						comment.quote_msg = parseQuoteMsg2(beComment);
					} else {
						comment.quote_msg = "这条评论去太空遨游了";
					}
					if (jo.isNull("someone"))
						comment.quote_user = "营地用户";
					else
						comment.quote_user = jo.optJSONObject("someone")
								.optString("username", "营地用户");

				} else {
					comment.has_quote = false;
				}
			} else {
				comment.has_quote = false;
			}
		} else {
			comment.parseQuote();						
		}
			
		
		return comment;
	}


	/**
	 * Posts a like to comment/send as a type 3 entry with empty content; the aid argument is sent
	 * as article and uid as comment. It returns the response's success flag, or false when
	 * offline, on an empty reply or on failure.
	 */
	public boolean supportComment(int aid,String token,int uid){
		String url,data;
		JSONObject jso;
		boolean result=false;
		ConnStatus connStatus=new ConnStatus(mContext);
		if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
			List<String> keys=new ArrayList<String>();
			List<String> values=new ArrayList<String>();
			NetworkTool netTool;
			try{
				keys.add("content");
				keys.add("article");
				keys.add("comment");
				keys.add("type");
				keys.add("token");
				values.add("");
				values.add(aid+"");
				values.add(uid+"");
				values.add("3");
				values.add(token);
				url=Config.host("http://www.cardcamp.example/") + "comment/send";
				netTool=new NetworkTool(mContext);
				data=netTool.post(url, keys, values);
				if(!TextUtils.isEmpty(data)){
					jso=new JSONObject(data);
					result=jso.optBoolean("success");
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Trims content and returns false without a request when nothing remains. Otherwise it posts
	 * token, content, article, type and comment to comment/send, logs the raw reply and returns
	 * its success flag, or false when offline or on failure.
	 */
	public boolean commentArticle(String token,int article,int type,int comment,String content){
		ArticleComment addcomment;
		JSONObject jso;
		String url,data;
		List<String> keys;
		List<String> values;
		NetworkTool netTool;
		boolean result=false;
 		ConnStatus connStatus=new ConnStatus(mContext);
		if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
			content=content.trim();
			if(content==null||content.length()==0)
				return result;
			addcomment=new ArticleComment();
			try{
				keys=new ArrayList<String>();
				values=new ArrayList<String>();
				keys.add("token");
				values.add(token);
				keys.add("content");
				values.add(content);
				keys.add("article");
				values.add(Integer.toString(article));
				keys.add("type");
				values.add(Integer.toString(type));
				keys.add("comment");
				values.add(Integer.toString(comment));
				url=Config.host("http://www.cardcamp.example/") + "comment/send";
				netTool=new NetworkTool(mContext);
				data=netTool.post(url, keys, values);
				if(!TextUtils.isEmpty(data)){
					Log.i("iplaymtg",data);
					jso=new JSONObject(data);
					result=jso.optBoolean("success");
				}
				
		}catch(Exception e){
			e.printStackTrace();
		}
			
		}
		return result;
		
	}
	/**
	 * Returns the trimmed text after the first closing quote tag when msg has an opening tag, and
	 * msg unchanged otherwise; "[quote]x[/quote] reply" becomes "reply". Callers store the result
	 * as quote_msg, so a quoted comment is shown without its own nested quote.
	 */
	public String parseQuoteMsg2(String msg) {

		int p = msg.indexOf("[quote]");
		int q;
		int r;
		if (p >= 0) {

			q = msg.indexOf("发表于", p);
			r = msg.indexOf("[/quote]", p);
			if (q > 0)
				q = msg.indexOf("\n", p);

			msg = msg.substring(r + 8).trim();

		}
		return msg;

	}
	
}
