/*
 * Shows a full-width bottom sheet that loads an image, saves it for sharing, and sends it to a
 * chosen social platform through ShareSDK. onCreate inflates the layout and calls initViews, which
 * wires the click targets and starts a background thread to download the bitmap from sourcePath.
 * The bitmap comes back through DownImgHandler on the thread that created it. That handler saves
 * the bitmap, records savedPath when the file exists, shows a toast and displays the image. A
 * click on a platform entry calls shareTo, which builds image share parameters from savedPath,
 * attaches a listener that posts result toasts through the same handler, starts the share and
 * dismisses the dialog.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvirel.iplaymtg.R;
import com.mob.MobSDK;

import app.util3.GlideUtils;
import app.util3.ToastUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageShareDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    private View rootView;
    private LinearLayout shareContainer;
    private LinearLayout shareLayout;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout weiboLayout;
    private LinearLayout friendLayout;
    private View cancelView;
    private LinearLayout topView;
    private ImageView shareImage;

    private Context context;
    private SharedPreferences preferences;

    /**
     * Passed to GlideUtils.downloadBitmap in initViews. initViews runs from onCreate, so
     * setSourcePath must be called before the dialog is first shown; if the path is empty, nothing
     * is loaded.
     */
    private String sourcePath;
    /**
     * Absolute path of the saved share image. It is set only by DownImgHandler after the saved
     * file is found, and shareTo passes it as the image path.
     */
    private String savedPath;

    /**
     * Static and holding only a weak reference, so a message still queued does not keep the dialog
     * reachable. The dialog is fetched through get() at each use.
     */
    public static class DownImgHandler extends Handler {

        private Reference<ImageShareDialog> dialogRef;

        public DownImgHandler(ImageShareDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the dialog has been collected.
            if (dialogRef.get() == null) return;

            if (msg.what == IMAGE_LOADED_WHAT) {
                Bitmap bitmap = (Bitmap) msg.obj;

                // saveShareImage returns a file name, or an empty one on failure. The code then
                // looks for that name under the app's external files directory in iplaymtg/share/,
                // giving for example <files dir>/iplaymtg/share/<name>.
                String fileName = GlideUtils.saveShareImage(bitmap);
                if (!TextUtils.isEmpty(fileName)) {
                    String filePath = dialogRef.get().context.getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "iplaymtg" + File.separator + "share" + File.separator;
                    File file = new File(filePath + fileName);
                    // The success toast and savedPath depend on the file being present at that
                    // path. The bitmap is shown in shareImage whenever a name was returned, even
                    // if the file check fails.
                    if (file.exists()) {
                        ToastUtils.showToastMessage(dialogRef.get().context
                                , dialogRef.get().context.getString(R.string.image_by_share_create_success));
                        dialogRef.get().savedPath = filePath + fileName;
                    }

                    ImageView imageView = dialogRef.get().shareImage;
                    imageView.setImageBitmap(bitmap);
                } else {
                    ToastUtils.showToastMessage(dialogRef.get().context
                            , dialogRef.get().context.getString(R.string.image_by_share_create_failed));
                }
            }
        }
    }

    private Handler handler;
    /**
     * Tag on the loader thread's message; handleMessage ignores any other value of what.
     */
    private static final int IMAGE_LOADED_WHAT = 0x55;

    /**
     * The context is kept for inflation, resources, toasts and the share callbacks.
     */
    public ImageShareDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    private void initViews() {
        shareContainer = rootView.findViewById(R.id.game_share_ll);
        shareLayout = rootView.findViewById(R.id.share_layout);
        wechatLayout = rootView.findViewById(R.id.game_wx_l);
        friendLayout = rootView.findViewById(R.id.game_friend_l);
        qqLayout = rootView.findViewById(R.id.game_qq_l);
        qqZoneLayout = rootView.findViewById(R.id.game_qqzone_l);
        weiboLayout = rootView.findViewById(R.id.game_sina_l);
        cancelView = rootView.findViewById(R.id.cancel2);
        topView = rootView.findViewById(R.id.top_view);
        shareImage = rootView.findViewById(R.id.iv_share_img);

        // Hides the SinaWeibo entry when its client is not valid, and sets the row's weight sum to
        // 4 for the four entries left.
        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
            weiboLayout.setVisibility(View.GONE);
            shareLayout.setWeightSum(4);
        }

        // Created on the thread running onCreate, so both the loader's message and the share
        // listener's posts run there. It must exist before the loader thread calls obtainMessage.
        handler = new DownImgHandler(this);

        wechatLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        topView.setOnClickListener(this);

        // Load the image off the main thread and pass it to the handler
        if (!TextUtils.isEmpty(sourcePath)) {
            // The download runs on a plain thread, and the bitmap reaches the views only through
            // handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = GlideUtils.downloadBitmap(sourcePath);
                    Message message = handler.obtainMessage();
                    message.what = IMAGE_LOADED_WHAT;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

    /**
     * The argument named sinaWeibo is the platform name chosen in onClick. Every share is
     * image-only and uses savedPath.
     */
    private void shareTo(String sinaWeibo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(savedPath);
        sp.setShareType(Platform.SHARE_IMAGE);
        // Text, title and site are added per platform. QQ.NAME matches no branch, so it gets only
        // the image path and share type.
        if (SinaWeibo.NAME.equalsIgnoreCase(sinaWeibo)) {
            sp.setText(context.getString(R.string.share_image_by_iplaymtg));
        } else if (QZone.NAME.equalsIgnoreCase(sinaWeibo)) {
            sp.setText(context.getString(R.string.share_image_by_iplaymtg));
            sp.setSite(context.getString(R.string.app_name));
        } else if (Wechat.NAME.equalsIgnoreCase(sinaWeibo) || WechatMoments.NAME.equalsIgnoreCase(sinaWeibo)) {
            sp.setText(context.getString(R.string.share_image_by_iplaymtg));
            sp.setTitle(context.getString(R.string.game));
            sp.setSite(context.getString(R.string.app_name));
        }
        Platform platform = ShareSDK.getPlatform(sinaWeibo);
        // The callbacks hand their toasts to handler through post, so the toasts show on the
        // handler's thread rather than on the thread that reports the result.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("ShareSDK", "onComplete ---->  分享cg" + hashMap.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastMessage(context
                                , context.getString(R.string.share_success));
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("ShareSDK", "onError ---->  分享失败" + throwable.toString());
                Log.e("ShareSDK", "ThreadID -----> : " + Thread.currentThread().getId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastMessage(context
                                , context.getString(R.string.ssdk_oks_share_failed));
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.post(() -> showCancelToast());
                Log.e("ShareSDK", "onCancel ---->  分享xq");
            }

            private void showCancelToast() {
                ToastUtils.showToastMessage(context
                        , context.getString(R.string.ssdk_oks_share_canceled));
            }
        });
        // dismiss runs right after share without waiting for a callback. The listener still uses
        // context and handler after the dialog is gone.
        platform.share(sp);
        dismiss();
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // top_view and cancel2 only close the dialog. Each other ID maps to one platform name for
        // shareTo.
        switch (v.getId()) {
            case R.id.top_view:
            case R.id.cancel2:
                dismiss();
                break;
            case R.id.game_wx_l:
                shareTo(Wechat.NAME);
                break;
            case R.id.game_friend_l:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.game_sina_l:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.game_qq_l:
                shareTo(QQ.NAME);
                break;
            case R.id.game_qqzone_l:
                shareTo(QZone.NAME);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and set as content before initViews, which
        // looks up every child in rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_img_share_layout, null);
        setContentView(rootView);
        initViews();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        Window window = getWindow();
        // 重要！！！ 如果要弹幕全屏，这里要清空padding，修改window属性，因为Dialog做了默认设置
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // 弹幕宽度全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 弹幕高度自适应 如果想要固定高度，可以在这里写死高度值
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置window background
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置弹幕出现在底部
        window.setGravity(Gravity.BOTTOM);
        //设置属性
        window.setAttributes(params);
        //设置点击Dialog外部任意区域关闭Dialog
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        setOnShowListener(this);

        // MobSDK is initialised with the same context once the views are set up.
        MobSDK.init(context);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

}
