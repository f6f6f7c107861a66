/*
 * Screen for writing a comment or reply on an article, with up to three attached pictures or
 * expression images, then sending it. Images picked from the gallery or the camera are scaled down
 * and kept in two parallel lists, imgItemsList and bitmaps, which the grid adapter shows by shared
 * index; emojiPos marks the one expression entry. Publishing uploads each non-expression picture
 * through UpItems.upLoadFile with the shared handler. The handler joins the uploaded URLs once
 * every entry reaches status 2 and starts the CommentArticle thread. That thread posts the form
 * and reports back to the handler with success or failure messages, so all view changes happen
 * where the handler was created.
 */
package com.evvirel.iplaymtg.view.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.model.UpItems;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import app.util3.AppUtils;
import com.evvirel.iplaymtg.view.AutoHGridView;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.news.AddExpressionActivity.AddExpression;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 评论编辑界面
 */

public class EidtCommentActivity extends Activity implements OnClickListener, AddExpression {

    /**
     * Root layout, used both for night colouring and as the anchor the picture-source popup is
     * shown over.
     */
    private RelativeLayout page;
    private ContainsEmojiEditText comContent;
    private String comment;
    /**
     * Comment kind sent to the server as "type"; 2 marks a reply, which also switches the input
     * hint to "回复<userName>:".
     */
    private int type;
    private TextView publication;
    /**
     * Id of the comment being replied to, -1 when absent from the intent; sent as the "comment"
     * form value.
     */
    private int commentid;
    private SharedPreferences preferences;
    private String token;
    private Context context;
    private TextView title;
    private ImageView cancel;
    private ImageView func_btn1, func_btn4, func_btn5;
    private int artcileId;
    private AutoHGridView gridView;
    private MyImageAdapter adapter;
    private PopupWindow checkImgMenu;
    /**
     * Pending picture entry created when the picture button is pressed; onActivityResult fills and
     * appends this same object, so only one pick can be in progress at a time.
     */
    private UpItems items;
    /**
     * Parallel to bitmaps: index i in both lists describes the same grid cell, so every add and
     * remove must touch both at the same position.
     */
    private ArrayList<UpItems> imgItemsList = new ArrayList<UpItems>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private RelativeLayout errLayout;
    private ImageView errCancel;
    /**
     * Handler message kinds; 0 and 1 are used for a failed and a finished picture upload.
     */
    private final static int notifyData = 3;
    private final static int commentSuccess = 4;
    private final static int commentFaild = 5;
    private boolean isNight = false;
    private String userName = "";

    private Dialog dialog_wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_comment_layout);
        context = this;
        initData();
        initViews();
        setNightState();

    }

    /**
     * Reads the night-mode flag and the launch extras; must run before initViews and
     * setNightState, which read type, userName and isNight.
     */
    private void initData() {
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        Bundle data = this.getIntent().getExtras();
        artcileId = data.getInt("artcileId", 0);
        type = data.getInt("type", 1);

        commentid = data.getInt("commentid", -1);
        if (type == 2) {
            userName = data.getString("userName", "");
        }
        // Registers this activity as the static callback that AddExpressionActivity calls with the
        // chosen expression id.
        AddExpressionActivity.setAddExpression(this);
    }

    /**
     * Binds views and listeners, builds the grid adapter over the shared lists, creates the
     * full-screen picture-source popup and the waiting dialog used while publishing.
     */
    private void initViews() {
        page = (RelativeLayout) findViewById(R.id.page);
        errLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errCancel = (ImageView) findViewById(R.id.error_cancel);
        errCancel.setOnClickListener(this);

        func_btn1 = (ImageView) findViewById(R.id.func_button_1);
        func_btn4 = (ImageView) findViewById(R.id.func_button_4);
        func_btn5 = (ImageView) findViewById(R.id.func_button_5);
        cancel = (ImageView) findViewById(R.id.page_cancel_iv);
        comContent = (ContainsEmojiEditText) findViewById(R.id.edit_comments_et);
        gridView = (AutoHGridView) findViewById(R.id.edit_gridview);
        publication = (TextView) findViewById(R.id.page_publish_tv);
        title = (TextView) findViewById(R.id.page_title);
        cancel.setOnClickListener(this);
        func_btn1.setOnClickListener(this);
        func_btn5.setOnClickListener(this);
        func_btn4.setOnClickListener(this);
        publication.setOnClickListener(this);
        comContent.setOnClickListener(this);
        func_btn1.setOnTouchListener(touchListener);
        func_btn4.setOnTouchListener(touchListener);
        func_btn5.setOnTouchListener(touchListener);

        adapter = new MyImageAdapter();
        gridView.setAdapter(adapter);

        title.setText("编辑评论");
        Font.SetTextTypeFace(context, title, "zzgfylhgz");

        if (type == 2) {
            comContent.setHint("回复" + userName + ":");
        }

        // The popup is focusable and fills the screen, so its transparent background catches taps;
        // the click listener on its root view in GetPopupWindow dismisses it.
        checkImgMenu = new PopupWindow(GetPopupWindow(), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        checkImgMenu.setOutsideTouchable(true);
        checkImgMenu.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        gridView.setOnItemClickListener(new gridviewItemClickListemer());

        dialog_wait = LoadingDialogs.createUploadingDialog(this, "正在评论……");
    }

    /**
     * Opens the image viewer at the tapped cell, passing every entry's local path in grid order
     * plus the selected expression ids.
     */
    class gridviewItemClickListemer implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int imgCount = imgItemsList.size();
            String[] imgs = new String[imgCount];
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = imgItemsList.get(i).path;
            }

            Intent intent = new Intent(context, ArticleImgsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putIntegerArrayList("expressions", selectedList);
            bundle.putStringArray("list", imgs);
            bundle.putInt("order", position);

            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * One-shot timer: built with equal total and tick lengths, it only uses onFinish to hide the
     * error banner once the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            errLayout.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Applies dark colours and icon variants only when night mode is on; the day look comes from
     * the layout, so nothing is reset otherwise.
     */
    void setNightState() {
        if (isNight) {

            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            comContent.setTextColor(Config.NIGHT_TXT_COLOR);
            comContent.setBackgroundColor(0xff000000);
            comContent.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

            func_btn1.setImageResource(R.drawable.hide_keyboard_n);
            func_btn4.setImageResource(R.drawable.nav_emoji_n);
            func_btn5.setImageResource(R.drawable.nav_pictrue_n);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).recycle();
            }
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_cancel_iv:
                ClickEvent.hideKeyboard(this, v);
                finish();
                break;
            // Publishing: rejects text shorter than 5 characters after trimming, e.g. "abcd",
            // otherwise shows the waiting dialog and either uploads the attachments or posts at
            // once with an empty image list.
            case R.id.page_publish_tv:
                String imgs = "";
                int size = imgItemsList.size();

                comment = comContent.getText().toString().trim();
                if (comment == null || comment.length() < 5) {
                    Toast.makeText(context, "评论不能少于5个字", Toast.LENGTH_LONG).show();
                    break;
                }
                dialog_wait.show();
                ClickEvent.hideKeyboard(context, v);
                func_btn1.setVisibility(ImageView.GONE);
                // The expression entry is not uploaded; a kind-1 message with its stored URL
                // stands in for its upload result, while every other entry is compressed and sent
                // by setPicToView.
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (i == emojiPos) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = i;
                            msg.obj = imgItemsList.get(i).url;
                            handler.sendMessage(msg);
                        } else {
                            setPicToView(bitmaps.get(i), imgItemsList.get(i));
                        }
                    }
                } else {
                    new CommentArticle(comment, commentid, imgs).start();
                }
                break;
            case R.id.edit_comments_et:
                if (!func_btn1.isShown()) {
                    func_btn1.setVisibility(ImageView.VISIBLE);
                }
                break;
            case R.id.func_button_1:
                ClickEvent.hideKeyboard(this, v);
                func_btn1.setVisibility(ImageView.GONE);
                break;
            // Picture button: limit of three attachments counts expressions too; a new pending
            // UpItems gets a seconds-since-epoch id, status 0 (waiting) and an empty url before
            // the source popup opens.
            case R.id.func_button_5:
                if (imgItemsList.size() >= 3) {
                    Toast.makeText(context, "插入图片或表情不能超过3张", Toast.LENGTH_SHORT).show();
                    break;
                }
                items = new UpItems(context);
                items.id = (int) (System.currentTimeMillis() / 1000);
                items.status = 0;// 等待上传
                items.url = "";
                ClickEvent.hideKeyboard(this, v);
                func_btn1.setVisibility(ImageView.GONE);
                checkImgMenu.showAtLocation(page, Gravity.CENTER, 0, -30);

                break;
            // Expression button: same three-item limit, and a second expression is refused while
            // one is already in the grid (emojiPos >= 0).
            case R.id.func_button_4:
                if (imgItemsList.size() >= 3) {
                    Toast.makeText(context, "插入图片或表情不能超过3张", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(context, AddExpressionActivity.class);
                if (selectedList.size() > 0) {
                    if (emojiPos >= 0) {
                        Toast.makeText(context, "插入表情不能超过1张", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                intent.putExtra("emojiId", -1);
                startActivity(intent);
                ClickEvent.hideKeyboard(this, v);
                func_btn1.setVisibility(ImageView.GONE);
                break;
            case R.id.error_cancel:
                if (errLayout.isShown()) {
                    errLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dims the pressed button to 60% opacity and restores it on release or cancel; returning false
     * lets the normal click still fire.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    /**
     * Builds the popup with three actions: camera (request 2, writing to the pending item's uri),
     * gallery and cancel; tapping anywhere else on it also dismisses it.
     */
    private View GetPopupWindow() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView user_img_camera = (TextView) v.findViewById(R.id.user_img_camera);
        TextView user_img_file = (TextView) v.findViewById(R.id.user_img_file);
        TextView user_img_cancel = (TextView) v.findViewById(R.id.user_img_cancel);

        user_img_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkImgMenu.dismiss();
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, items.uri);
                startActivityForResult(intent, 2);
            }
        });
        user_img_file.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkImgMenu.dismiss();
                // Below API 19 the gallery is opened with GET_CONTENT (request 0), from 19 on with
                // OPEN_DOCUMENT (request 1); both results are resolved to a file path in
                // onActivityResult.
                if (Build.VERSION.SDK_INT < 19) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    startActivityForResult(intent, 1);
                }

            }
        });
        user_img_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkImgMenu.dismiss();
            }
        });
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkImgMenu.dismiss();
            }
        });
        return v;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        items.path = AppUtils.getInstance().getPathFromUri(this, data.getData());
                        // If decoding throws, neither list is changed, though items.path has
                        // already been set on the pending entry.
                        Bitmap bitmap = revitionImageSize(items.path);
                        bitmaps.add(bitmap);
                        imgItemsList.add(items);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Uri uri = data.getData();
                    items.path = AppUtils.getInstance().getPathFromUri(this, uri);
                    try {
                        Bitmap bitmap = revitionImageSize(items.path);
                        bitmaps.add(bitmap);
                        imgItemsList.add(items);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // For the camera, the photo was written to items.uri of the same pending
                    // entry, so it is read back through items.path.
                    try {
                        Bitmap bitmap = revitionImageSize(items.path);
                        bitmaps.add(bitmap);
                        imgItemsList.add(items);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one picture: with neither mobile nor Wi-Fi connected it posts a kind-0 failure for
     * the item id; otherwise it marks the item as uploading (1), rewrites the bitmap into the
     * item's file and hands it to UpItems.upLoadFile with the handler.
     */
    private void setPicToView(Bitmap bitmap, UpItems items) {
        try {
            ConnStatus connStatus;
            connStatus = new ConnStatus(getApplicationContext());

            if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = items.id;
                msg.obj = "网络未连接";
                handler.sendMessage(msg);
            } else {
                List<String> fileAttrs = new ArrayList<String>();
                List<File> files = new ArrayList<File>();
                items.status = 1;// 上传中

                java.lang.String filename = items.imgFile.getAbsolutePath();
                // Any old file at the item's path is deleted first so the new JPEG replaces it
                // rather than being appended to.
                if (items.imgFile.exists()) {
                    items.imgFile.delete();
                }
                File myCaptureFile = new File(filename);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        myCaptureFile));

                try {
                    // Quality 100 keeps full JPEG quality; the size reduction already happened
                    // when the bitmap was decoded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                // The file is sent under the form field name "head".
                fileAttrs.add("head");
                files.add(myCaptureFile);

                items.upLoadFile(fileAttrs, files, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = items.id;
            msg.obj = "上传失败";
            handler.sendMessage(msg);
        }
    }

    /**
     * Receives upload results, comment results and refresh requests; every path that changes views
     * or the lists goes through here.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            String imgs = "";
            boolean uploadOk = true;
            int id = msg.arg1;
            switch (msg.what) {
                case 1:// 图片上传成功
                    // Marks the matching id as uploaded and stores its URL, while checking that
                    // every entry now has status 2; entries still waiting keep uploadOk false.
                    for (int i = 0; i < imgItemsList.size(); i++) {
                        if (imgItemsList.get(i).id == id) {
                            imgItemsList.get(i).url = (String) msg.obj;
                            imgItemsList.get(i).status = 2;
                        }
                        if (imgItemsList.get(i).status != 2) {
                            uploadOk = false;
                        }
                    }
                    // Joins the URLs with commas in grid order, e.g. urls a, b, c give "a,b,c",
                    // and starts the post once with that string.
                    if (uploadOk) {// 上传完毕
                        for (int i = 0; i < imgItemsList.size() - 1; i++) {
                            imgs += imgItemsList.get(i).url + ",";
                        }
                        imgs += imgItemsList.get(imgItemsList.size() - 1).url;
                        new CommentArticle(comment, commentid, imgs).start();
                    }

                    break;
                case notifyData:
                    adapter.notifyDataSetChanged();
                    break;
                case commentSuccess:
                    // A successful post is announced by broadcasting "article_comment_success"
                    // before the screen closes.
                    Intent intent = new Intent("article_comment_success");
                    sendBroadcast(intent);
                    dialog_wait.dismiss();
                    finish();
                    break;
                case commentFaild:
                    // Failure keeps the screen open with the text intact, shows the error banner
                    // and hides it again after 3000 ms through TimeCount.
                    if (!errLayout.isShown()) {
                        errLayout.setVisibility(View.VISIBLE);
                    }

                    // The wait dialog is dismissed here, and on success before the activity
                    // finishes.
                    dialog_wait.dismiss();
                    adapter.notifyDataSetChanged();
                    TimeCount time = new TimeCount(3000, 3000);// 构造CountDownTimer对象
                    time.start();// 开始计时
                    break;
                case 0:// 图片上传失败
                    String errInfo = (String) msg.obj;
                    // Only the first entry with the failed id is marked 3 (failed), which makes
                    // its cell show the re-upload icon.
                    for (int i = 0; i < imgItemsList.size(); i++) {
                        if (imgItemsList.get(i).id == id) {
                            imgItemsList.get(i).status = 3;
                            break;
                        }
                    }

                    handler.sendEmptyMessage(commentFaild);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * @Description: 上传图片adapter
     */

    class MyImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Item count is the shared list size, which equals the bitmap list size while adds and
            // removes stay paired.
            return imgItemsList.size() > 0 ? imgItemsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return imgItemsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.comment_gridview_item1, null);
                holder.reup = (ImageView) convertView.findViewById(R.id.gv_item_reup_iv);
                holder.img = (MyImageView) convertView.findViewById(R.id.gv_item_iv);
                holder.del = (ImageView) convertView.findViewById(R.id.del_item_iv);
                holder.upInfo = (TextView) convertView.findViewById(R.id.upload_info_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            UpItems items = (UpItems) getItem(position);
            String info;
            // Recycled cell views keep old state, so the re-upload icon and status label are reset
            // before this entry is bound.
            holder.reup.setVisibility(ImageView.GONE);
            holder.upInfo.setVisibility(View.INVISIBLE);
            for (int i = 0; i < imgItemsList.size(); i++) {
                if (!items.url.equals("expression")) {
                    // Status codes: 0 waiting, 1 uploading, 2 uploaded, 3 failed; any other value
                    // is shown as waiting.
                    switch (items.status) {
                        case 0:
                            info = "等待上传";
                            break;
                        case 1:
                            info = "上传中";
                            break;
                        case 2:
                            info = "上传成功";
                            break;
                        case 3:
                            info = "上传失败";
                            holder.reup.setVisibility(ImageView.VISIBLE);
                            break;

                        default:
                            info = "等待上传";
                            break;
                    }
                    holder.upInfo.setText(info);
                }
            }
            final int pos = position;
            holder.reup.setTag("pos" + pos);
            // The preview comes from the bitmap list at the same position as the entry, relying on
            // the two lists being aligned.
            holder.img.setImageBitmap(bitmaps.get(position));
            // The delete handler captures this cell's position; removal shifts later entries, so
            // the refresh message makes the grid rebind with new positions.
            holder.del.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteIMG(pos);
                    handler.sendEmptyMessage(notifyData);// 通知界面更新
                }
            });

            return convertView;
        }

        class Holder {
            private MyImageView img;
            private ImageView del;
            private ImageView reup;
            private TextView upInfo;
        }
    }

    /**
     * Index of the expression entry in the two lists, or -1 when none is attached.
     */
    private int emojiPos = -1;

    /**
     * Removes an entry and its bitmap at the same index and frees the bitmap's memory, then keeps
     * emojiPos pointing at the expression: e.g. with emojiPos 2, deleting index 0 makes it 1;
     * deleting the expression itself clears it and drops the first selected id.
     */
    private void deleteIMG(int position) {
        imgItemsList.remove(position);
        bitmaps.get(position).recycle();
        bitmaps.remove(position);
        if (position == emojiPos) {
            selectedList.remove(0);
            emojiPos = -1;
        } else if (emojiPos > position) {
            emojiPos--;
        }
    }

    /**
     * Expression ids chosen through AddExpressionActivity, passed on to the image viewer.
     */
    private ArrayList<Integer> selectedList = new ArrayList<Integer>();

    @Override
    public void addExpression(int selectedListTmp) {
        if (emojiPos >= 0) {// 原图片列表中有表情，加载新表情需要删除原先的
            deleteIMG(emojiPos);
        }

        if (selectedListTmp > 0) {
            selectedList.add(selectedListTmp);
            MyBgImg myBgImg = new MyBgImg(context);
            // emojiPos is set to the current size, which is the index the first appended entry
            // will take.
            emojiPos = imgItemsList.size();

            // Appends one entry per stored id with status 2 so it never needs uploading; url
            // becomes "yh_<id>.png" and the bitmap is loaded from "img/expression/yh_<id>.png".
            for (int i = 0; i < selectedList.size(); i++) {
                items = new UpItems(context);
                items.id = (int) (System.currentTimeMillis() / 1000);
                items.status = 2;// 上传成功
                items.url = "yh_" + String.valueOf(selectedList.get(i)) + ".png";
                items.path = "img/expression/yh_" + String.valueOf(selectedList.get(i)) + ".png";
                imgItemsList.add(items);

                Bitmap bgBitmap = myBgImg.getBgBitmap(items.path);

                bitmaps.add(bgBitmap);
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按比例压缩
     * 
     * @param path 图片路径
     * @return Bitmap 返回压缩后的图片
     * @throws IOException
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image bounds, so no pixels are allocated; the stream is then
        // closed and the file reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;

        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }

        BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in1, null, options);
        in1.close();

        return bitmap;
    }

    /**
     * Background thread that sends the comment text, article id, replied comment id, type, stored
     * token and the comma-joined image URLs as form values, reporting the outcome to the handler.
     */
    private class CommentArticle extends Thread {

        private String msg;
        private int replyRid;
        private String imgs;

        public CommentArticle(String msg, int replyRid, String imgs) {
            this.msg = msg;
            this.replyRid = replyRid;
            this.imgs = imgs;
        }

        @Override
        public void run() {
            // Without a connection the attempt ends immediately with a failure message and nothing
            // is sent.
            if (!NetStateUtils.isConnected(context)) {
                handler.sendEmptyMessage(commentFaild);
                return;
            }
            msg = msg.trim();
            // The token is read from preferences on each send, with an empty string when none is
            // stored.
            token = preferences.getString("Token", "");
            if (msg == null && msg.length() == 0) {
                handler.sendEmptyMessage(commentFaild);
            } else {
                try {
                    List<String> keys = new ArrayList<String>();
                    List<String> values = new ArrayList<String>();

                    keys.add("content");
                    values.add(msg);
                    keys.add("article");
                    values.add(Integer.toString(artcileId));
                    keys.add("comment");
                    values.add(Integer.toString(replyRid));
                    keys.add("type");
                    values.add(Integer.toString(type));
                    keys.add("token");
                    values.add(token);
                    keys.add("remark");
                    values.add(imgs);
                    String data = null;
                    NetworkTool networkTool = new NetworkTool(getApplicationContext());
                    data = networkTool.post(Config.host("https://www.cardapp.example/") + "comment/send", keys, values);
                    // Success requires a non-empty response whose JSON has "success" true; an
                    // empty reply, a false flag or a parse error all post commentFaild.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jObject = new JSONObject(data);
                        if (jObject.optBoolean("success")) {
                            handler.sendEmptyMessage(commentSuccess);
                        } else {
                            handler.sendEmptyMessage(commentFaild);
                        }
                    } else {
                        handler.sendEmptyMessage(commentFaild);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(commentFaild);
                }
            }
        }

    }

}
