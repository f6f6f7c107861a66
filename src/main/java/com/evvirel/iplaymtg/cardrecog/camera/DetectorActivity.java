/*
 * Runs a camera scanner: each preview frame goes through an on-device detector, and once every
 * detected box clears the confidence threshold and sits inside a fixed window for the chosen scan
 * orientation, the frame is saved as a JPEG and handed to a presenter for upload. Two volatile
 * flags gate the pipeline. isBusy blocks new frames while one is being analysed and for three
 * seconds after startup. cardRecognized stops analysis from the moment a card is found until a
 * delayed handler message clears it after the upload result, an error or a missing network.
 * Results return through showData and showError. Recognized cards are stored per game in a local
 * database capped at fifty rows, and the list, game popup and clear dialog all read and write that
 * store and the selected game id kept in shared preferences.
 */
package com.evvirel.iplaymtg.cardrecog.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardrecog.TfliteRunMode;
import com.evvirel.iplaymtg.cardrecog.TfliteRunner;
import com.evvirel.iplaymtg.cardrecog.adapter.CardInfoAdapter;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogBean;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogDataBean;
import com.evvirel.iplaymtg.cardrecog.bean.CardUpJson;
import com.evvirel.iplaymtg.cardrecog.bean.GameInfoBean;
import com.evvirel.iplaymtg.cardrecog.customview.OverlayView;
import com.evvirel.iplaymtg.user.zxing.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.common.scan.vision.tracking.MultiBoxTracker;
import app.constants.AppConstants;
import app.database.ScanCardStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.BitmapUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.FileStorage;
import app.vision.render.BorderedTextRenderer;
import app.vision.render.ImageUtils;
import app.ui.clearscan.ClearScanCardDialog;
import app.ui.gameinfo.GameInfoAdapter;
import app.ui.listener.OnIndexListener;
import app.ui.listener.OnSelectListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera activity that detects cards with a TFLite model and uploads the captured frame for
 * recognition.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DetectorActivity extends CameraActivity implements ImageReader.OnImageAvailableListener, DataErrorView {
  /**
   * Side length of the square bitmap fed to the detector; it sizes cropBitmap and is also passed
   * to the TfliteRunner constructor and the tracker's frame configuration.
   */
  private static final int INPUT_SIZE = 320;
  /**
   * Passed as the aspect-ratio flag when the frame-to-crop matrix is built.
   */
  private static final boolean MAINTAIN_ASPECT = false;
  /**
   * Returned by getDesiredSize and handed to the tracker as its frame size; the detection pipeline
   * itself uses the preview size the camera actually chose.
   */
  private static final Size PREVIEW_SIZE = new Size(640, 1280);

  private static final float MINIMUM_CONFIDENCE = 0.5f;

  /**
   * Run mode passed straight to the TfliteRunner constructor.
   */
  private static final TfliteRunMode.Mode RUN_MODE = TfliteRunMode.Mode.NONE_FP32;

  private static final boolean SAVE_PREVIEW_BITMAP = false;
  /**
   * Converted from dip to pixels in onPreviewSizeChosen to size the bordered text renderer.
   */
  private static final float TEXT_SIZE_DIP = 10;
  public OverlayView trackingOverlay;
  /**
   * Sensor rotation minus display rotation, computed once the preview size is known and passed to
   * the tracker.
   */
  private Integer previewRotation;

  private MultiBoxTracker boxTracker;
  private BorderedTextRenderer borderedText;

  private TfliteRunner detector;

  /**
   * Full preview frame in ARGB_8888, refilled with pixels on every analysed frame.
   */
  private Bitmap rgbFrameBitmap = null;
  /**
   * Copy of the full frame turned by 90 degrees; this, not the detector crop, is the image written
   * to disk and uploaded.
   */
  private Bitmap rotatedBitmap = null;
  /**
   * Square INPUT_SIZE bitmap the detector reads; it is redrawn from rgbFrameBitmap before each
   * inference.
   */
  private Bitmap cropBitmap = null;

  /**
   * Maps preview coordinates into the square crop; cropToFrameTransform holds its inverse for
   * mapping back.
   */
  private Matrix frameToCropTransform;
  private Matrix cropToFrameTransform;
  private ImageView closeButton;
  private TextView orientationButton;

  private TextView resultText;
  private TextView thresholdText;
  private SeekBar thresholdSeekBar;
  private LinearLayout gameSelectLayout, waySelectLayout, clearLayout;
  private ImageView waySelectIcon;
  private TextView waySelectText, gameNameText, noCardText;
  private ImageView scanCodeBackButton;
  private TextView scanCardButton, scanCodeButton;
  private Spinner gameSpinner;
  private FrameLayout containerLayout;
  private View dottedBoxView;
  private CardInfoAdapter cardInfoAdapter;
  private GameInfoAdapter gameAdapter;
  private List<GameInfoBean> gameInfoList;
  private PopupWindow gamePopup;
  /**
   * Natural popup size and on-screen game layout size, used together to place the game popup above
   * its anchor.
   */
  private int popupHeight, popupWidth, gameLayoutHeight, gameLayoutWidth;
  private List<CardRecogBean> cardRecogList;
  /**
   * Box height in horizontal mode: 7/5 of the width left after the 65dp side margins.
   */
  private int dottedBoxSize;
  /**
   * Measured height of the dotted box view after its first layout pass; the margins in both modes
   * centre the box inside this height.
   */
  private int dottedBoxHeight;
  /**
   * Box height in vertical mode: 5/7 of the width left after the 30dp side margins.
   */
  private int dottedBoxTargetHeight;
  private RecyclerView cardInfoRecycler;
  private ClearScanCardDialog clearDialog;
  private UserPresenter uploader;
  // 1: horizontal, 2: vertical
  private int scanWay;
  /**
   * Id of the game whose cards are listed and under which new cards are stored; persisted under
   * CARD_RECOGNITION_SEL_GAME.
   */
  private String selectedGameId;
  private Vibrator vibrator;
  private boolean isNight;
  private SharedPreferences preferences;
  private ScanCardStore cardRecogDb;
  /**
   * Starts true, so no frame is analysed until handler message 3 clears it three seconds after
   * initAdapters runs.
   */
  private volatile boolean isBusy = true;
  /**
   * Set on the background thread when a card is found, and cleared only by handler message 1 after
   * the upload round trip ends.
   */
  private volatile boolean cardRecognized = false;
  /**
   * Per-game row limit; showData deletes the oldest row of the game before inserting once the
   * count reaches this value.
   */
  private static final int MAX_CARDS_PER_GAME = 50;

  /**
   * Detections whose confidence is at or below this value are rejected; the default 0.7 matches
   * the seek bar's initial progress of 70.
   */
  private float confidenceThreshold = 0.7f;

  /**
   * Message 1 re-enables recognition after a result or failure; message 3 ends the startup hold on
   * frame analysis. Other codes are ignored.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          cardRecognized = false;
          break;
        case 3:
          isBusy = false;
          break;
        default:
          break;
      }
    }
  };

  /**
   * Builds everything the per-frame pipeline needs: the renderer, tracker, detector, frame and
   * crop bitmaps, the two transforms and the overlay callback. It must run before processImage,
   * which uses all of them.
   */
  @Override
  public void onPreviewSizeChosen(final Size size, final int rotation) {
    final float textSizePx =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIP, getResources().getDisplayMetrics());
    borderedText = new BorderedTextRenderer(textSizePx);
    borderedText.setTypeface(Typeface.MONOSPACE);

    boxTracker = new MultiBoxTracker(this);

    // If the detector cannot be built, a toast is shown and the activity finishes.
    try {
      detector =
          new TfliteRunner(
              this,
              RUN_MODE,
              INPUT_SIZE,
              0.9f,
              1.0f);
    } catch (final Exception e) {
      e.printStackTrace();
      Toast toast =
          Toast.makeText(
              getApplicationContext(), "Detector could not be initialized", Toast.LENGTH_SHORT);
      toast.show();
      finish();
    }

    // The preview size must be stored before the bitmaps and matrix below are sized from it.
    previewWidth = size.getWidth();
    previewHeight = size.getHeight();

    getDisplayRotation();
    // For example, a rotation of 90 with a display rotation of 0 gives 90.
    final int sensorOrientation = rotation - getDisplayRotation();
    previewRotation = sensorOrientation;

    rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
    cropBitmap = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);

    frameToCropTransform =
        ImageUtils.createTransformationMatrix(
            previewWidth, previewHeight,
            INPUT_SIZE, INPUT_SIZE,
            sensorOrientation, MAINTAIN_ASPECT);

    // The inverse maps crop coordinates back to preview coordinates.
    cropToFrameTransform = new Matrix();
    frameToCropTransform.invert(cropToFrameTransform);

    trackingOverlay = (OverlayView) findViewById(R.id.tracking_overlay);
    // On every overlay invalidate, the tracker draws its current boxes onto the canvas.
    trackingOverlay.addDrawCallback(
        new OverlayView.DrawCallback() {
          @Override
          public void render(final Canvas canvas) {
            boxTracker.draw(canvas);
          }
        });

    boxTracker.setFrameConfiguration(getDesiredSize(), INPUT_SIZE, previewRotation);
  }

  /**
   * Called once per camera frame. It drops the frame when analysis is running or a card is
   * awaiting its upload result, and otherwise snapshots the pixels and schedules detection on the
   * background thread.
   */
  @Override
  public void processImage() {
    trackingOverlay.postInvalidate();

    // The image is released on both paths, so a dropped frame returns here without touching the
    // bitmaps.
    if (isBusy || cardRecognized) {
      releaseImage();
      return;
    }
    // Set on the camera thread before the background work is posted, so later frames are dropped
    // until the runnable clears it at its end.
    isBusy = true;

    // The pixels are copied into the bitmap before releaseImage, because they come from the image
    // being released.
    rgbFrameBitmap.setPixels(processPixels(), 0, previewWidth, 0, 0, previewWidth, previewHeight);
    releaseImage();

    // Draws the whole frame through frameToCropTransform into the 320x320 detector input.
    final Canvas canvas = new Canvas(cropBitmap);
    canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);
    // A separate copy, so the upload image is not changed when cropBitmap or rgbFrameBitmap are
    // overwritten by the next frame.
    rotatedBitmap = Bitmap.createBitmap(rgbFrameBitmap);
    rotatedBitmap = BitmapUtils.rotateByAngle(rotatedBitmap, 90f);

    postBackground(
        new Runnable() {
          @Override
          public void run() {
            detector.setInput(cropBitmap);
            final List<TfliteRunner.Recognition> results = detector.runInference();
            boolean found = false;
            // found starts true only when there is at least one result, and any failing result
            // sets it false with nothing setting it back, so every result must pass every check.
            if (results.size() > 0) {
              found = true;
              for (TfliteRunner.Recognition result : results) {
                // With the threshold at 0.70, a result of exactly 0.70 is rejected.
                if (result.getConfidence() <= confidenceThreshold) {
                  found = false;
                }

                // Horizontal mode needs left in 30..80 and top in 60..110, and a null location
                // fails. For example, left 50 and top 70 pass here, but would fail the vertical
                // window below because vertical needs top in 100..130.
                if (scanWay == 1) {
                  if (result.getLocation() == null || result.getLocation().left < 30f || result.getLocation().left > 80f) {
                    found = false;
                  }

                  if (result.getLocation() == null || result.getLocation().top < 60f || result.getLocation().top > 110f) {
                    found = false;
                  }
                } else if (scanWay == 2) {
                  // Vertical mode uses a narrower left range of 30..60 and a lower top range of
                  // 100..130.
                  if (result.getLocation() == null || result.getLocation().left < 30f || result.getLocation().left > 60f) {
                    found = false;
                  }

                  if (result.getLocation() == null || result.getLocation().top < 100f || result.getLocation().top > 130f) {
                    found = false;
                  }
                }
              }
            }

            // cardRecognized is set before the upload starts, so frames arriving during the upload
            // are dropped by the check at the top of processImage.
            if (found) {
              // This is the final image frame with found object(s).
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // 识别成功
                  resultText.setText(context.getResources().getString(R.string.scan_card_recognition));
                }
              });

              cardRecognized = true;
              // Runs on the background thread, so the file write and the upload call happen off
              // the UI thread.
              saveAndUpload(rotatedBitmap);
            } else {
              // 没有找到卡
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  resultText.setText(context.getResources().getString(R.string.scan_card_put_card));
                }
              });
            }

            // 加入Tracking框
            boxTracker.trackResults(results);

            // The tracker receives every result, accepted or not, so boxes are drawn even when no
            // card is accepted.
            trackingOverlay.postInvalidate();

            // Clearing isBusy lets the next frame be analysed, unless cardRecognized is still set.
            isBusy = false;
          }
        });
  }

  @Override
  public void onCamera2Changed(boolean isCamera2) {

  }

  /**
   * Layout resource the camera base activity inflates for this screen.
   */
  @Override
  public int getLayoutId() {
    return R.layout.tfe_od_camera_connection_fragment_tracking;
  }

  @Override
  public Size getDesiredSize() {
    return PREVIEW_SIZE;
  }

  @Override
  public void onCameraSelected(int cameraId) {

  }

  /**
   * bindViews must run before initAdapters, because initAdapters uses the views, preferences,
   * gameAdapter and noCardText that bindViews sets up. isNight is also read there before the
   * status bar call.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    bindViews();
    initAdapters();
    StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Closes the store that initAdapters opened.
    cardRecogDb.close();
  }

  private void onCloseClick(View view) {
    this.finish();
  }

  private void onBackClick(View view) {
    this.finish();
  }

  /**
   * Dims the container, closes this screen and opens the code capture screen in its place.
   */
  private void onScanCodeClick(View view) {
    containerLayout.setAlpha(0.4f);
    this.finish();
    this.context.startActivity(new Intent(this.context, CaptureActivity.class));
  }

  /**
   * Builds the popup content around a list bound to gameAdapter; tapping the root dismisses the
   * popup.
   */
  private View createGameSelectView() {
    View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_scan_card_sel_game, null);
    ListView gameInfoRecycler = rootView.findViewById(R.id.lv_gameInfo);
    gameInfoRecycler.setAdapter(gameAdapter);
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        gamePopup.dismiss();
      }
    });

    return rootView;
  }

  /**
   * Guards against a dialog that was never created or is already closed.
   */
  private void dismissClearDialog() {
    if (clearDialog != null && clearDialog.isShowing()) {
      clearDialog.dismiss();
    }
  }

  /**
   * Linear search for the saved game id. If the id is not in the list, it falls back to index 0
   * and rewrites the preference. For example, a saved "magic" missing from the list yields 0 and
   * stores the first game's id. It needs a non-empty list and a non-null selectedGameId.
   */
  private int findSelectedGameIndex() {
    int gameSelIndex = -1;
    for (int i = 0; i < gameInfoList.size(); ++i) {
      if (selectedGameId.equals(gameInfoList.get(i).getGame_id())) {
        gameSelIndex = i;
        break;
      }
    }

    if (gameSelIndex == -1) {
      preferences.edit().putString("CARD_RECOGNITION_SEL_GAME", gameInfoList.get(0).getGame_id()).apply();
      selectedGameId = gameInfoList.get(0).getGame_id();
      gameSelIndex = 0;
    }

    return gameSelIndex;
  }

  /**
   * Wires the buttons and card list, loads the game list and selected game from preferences, opens
   * the card store and shows the stored cards. It then schedules the end of the startup hold.
   */
  private void initAdapters() {
    uploader = new UserPresenter(this, this.context);
    closeButton.setOnClickListener(view -> onCloseClick(view));
    scanCodeBackButton.setOnClickListener(view -> onBackClick(view));
    scanCardButton.setOnClickListener(view -> {

    });
    scanCodeButton.setOnClickListener(view -> onScanCodeClick(view));

    // onSelected deletes the row by id, then reloads the whole list from the store instead of
    // editing it in place; the index refers to the list as it was before the reload.
    cardInfoAdapter = new CardInfoAdapter(this.context, new OnIndexListener() {
      @Override
      public void onSelected(int index) {
        CardRecogBean scannedCard = cardRecogList.get(index);
        // 删除Sqlite
        cardRecogDb.deleteById(scannedCard.getId());
        cardRecogList = cardRecogDb.queryByGameId(selectedGameId);
        if (cardRecogList.size() <= 0) {
          noCardText.setVisibility(View.VISIBLE);
        }
        cardInfoAdapter.setCardList(cardRecogList);
      }

      @Override
      public void onRemoved(int position) {
        // Posted so the scroll runs after the adapter update has been laid out.
        cardInfoRecycler.post(new Runnable() {
          @Override
          public void run() {
            cardInfoRecycler.smoothScrollToPosition(position);
          }
        });
      }
    });
    cardInfoRecycler.setLayoutManager(new LinearLayoutManager(this.context));
    cardInfoRecycler.setAdapter(cardInfoAdapter);

    // 默认横向
    scanWay = 1;

    // 获取指定Json String
    gameInfoList = new Gson().fromJson(preferences.getString("CARD_RECOGNITION_GAME_INFO",
        JSON.toJSONString(AppConstants.GameInfoList)), new TypeToken<List<GameInfoBean>>() {}.getType());

    // 获取当前设置的游戏信息
    // Magic
    selectedGameId = preferences.getString("CARD_RECOGNITION_SEL_GAME", "magic");
    // Also repairs an unknown saved game id, so the name lookup below always gets a valid index.
    int gameSelIndex = findSelectedGameIndex();
    gameNameText.setText(gameInfoList.get(gameSelIndex).getGame_name());
    // gameAdapter already exists here, because bindViews creates it.
    gameAdapter.setGames(gameInfoList, gameSelIndex);

    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

    // 数据库操作接口
    cardRecogDb = ScanCardStore.getInstance(context);
    // The store is opened before the first query and stays open until onDestroy.
    cardRecogDb.open();
    cardRecogList = cardRecogDb.queryByGameId(selectedGameId);
    // The empty-list label is shown only when the selected game has no stored cards.
    if (cardRecogList.size() > 0) {
      noCardText.setVisibility(View.GONE);
    } else {
      noCardText.setVisibility(View.VISIBLE);
    }
    cardInfoAdapter.setCardList(cardRecogList);

    // Releases the initial isBusy hold after three seconds, so frames are analysed only from then
    // on.
    uiHandler.sendEmptyMessageDelayed(3, 3000L);
  }

  /**
   * Reads preferences, binds every view and sets up the threshold bar, orientation toggle, game
   * popup and clear dialog. The dotted box and game layout sizes are measured in runnables posted
   * to run after layout. SeekBar.setMin requires API 26, hence the annotation.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void bindViews() {
    preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    isNight = preferences.getBoolean("isNight", false);

    cardInfoRecycler = (RecyclerView) findViewById(R.id.lv_cardInfo);
    cardInfoRecycler.setAlpha(1f);
    closeButton = (ImageView) findViewById(R.id.scan_card_close);
    scanCodeBackButton = (ImageView) findViewById(R.id.scan_card_code_back);
    scanCardButton = (TextView) findViewById(R.id.scan_card);
    scanCodeButton = (TextView) findViewById(R.id.scan_code);
    dottedBoxView = findViewById(R.id.view_dotted_box);
    thresholdText = (TextView) findViewById(R.id.tv_threshold);
    thresholdSeekBar = (SeekBar) findViewById(R.id.seekbar_threshold);
    thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs from 40 to 100, giving a threshold of 0.40 to 1.00. For example, 85 gives
        // 0.85; at 100 no detection can pass, because the comparison is at or below.
        confidenceThreshold = progress / 100.0f;
        thresholdText.setText(String.format("Threshold: %.2f", confidenceThreshold));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    thresholdSeekBar.setMin(40);
    thresholdSeekBar.setMax(100);
    // This triggers the listener, so the threshold and label start at 0.70.
    thresholdSeekBar.setProgress(70);

    resultText = (TextView) findViewById(R.id.tv_cardrecog_result);
    gameSpinner = (Spinner) findViewById(R.id.spinner_card_game_id);
    gameSpinner.setSelection(0);
    orientationButton = (TextView) findViewById(R.id.tv_screen_orientation);
    orientationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    gameSelectLayout = (LinearLayout) findViewById(R.id.ll_sel_game);
    waySelectLayout = (LinearLayout) findViewById(R.id.ll_sel_way);
    clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
    waySelectIcon = (ImageView) findViewById(R.id.iv_sel_way);
    waySelectText = (TextView) findViewById(R.id.tv_sel_way);
    gameNameText = (TextView) findViewById(R.id.tv_sel_game);
    // Toggles between the two scan modes. The box is resized in a posted runnable so it uses
    // heights measured after layout.
    waySelectLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (scanWay == 1) {
          scanWay = 2;
          waySelectIcon.setImageResource(R.drawable.scan_card_vertical);
          waySelectText.setText(context.getString(R.string.scan_card_vertical));

          dottedBoxView.post(new Runnable() {
            @Override
            public void run() {
              // Vertical mode uses 30dp side margins and centres a box of dottedBoxTargetHeight.
              // For example, a measured height of 1600 and a target of 700 give top and bottom
              // margins of 450.
              RelativeLayout.LayoutParams dottedBoxLayoutParams = (RelativeLayout.LayoutParams)dottedBoxView.getLayoutParams();
              dottedBoxLayoutParams.leftMargin = ScreenUtils.dip2px(context, 30);
              dottedBoxLayoutParams.rightMargin = ScreenUtils.dip2px(context, 30);
              dottedBoxLayoutParams.topMargin = (dottedBoxHeight - dottedBoxTargetHeight) / 2;
              dottedBoxLayoutParams.bottomMargin = (dottedBoxHeight - dottedBoxTargetHeight) / 2;
              dottedBoxView.setLayoutParams(dottedBoxLayoutParams);

              RelativeLayout.LayoutParams resultTextParam = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
              // Places the result text 20dp above the box's top edge.
              resultTextParam.topMargin = ((dottedBoxHeight - dottedBoxTargetHeight) / 2) - ScreenUtils.dip2px(context, 20f);
              resultText.setLayoutParams(resultTextParam);
            }
          });
        } else if (scanWay == 2) {
          scanWay = 1;
          waySelectIcon.setImageResource(R.drawable.scan_card_horizontal);
          waySelectText.setText(context.getString(R.string.scan_card_horizontal));

          dottedBoxView.post(new Runnable() {
            @Override
            public void run() {
              // Horizontal mode uses 65dp side margins and centres a box of dottedBoxSize, shifted
              // 10dp down by adding to the top margin and subtracting from the bottom one.
              RelativeLayout.LayoutParams dottedBoxLayoutParams = (RelativeLayout.LayoutParams)dottedBoxView.getLayoutParams();
              dottedBoxLayoutParams.leftMargin = ScreenUtils.dip2px(context, 65);
              dottedBoxLayoutParams.rightMargin = ScreenUtils.dip2px(context, 65);
              dottedBoxLayoutParams.topMargin = (dottedBoxHeight - dottedBoxSize) / 2 + ScreenUtils.dip2px(context, 10);
              dottedBoxLayoutParams.bottomMargin = (dottedBoxHeight - dottedBoxSize) / 2 - ScreenUtils.dip2px(context, 10);
              dottedBoxView.setLayoutParams(dottedBoxLayoutParams);

              RelativeLayout.LayoutParams resultTextParam = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
              resultTextParam.topMargin = ((dottedBoxHeight - dottedBoxSize) / 2) - ScreenUtils.dip2px(context, 10f);
              resultText.setLayoutParams(resultTextParam);
            }
          });
        }
      }
    });

    // Opens the game popup above its anchor. The negative y offset moves it up by its own height
    // plus the anchor's, and the x offset centres it. For example, a 300px layout and a 200px
    // popup give xoff 50.
    gameSelectLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int xoff = (gameLayoutWidth - popupWidth) / 2;
        int yoff = -(popupHeight + gameLayoutHeight);
        PopupWindowCompat.showAsDropDown(gamePopup, gameSelectLayout, xoff, yoff, Gravity.START);
      }
    });

    // An empty list only shows a toast. Otherwise a confirmation dialog opens, and its right
    // button deletes every stored card of the selected game.
    clearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (cardRecogList.size() <= 0) {
          ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.scan_card_clear_empty_list));
          return;
        }

        clearDialog = new ClearScanCardDialog(context);
        clearDialog.setCallback(new ClearScanCardDialog.Callback2() {
          @Override
          public void onCancelClick() {
            dismissClearDialog();
          }

          @Override
          public void onRightClick() {
            noCardText.setVisibility(View.VISIBLE);

            // Rows are removed from the store and the in-memory list is cleared, so the adapter
            // shows an empty list without another query.
            cardRecogDb.deleteByGameId(selectedGameId);
            cardRecogList.clear();
            cardInfoAdapter.setCardList(cardRecogList);
            dismissClearDialog();
          }

          @Override
          public void onLeftClick() {
            dismissClearDialog();
          }
        });
        // 显示Dialog
        clearDialog.show();
      }
    });

    // Reloads the card list only when the game actually changes. The selection, name label and
    // preference are updated either way.
    gameAdapter = new GameInfoAdapter(this.context, new OnSelectListener() {
      @Override
      public void onIndexChanged(int index) {
        String sel_game = gameInfoList.get(index).getGame_id();
        if (!TextUtils.equals(sel_game, selectedGameId)) {
          // 加载对应的数据
          cardRecogList = cardRecogDb.queryByGameId(sel_game);
          if (cardRecogList.size() <= 0) {
            noCardText.setVisibility(View.VISIBLE);
          } else {
            noCardText.setVisibility(View.GONE);
          }
          cardInfoAdapter.setCardList(cardRecogList);
        }
        selectedGameId = sel_game;
        gameNameText.setText(gameInfoList.get(index).getGame_name());
        gamePopup.dismiss();
        // 保存选中的游戏信息
        preferences.edit().putString("CARD_RECOGNITION_SEL_GAME", selectedGameId).apply();
      }
    });
    // A focusable popup sized to its content. It is measured unconstrained at once, so its width
    // and height are known before it is first shown.
    gamePopup = new PopupWindow(createGameSelectView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    gamePopup.setOutsideTouchable(true);
    gamePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    popupHeight = gamePopup.getContentView().getMeasuredHeight();
    popupWidth = gamePopup.getContentView().getMeasuredWidth();
    noCardText = (TextView)findViewById(R.id.tv_scan_no_card);

    // Runs after layout, so dottedBoxView.getHeight() returns a real value; it sets the initial
    // horizontal-mode box and the vertical target height. For example, on a 1080px-wide screen at
    // density 3, 130dp is 390px, leaving 690, so the box height is 966. The vertical width of 1080
    // - 180 = 900 gives a target of 643.
    dottedBoxView.post(new Runnable() {
      @Override
      public void run() {
        RelativeLayout.LayoutParams dottedBoxLayoutParams = (RelativeLayout.LayoutParams)dottedBoxView.getLayoutParams();
        dottedBoxLayoutParams.leftMargin = ScreenUtils.dip2px(context, 65);
        dottedBoxLayoutParams.rightMargin = ScreenUtils.dip2px(context, 65);

        ScreenUtils.getWindowHeight(context);
        int windowWidth = ScreenUtils.getWindowWidth(context);
        // 微调距离
        int dp2 = ScreenUtils.dip2px(context, 65 + 65);
        int minDimen = windowWidth - dp2;
        dottedBoxSize = Math.round(minDimen * 7f / 5f);
        // Margins in both modes are derived from this measured height, so they are only correct
        // after this runnable has run.
        dottedBoxHeight = dottedBoxView.getHeight();
        dottedBoxLayoutParams.topMargin = (dottedBoxHeight - dottedBoxSize) / 2 + ScreenUtils.dip2px(context, 10);
        dottedBoxLayoutParams.bottomMargin = (dottedBoxHeight - dottedBoxSize) / 2 - ScreenUtils.dip2px(context, 10);
        dottedBoxView.setLayoutParams(dottedBoxLayoutParams);

        RelativeLayout.LayoutParams resultTextParam = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
        resultTextParam.topMargin = ((dottedBoxHeight - dottedBoxSize) / 2) - ScreenUtils.dip2px(context, 10f);
        resultText.setLayoutParams(resultTextParam);

        // Computed here once, so the vertical-mode toggle can reuse it.
        int dottedWidth = windowWidth - ScreenUtils.dip2px(context, 30f + 30f);
        dottedBoxTargetHeight = Math.round(dottedWidth * 5f / 7f);
      }
    });

    containerLayout = findViewById(R.id.container);

    // Measured after layout for the popup offset calculation. A tap before this runs would use
    // zeros.
    gameSelectLayout.post(new Runnable() {
      @Override
      public void run() {
        gameLayoutHeight = gameSelectLayout.getHeight();
        gameLayoutWidth = gameSelectLayout.getWidth();
      }
    });
  }

  /**
   * Writes the bitmap as a quality-100 JPEG to a fixed file in the internal card image directory,
   * replacing any earlier file, then passes it to the presenter for upload. Without a network, or
   * on any exception, recognition resumes after one second through handler message 1.
   */
  private void saveAndUpload(Bitmap bitmap) {
    try {
      if (NetworkUtils.isNetworkConnected(this.context)) {
        List<String> values = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        String fileName = FileStorage.getInternalImageDir(this.getApplicationContext(), "card")
            + File.separator + "recognition.jpg";

        File headFile = new File(fileName);

        String filePath = headFile.getAbsolutePath();
        // The same file name is reused for every capture, so only the latest frame is kept on
        // disk.
        if (headFile.exists()) {
          headFile.delete();
        }

        File file = new File(filePath);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();

        // head上传File
        values.add("head");
        files.add(file);

        // The result comes back through showData or showError.
        uploader.uploadFile(this.context, file);
      } else {
        ToastUtils.showToastWithAppContext(getString(R.string.no_network_user_head_can_not_upload));
        uiHandler.sendEmptyMessageDelayed(1, 1000L);
      }
    } catch (Exception e) {
      e.printStackTrace();
      uiHandler.sendEmptyMessageDelayed(1, 1000L);
    }
  }

  /**
   * Handles two result types. An upload response vibrates for 200ms and either forwards the image
   * URL with the selected game id, or shows the server message and resumes scanning. A recognition
   * result stores the card and resumes scanning after three seconds, or after one second if no
   * card was identified.
   */
  @Override
  public void showData(Object data) {
    if (data instanceof CardUpJson) {
      if (vibrator != null) {
        vibrator.cancel();
        vibrator.vibrate(200);
      }
      CardUpJson upDataBean = (CardUpJson) data;
      // When data is present, cardRecognized stays set, so scanning stays paused until a later
      // result sends message 1.
      if (upDataBean.getData() != null) {
        // 正常情况下图片上传成功
        uploader.saveUploadedImage(upDataBean.getData().getUrl(), selectedGameId);
      } else if (upDataBean.getRetMsg() != null){
        // A server message with no data counts as a failed recognition, so scanning resumes after
        // one second.
        ToastUtils.showToastWithAppContext(upDataBean.getRetMsg());
        // 无法进行识别
        uiHandler.sendEmptyMessageDelayed(1, 1000L);

        resultText.setText(context.getResources().getString(R.string.scan_card_put_card));
      }
    }
    if (data instanceof CardRecogDataBean) {
      CardRecogDataBean dataBean = (CardRecogDataBean) data;
      if (dataBean != null && dataBean.getData() != null) {
        // The cap is kept by deleting first: at 50 rows the oldest row goes, the new one is
        // inserted, and the count stays at 50.
        long rowCount = cardRecogDb.countByGameId(selectedGameId);
        if (rowCount >= MAX_CARDS_PER_GAME) {
          // 超过 Max_Cards_Per_Game 张Card
          // 获取最老的数据
          long oldestId = cardRecogDb.getOldestId(selectedGameId);
          cardRecogDb.deleteById(oldestId);
        }

        noCardText.setVisibility(View.GONE);
        // 加入列表，保存到Sqlite
        CardRecogBean recognizedCard = dataBean.getData();
        // The card is tagged with the game selected when the result arrives.
        recognizedCard.setGame_id(selectedGameId);
        cardRecogDb.insert(recognizedCard);
        // The list is reloaded from the store, so it reflects both the deletion and the insertion.
        cardRecogList = cardRecogDb.queryByGameId(selectedGameId);
        cardInfoAdapter.setCardList(cardRecogList);
        cardInfoRecycler.smoothScrollToPosition(0);
        // 延迟开始识别
        uiHandler.sendEmptyMessageDelayed(1, 3000L);
      } else {
        // 无法识别到卡
        ToastUtils.showToastWithAppContext(context.getString(R.string.cardrecog_not_find));
        // 无法进行识别
        uiHandler.sendEmptyMessageDelayed(1, 1000L);
      }

      // 识别完成
      resultText.setText(context.getResources().getString(R.string.scan_card_recognition_complete));
    }
  }

  /**
   * Any reported error shows a toast and resumes recognition after one second.
   */
  @Override
  public void showError(String error) {
    ToastUtils.showToastWithAppContext(error);
    // 无法进行识别
    uiHandler.sendEmptyMessageDelayed(1, 1000L);

    resultText.setText(context.getResources().getString(R.string.scan_card_recognition_complete));
  }

  /**
   * The context must be an Activity, because it is cast to call overridePendingTransition; passing
   * 0, 0 opens the screen without a transition animation.
   */
  public static void start2(Context context) {
    context.startActivity(new Intent(context, DetectorActivity.class));
    ((Activity)context).overridePendingTransition(0, 0);
  }

  /**
   * Also removes the exit animation, including for the close, back and orientation buttons, which
   * all call finish.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }
}
