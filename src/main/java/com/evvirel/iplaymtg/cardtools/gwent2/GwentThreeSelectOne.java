/*
 * Photographs a strip of three cards through a live camera preview and cuts the part of the photo
 * lying under the on-screen background frame into three equal-width images. It saves those images
 * as files and hands them to a DataPresenter for upload. The activity is its own DataView: a
 * GwentCardListJson given to showData replaces cardList, and showCards fills three slots with each
 * card's name and score, or with an empty panel. firstPath, secondPath and thirdPath carry the
 * state along this path. A loading dialog stays up from capture until showCards runs or until
 * nothing was saved.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.camear.CameraPreview;
import com.evvirel.iplaymtg.tool.camear.FocusView;
import com.evvirel.iplaymtg.tool.crop.CropImageView;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bound view fields below are filled by ButterKnife.bind in onCreate. They must stay public so
 * that GwentThreeSelectOne$$ViewBinder can assign them.
 */
public class GwentThreeSelectOne extends BaseActivity implements DataView {
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_detail)
    public ImageView pageDetail;
    @Bind(R.id.page_camera)
    public ImageView pageCamera;
    @Bind(R.id.gwentthree_null)
    public RelativeLayout gwentthreeNull;
    @Bind(R.id.gwentthree_have)
    public RelativeLayout gwentthreeHave;
    @Bind(R.id.gwentthree_null_2)
    public RelativeLayout gwentthreeNull2;
    @Bind(R.id.gwentthree_have_2)
    public RelativeLayout gwentthreeHave2;
    @Bind(R.id.gwentthree_null_3)
    public RelativeLayout gwentthreeNull3;
    @Bind(R.id.gwentthree_have_3)
    public RelativeLayout gwentthreeHave3;
    @Bind(R.id.image_gwentthree_background)
    public ImageView imageGwentthreeBackground;
    @Bind(R.id.camera_bottom)
    public RelativeLayout cameraBottom;

    @Bind(R.id.image_gwent_prompt)
    public ImageView imageGwentPrompt;
    @Bind(R.id.relative_have)
    public RelativeLayout relativeHave;
    @Bind(R.id.relative_null)
    public RelativeLayout relativeNull;
    @Bind(R.id.imag_cancel)
    public ImageView imagCancel;

    @Bind(R.id.image_photo)
    public CameraPreview mCameraPreview;
    @Bind(R.id.view_focus)
    public FocusView focusView;
    @Bind(R.id.btn_shutter)
    public ImageView btnShutter;
    @Bind(R.id.cropimage)
    public CropImageView cropimage;
    @Bind(R.id.crop_hint)
    public TextView cropHint;
    @Bind(R.id.hint)
    public TextView hint;
    @Bind(R.id.learlayout_gwent_back)
    public RelativeLayout learlayoutGwentBack;
    @Bind(R.id.text_have_name)
    public TextView textHaveName;
    @Bind(R.id.text_have1_comment)
    public TextView textHave1Comment;
    @Bind(R.id.text_have2_name)
    public TextView textHave2Name;
    @Bind(R.id.text_have2_comment)
    public TextView textHave2Comment;
    @Bind(R.id.text_have3_name)
    public TextView textHave3Name;
    @Bind(R.id.text_have3_comment)
    public TextView textHave3Comment;
    @Bind(R.id.text_have1_comment_top)
    public TextView textHave1CommentTop;
    @Bind(R.id.text_have1_comment_top2)
    public TextView textHave1CommentTop2;
    @Bind(R.id.text_have1_comment_top3)
    public TextView textHave1CommentTop3;
    @Bind(R.id.relative_1_respose)
    public RelativeLayout relative1Respose;
    @Bind(R.id.relative_2_respose)
    public RelativeLayout relative2Respose;
    @Bind(R.id.relative_3_respose)
    public RelativeLayout relative3Respose;

    private static final String TAG = "TakePhoteActivity";
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public Bitmap cameraBitmap;
    private String photoName;
    private String mediaDir;
    /**
     * Built in onPictureTaken from mediaDir and the capture timestamp. They stay null until a
     * capture reaches the storage branch. uploadFiles and showCards pass them to new File, which
     * throws NullPointerException on null, so those methods may only run after such a capture.
     */
    private String firstPath = null;
    private String secondPath = null;
    private String thirdPath = null;
    private Dialog loadingDialog;
    private DataPresenter presenter;

    /**
     * Replaced wholesale by showData. showCards reads indexes 0, 1 and 2 as slots one to three.
     */
    private List<GwentCardBean> cardList = new ArrayList<>();
    /**
     * Holds the activity itself so the anonymous camera listener can reach resources through it.
     */
    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwentthreeselectone);
        // Must follow setContentView, because the binder searches the inflated layout. It must
        // also precede setupClickListeners, which dereferences the bound fields.
        ButterKnife.bind(this);

        // mediaDir ends with a slash, so the timestamped file names are appended directly to it.
        mediaDir = getExternalFilesDir(null).getAbsolutePath() + "/AndroidMedia/";

        // initPresenter also creates loadingDialog, which onPictureTaken shows. It must therefore
        // exist before any capture can complete.
        initPresenter();
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupClickListeners() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // pageDetail and imagCancel do opposite swaps: after either click exactly one of
        // relativeHave and relativeNull is visible.
        pageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeHave.setVisibility(View.GONE);
                relativeNull.setVisibility(View.VISIBLE);
            }
        });

        imagCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeHave.setVisibility(View.VISIBLE);
                relativeNull.setVisibility(View.GONE);
            }
        });

        setupCamera();
    }

    private void setupCamera() {
        mCameraPreview.setFocusView(focusView);

        pageCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This only requests a capture. The photo is processed later in onPictureTaken,
                // when the preview delivers the image bytes.
                mCameraPreview.takePicture();
                cameraBitmap = mCameraPreview.getBitmap();
            }
        });

        mCameraPreview.setOnCameraStatusListener(new CameraPreview.OnCameraStatusListener() {

            @Override
            public void onPictureTaken(byte[] data) {
                // Hides all six slot panels so results from an earlier capture do not stay on
                // screen during processing. showCards later makes the correct panel of each slot
                // visible.
                gwentthreeNull.setVisibility(View.GONE);
                gwentthreeHave.setVisibility(View.GONE);
                gwentthreeNull2.setVisibility(View.GONE);
                gwentthreeHave2.setVisibility(View.GONE);
                gwentthreeNull3.setVisibility(View.GONE);
                gwentthreeHave3.setVisibility(View.GONE);
                // Shown before the decoding and file work. Each outcome below leads either to
                // showCards or to a direct dismiss.
                loadingDialog.show();

                int[] locationOfBackground = new int[2];
                // Records the top-left corner of the frame in screen pixels. This is the origin of
                // the crop region.
                imageGwentthreeBackground.getLocationOnScreen(locationOfBackground);
                int x = locationOfBackground[0];
                int y = locationOfBackground[1];

                //获取屏幕的长和高
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                Matrix imageMatrix = new Matrix();
                imageMatrix.postRotate(90);
                Bitmap picture = null;
                Bitmap rotatedPicture = null;
                Bitmap picture_modify1 = null;
                Bitmap picture_modify2 = null;
                Bitmap picture_modify3 = null;
                BufferedOutputStream oos1 = null;
                BufferedOutputStream oos2 = null;
                BufferedOutputStream oos3 = null;
                // Reset for every capture, so a failed capture cannot fall through to uploading
                // the paths of an earlier one.
                photoName = null;
                try {
                    picture = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    //根据取得的bitmap和matrix, 创建旋转后的bitmap.
                    rotatedPicture = Bitmap.createBitmap(picture, 0, 0,
                            picture.getWidth(), picture.getHeight(), imageMatrix, true);

                    // 三张截图都取自未旋转的原图
                    int modifyx = (x * picture.getWidth()) / width;
                    // Screen coordinates are mapped to photo pixels by the ratio of photo size to
                    // screen size, using integer division. Example: a 4000x3000 photo on a
                    // 1080x1920 screen, with the frame at (108, 960) and sized 864x192, gives
                    // modifyx 400, modifyy 1500, w 3200, h 300.
                    int modifyy = (y * picture.getHeight()) / height;
                    int w = picture.getWidth() * imageGwentthreeBackground.getWidth() / width;
                    int h = picture.getHeight() * imageGwentthreeBackground.getHeight() / height;
                    // One third of the frame width, rounded down. In the example 3200 / 3 = 1066,
                    // so the three slices cover 3198 pixels and the last 2 columns of the frame
                    // are left out.
                    int dexw = w / 3;

                    Matrix imageMatrixModif = new Matrix();
                    // Shrinks the slices only when the whole frame exceeds 900 by 100 pixels, and
                    // applies the smaller ratio to both axes to keep the aspect ratio. In the
                    // example 900/3200 = 0.28125 and 100/300 ≈ 0.333, so 0.28125 is used and each
                    // 1066x300 slice comes out about 300x84. The factor is computed from the full
                    // width w, not from dexw.
                    if (w > 900 || h > 100) {
                        float xScalePhoto = (float) (900.0 / w);
                        float yScalePhoto = (float) (100.0 / h);
                        if (xScalePhoto > yScalePhoto) {
                            xScalePhoto = yScalePhoto;
                        }
                        imageMatrixModif.postScale(xScalePhoto, xScalePhoto);
                    }

                    // The slices are taken side by side from the same top row, with modifyx
                    // advancing by dexw between them. If a region reaches past the photo's edge,
                    // createBitmap throws IllegalArgumentException. The outer catch prints it,
                    // photoName stays null and no upload follows.
                    picture_modify1 = Bitmap.createBitmap(picture, modifyx, modifyy, dexw, h, imageMatrixModif, true);

                    modifyx += dexw;
                    picture_modify2 = Bitmap.createBitmap(picture, modifyx, modifyy, dexw, h, imageMatrixModif, true);

                    modifyx += dexw;
                    picture_modify3 = Bitmap.createBitmap(picture, modifyx, modifyy, dexw, h, imageMatrixModif, true);

                    // Without mounted external storage nothing is saved and photoName stays
                    // null.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_check_sd));
                    } else {
                        // A millisecond timestamp names the batch. The three files share it and
                        // differ only in the .2, .3 and .4 suffixes.
                        photoName = String.valueOf(System.currentTimeMillis());
                        File file = new File(mediaDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        firstPath = mediaDir + photoName + ".2.png";
                        secondPath = mediaDir + photoName + ".3.png";
                        thirdPath = mediaDir + photoName + ".4.png";

                        File file1 = new File(firstPath);
                        File file2 = new File(secondPath);
                        File file3 = new File(thirdPath);

                        // createNewFile is skipped for files that already exist; FileOutputStream
                        // then truncates them before writing.
                        if (!file1.exists()) {
                            file1.createNewFile();
                        }
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }
                        if (!file3.exists()) {
                            file3.createNewFile();
                        }
                        try {
                            oos1 = new BufferedOutputStream(new FileOutputStream(file1));
                            oos2 = new BufferedOutputStream(new FileOutputStream(file2));
                            oos3 = new BufferedOutputStream(new FileOutputStream(file3));

                            // Each slice is written at quality 100 in JPEG format to its own
                            // buffered stream.
                            picture_modify1.compress(Bitmap.CompressFormat.JPEG, 100, oos1);
                            picture_modify2.compress(Bitmap.CompressFormat.JPEG, 100, oos2);
                            picture_modify3.compress(Bitmap.CompressFormat.JPEG, 100, oos3);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (oos1 != null) {
                                oos1.close();
                            }
                            if (oos2 != null) {
                                oos2.close();
                            }
                            if (oos3 != null) {
                                oos3.close();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs whether saving succeeded or not, so each bitmap's pixel memory is
                    // released even after a failure. An IOException here ends the cleanup early
                    // and is printed, and the upload check below still runs.
                    try {
                        if (rotatedPicture != null) {
                            rotatedPicture.recycle();
                        }
                        if (oos1 != null) {
                            oos1.flush();
                            oos1.close();
                        }
                        if (picture_modify1 != null) {
                            picture_modify1.recycle();
                        }

                        if (oos2 != null) {
                            oos2.flush();
                            oos2.close();
                        }
                        if (picture_modify2 != null) {
                            picture_modify2.recycle();
                        }

                        if (oos3 != null) {
                            oos3.flush();
                            oos3.close();
                        }
                        if (picture_modify3 != null) {
                            picture_modify3.recycle();
                        }

                        if (picture != null) {
                            picture.recycle();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // photoName is set only in the storage branch above, so nothing is uploaded unless
                // that branch has run for this capture.
                if (photoName != null) {
                    uploadFiles();
                } else {
                    // No upload will follow to reach showCards, so the dialog is dismissed here.
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initPresenter() {
        // The activity is passed for both arguments; the second matches the DataView interface
        // this class implements.
        presenter = new DataPresenter(this, this);
        // Built once and reused for every capture, showing the loading_wait text.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(GwentThreeSelectOne.this, getString(R.string.loading_wait));
    }

    /**
     * Sends the latest capture's three files in slot order, first to third. Requires that
     * onPictureTaken has set all three paths.
     */
    private void uploadFiles(){
        File file1 = new File(firstPath);
        File file2 = new File(secondPath);
        File file3 = new File(thirdPath);
        List<File> files = new ArrayList<>();
        files.add(file1);
        files.add(file2);
        files.add(file3);

        presenter.uploadFiles(files);
    }

    /**
     * Dismisses the dialog and deletes the local slice files before filling the slots from
     * cardList indexes 0 to 2. Fewer than three entries, or a null score, raises an exception that
     * showData's catch prints. Any slots not yet filled then stay hidden.
     */
    private void showCards() throws Exception {
        loadingDialog.dismiss();

        deleteLocalFile(firstPath);
        deleteLocalFile(secondPath);
        deleteLocalFile(thirdPath);

        // TextUtils.isEmpty treats a null or empty name as no card, which shows the slot's empty
        // panel while its have panel stays hidden.
        if(TextUtils.isEmpty(cardList.get(0).getCname())){
            gwentthreeNull.setVisibility(View.VISIBLE);
        }else{
            gwentthreeNull.setVisibility(View.GONE);
            gwentthreeHave.setVisibility(View.VISIBLE);

            textHaveName.setText(cardList.get(0).getCname());
            // The score is trimmed only for the emptiness test, so a score made only of spaces
            // counts as ungraded. A real score is shown untrimmed with a trailing space, and its
            // label view is made visible.
            if(TextUtils.isEmpty(cardList.get(0).getSysScore().trim())){
                textHave1Comment.setText(R.string.no_grade_now);
                textHave1CommentTop.setVisibility(View.GONE);
            }else{
                textHave1CommentTop.setVisibility(View.VISIBLE);
                textHave1Comment.setText(cardList.get(0).getSysScore() + " ");
            }

        }

        // Slot two follows the slot-one pattern with index 1 and textHave1CommentTop2.
        if(TextUtils.isEmpty(cardList.get(1).getCname())){
            gwentthreeNull2.setVisibility(View.VISIBLE);
        }else{
            gwentthreeNull2.setVisibility(View.GONE);
            gwentthreeHave2.setVisibility(View.VISIBLE);
            textHave2Name.setText(cardList.get(1).getCname());
            if(TextUtils.isEmpty(cardList.get(1).getSysScore().trim())){
                textHave2Comment.setText(R.string.no_grade_now);
                textHave1CommentTop2.setVisibility(View.GONE);
            }else{
                textHave1CommentTop2.setVisibility(View.VISIBLE);
                textHave2Comment.setText(cardList.get(1).getSysScore() + " ");
            }
        }

        // Slot three follows the same pattern with index 2 and textHave1CommentTop3.
        if(TextUtils.isEmpty(cardList.get(2).getCname())){
            gwentthreeNull3.setVisibility(View.VISIBLE);
        }else{
            gwentthreeNull3.setVisibility(View.GONE);
            gwentthreeHave3.setVisibility(View.VISIBLE);
            textHave3Name.setText(cardList.get(2).getCname());
            if(TextUtils.isEmpty(cardList.get(2).getSysScore().trim())){
                textHave3Comment.setText(R.string.no_grade_now);
                textHave1CommentTop3.setVisibility(View.GONE);
            }else{
                textHave1CommentTop3.setVisibility(View.VISIBLE);
                textHave3Comment.setText(cardList.get(2).getSysScore() + " ");
            }
        }

    }

    /**
     * Deletes the path only if it names an existing regular file; directories and missing paths
     * are left alone. The delete result is ignored. A null path throws NullPointerException from
     * the File constructor.
     */
    public static void deleteLocalFile(String sPath){
        File file = new File(sPath);

        if(file.isFile() && file.exists()){
            file.delete();
        }
    }

    @Override
    public void showData(Object data) {
        // Any other data type is ignored. Each element is cast to GwentCardBean outside the try,
        // so a ClassCastException from a wrong element is not caught here and cardList is left
        // partly filled.
        if(data instanceof GwentCardListJson){
            cardList.clear();
            for(int i = 0; i < ((GwentCardListJson) data).getList().size(); i++){
                cardList.add((GwentCardBean) ((GwentCardListJson) data).getList().get(i));
            }
            try {
                showCards();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showResult(Object data) {

    }

}
