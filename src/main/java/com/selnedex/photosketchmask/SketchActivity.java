/*
 * Shows a decoded photo, offers thirteen sketch filters as a horizontal strip of thumbnails,
 * blends the chosen result with the photo by a seek-bar value, and saves it as a PNG. onCreate
 * decodes the photo from intent extras into originalBitmap. showEffect renders the filter at
 * selectedIndex on a background thread through FilterTask, caches it in cachedBitmaps and displays
 * it. applyAlpha blends the cached result over a freshly loaded copy of the photo. editedBitmap
 * always holds the image on screen, and saveImage writes it before opening a share dialog that
 * showSaveDialog builds once.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.decode.BitmapDecoder;
import app.filter.BitmapConverter;
import app.filter.GalleryUtils;
import app.filter.ImageFilters;
import app.filter.MaskBitmapLoader;
import app.image.loader.Loading;

public class SketchActivity extends Activity implements View.OnClickListener {

    /**
     * Shared singleton that supplies screen size, ad helpers, scaledSize and defaultBitmap.
     */
    AppConfig		screenHelper	= AppConfig.getInstance();
    ImageView backButton, saveButton;
    FrameLayout photoFrame, adBar;
    LinearLayout bottomLinear, scrollContainer;
    HorizontalScrollView horizontalView;
    /**
     * Number of filter thumbnails; it sizes every per-frame array, and generateBitmap only handles
     * indexes 0 to 12, so any higher index would get defaultBitmap.
     */
    int frameCount = 13;
    FrameLayout[] frameLayouts;
    ImageView[] frameImages, selectIcons;

    ProgressBar progressBar;
    ImageView editedImage;
    /**
     * -1 means no filter is chosen yet, and applyAlpha returns early on it.
     */
    int selectedIndex = -1;		// frame index
    Bitmap originalBitmap, editedBitmap;
    /**
     * One rendered result per filter index, filled lazily by FilterTask and reused on later
     * selections; it is sized when the field is initialised, from frameCount's starting value of
     * 13.
     */
    Bitmap[] cachedBitmaps = new Bitmap[frameCount];
    SeekBar alphaSeekBar;
    Dialog saveDialog;
    FrameLayout dialogAdBar;
    ImageView dialogImage;
    ProgressBar dialogProgressBar;
    /**
     * Path of the last saved PNG; showSaveDialog loads its preview from this file.
     */
    String savedPath;
    Uri imageUri;
    /**
     * Created in onCreate on the main thread and passed to several filters in generateBitmap.
     */
    Handler handler;
    /**
     * One listener is shared by every thumbnail image.
     */
    View.OnClickListener frameClickListener = new FilterSelectListener(this
      );

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the try block, because the block uses editedImage and
        // progressBar, and the banner needs adBar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketchedit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHelper.showInterstitial(getApplicationContext(), true);
        handler = new Handler();
        initViews();
        // The spinner stays hidden until a FilterTask starts.
        progressBar.setVisibility(View.GONE);
        screenHelper.loadBanner(this, adBar);
        // Any exception from missing extras or decoding is only printed. Fields assigned after the
        // failing step stay null, and imageUri is assigned last. Without originalBitmap no filter
        // is rendered.
        try {
            Bundle extras = getIntent().getExtras();
            String imagePath = extras.getString("path");
            int orientation = extras.getInt("orientation");
            // Per Bundle.getInt, a missing orientation extra reads as 0.
            originalBitmap = BitmapDecoder.decode(this, imagePath, orientation);
            editedImage.setImageBitmap(originalBitmap);
            progressBar.setVisibility(View.GONE);
            // applyAlpha reloads the full photo from this uri on every call.
            imageUri = Uri.parse(extras.getString("imageUri"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** initialize views */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        photoFrame = (FrameLayout) findViewById(R.id.photo_frame);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        editedImage = (ImageView) findViewById(R.id.edited_image);
        alphaSeekBar = (SeekBar) findViewById(R.id.seekBarAlpha);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        horizontalView = (HorizontalScrollView) findViewById(R.id.horizontalview);
        scrollContainer = (LinearLayout) findViewById(R.id.linear_scroll);
        // Both helpers use the views found above, so they run only after every findViewById call.
        applyLayoutParams();
        loadFrames();
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(new SketchSeekBarListener(this));
    }

    /** set layout params to views
     */
	private void applyLayoutParams() {
        // Sizes scale from a 720 x 1280 reference layout with integer division; on a 1920 px tall
        // screen the strip is 150 * 1920 / 1280 = 225 px tall.
        int height = (150 * screenHelper.screenHeight) / 1280;
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        horizontalView.setLayoutParams(layoutParam);
        int customDimension = (90 * screenHelper.screenHeight) / 1280;
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(customDimension, customDimension, Gravity.LEFT | Gravity.TOP);
        backButton.setLayoutParams(frameParam);
        frameParam = new FrameLayout.LayoutParams(customDimension, customDimension, Gravity.RIGHT | Gravity.TOP);
        saveButton.setLayoutParams(frameParam);
        // Widths scale against 720; on a 1080 px wide screen the spinner is 120 * 1080 / 720 = 180
        // px square.
        customDimension = (120 * screenHelper.screenWidth) / 720;
        frameParam = new FrameLayout.LayoutParams(customDimension, customDimension, Gravity.CENTER);
        progressBar.setLayoutParams(frameParam);
        frameParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        photoFrame.setLayoutParams(frameParam);
        // 710 of 720 reference pixels leaves about 5 on each side of the seek bar.
        customDimension = (710 * screenHelper.screenWidth) / 720;
        frameParam = new FrameLayout.LayoutParams(customDimension, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameParam.topMargin = frameParam.bottomMargin = (10 * screenHelper.screenHeight) / 1280;
        alphaSeekBar.setLayoutParams(frameParam);
        customDimension = (30 * screenHelper.screenWidth) / 720;
        alphaSeekBar.setPadding(customDimension, 0, customDimension, 0);
    }

    /** applying effect based on seekbar progress value
     * @param progress */
    void applyAlpha(int progress) {
        // Nothing to blend until a thumbnail has been selected.
        if (selectedIndex == -1) {
            return;
        }
        // The slot stays null until FilterTask has rendered this filter, so early seeks do
        // nothing.
        Bitmap cachedBitmap = cachedBitmaps[selectedIndex];
        if (cachedBitmap == null) {
            return;
        }
        // The photo is reloaded from imageUri on each call instead of reusing originalBitmap; 1920
        // is passed through to GalleryUtils.loadBitmap.
        Bitmap img = GalleryUtils.loadBitmap(imageUri, getContentResolver(), 1920);
        final Bitmap result =
          ImageFilters.overlayWithAlpha(img, cachedBitmap, progress);
        // From here on a save writes the blended image rather than the plain filter result.
        editedBitmap = result;
        editedImage.setImageBitmap(result);
        
    }

    /** when new effect selected , show it to imageview and cache it
     */
    final void showEffect() {
        if (originalBitmap == null) {
            // No photo was decoded, so there is nothing to filter.
            return;
        }
        // selectedIndex must be 0 to 12 here, because -1 would throw
        // ArrayIndexOutOfBoundsException. On a cache miss, FilterTask renders the filter and calls
        // showEffect again, which then takes the cached branch.
        if (cachedBitmaps[selectedIndex] == null) {
            // run image processing on separate thread
            new FilterTask().execute();
        }
        else {
            // already processed, just show it
            alphaSeekBar.setProgress(100);
            // editedBitmap is set together with the view, so saveImage writes exactly what is
            // displayed.
            editedBitmap = cachedBitmaps[selectedIndex];
            editedImage.setImageBitmap(editedBitmap);
        }
    }

    /** AsyncTask to apply effect to the image
     */
    private class FilterTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, before doInBackground starts rendering.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Reading selectedIndex once fixes the slot for this render, so the result goes into
            // the slot whose filter it used even if the selection changes meanwhile.
            int index = selectedIndex;
            cachedBitmaps[index] = generateBitmap(index);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // showEffect uses the current selectedIndex, which may differ from the index just
            // rendered; if that slot is still empty, another task starts.
            showEffect();
        }
    }

    /** load all image filter options
     */
    private void loadFrames() {
        // The three arrays are parallel and indexed by filter position.
        frameLayouts = new FrameLayout[frameCount];
        frameImages = new ImageView[frameCount];
        selectIcons = new ImageView[frameCount];
        for (int i = 0; i < frameImages.length; i++) {
            // The view is inflated with no parent, so its frame gets explicit layout params below.
            View view = getLayoutInflater().inflate(R.layout.frame_list_item, null);
            frameLayouts[i] = (FrameLayout) view.findViewById(R.id.frame);
            selectIcons[i] = (ImageView) view.findViewById(R.id.select);
            frameImages[i] = (ImageView) view.findViewById(R.id.image);
            // On a 720 px wide screen each thumbnail is 140 px square, with 5 px margins on each
            // side.
            int dimension = (140 * screenHelper.screenWidth) / 720;
            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(dimension, dimension, Gravity.CENTER);
            frameParam.leftMargin = frameParam.rightMargin = (5 * screenHelper.screenWidth) / 720;
            frameLayouts[i].setLayoutParams(frameParam);
            frameLayouts[i].setBackgroundColor(Color.parseColor("#ffffff"));
            // Thumbnails are looked up by name, from pic1 for index 0 up to pic13 for index 12.
            frameImages[i].setImageResource(getDrawableId("pic" + (i + 1)));
            frameImages[i].setOnClickListener(frameClickListener);
            // Views are added in index order, so a thumbnail's position in the strip matches its
            // filter index.
            scrollContainer.addView(view);
        }
    }

    /** generates bitmap from particular index
     * @param index
     *
     * @return Bitmap
     */
    private Bitmap generateBitmap(int index) {
        // Called from FilterTask.doInBackground, so every branch runs off the UI thread and reads
        // the shared originalBitmap.
        Bitmap result;
        if (index == 0) {
            // Index 0 passes the photo through BitmapConverter before the same pencilSketch used
            // for index 1.
            Bitmap preprocessedImage = BitmapConverter.convert(originalBitmap);
            result = ImageFilters.pencilSketch(preprocessedImage);
        }
        else if (index == 1) {
            result = ImageFilters.pencilSketch(originalBitmap);
        }
        else if (index == 2) {
            result = ImageFilters.sobelEdge(originalBitmap);
        }
        else if (index == 3) {
            result = ImageFilters.dither(originalBitmap);
        }
        else if (index == 4) {
            // The mask is decoded at the display's pixel size from getSize and then blended into
            // the photo's luminance with a factor of 0.75.
            Display display = getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            Bitmap maskBitmap =
              MaskBitmapLoader.load(getResources(),
                                                                R.drawable.cross_hatching_mask,
                                                                screenSize.x, screenSize.y);
            result =
              ImageFilters.blendLuminance(originalBitmap,
                                                               maskBitmap, 0.75f);
        }
        else if (index == 5) {
            // This filter and several below also receive the activity and the handler created in
            // onCreate.
            result =
              ImageFilters.applyDarkSketch(this, handler, originalBitmap);
        }
        else if (index == 6) {
            result =
              ImageFilters.applyLightSketch(this, handler,
                                                             originalBitmap);
        }
        else if (index == 7) {
            result =
              ImageFilters.applyCharcoalSketch(this, handler,
                                                                originalBitmap);
        }
        else if (index == 8) {
            result =
              ImageFilters.applyInkSketch(this, handler,
                                                                originalBitmap);
        }
        else if (index == 9) {
            result =
              ImageFilters.applySoftSketch(this, handler,
                                                                originalBitmap);
        }
        else if (index == 10) {
            result = ImageFilters.glowEffect(originalBitmap);
        }
        else if (index == 11) {
            result = ImageFilters.applyContrastSketch(originalBitmap);
        }
        else if (index == 12) {
            result =
              ImageFilters.applySepia(this, handler, originalBitmap);
        }
        else {
            // Any index outside 0 to 12 falls back to AppConfig's defaultBitmap.
            result = screenHelper.defaultBitmap;
        }
        return result;
    }

    /** show dialog after save a image
     */
    private void showSaveDialog() {
        // The dialog and its views are built only on the first call; later calls only refresh the
        // ad, the spinners and the preview.
        if (saveDialog == null) {
            saveDialog = new Dialog(this, R.style.Theme_Transparent);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setContentView(R.layout.save_dialog);
            // Because it is not cancelable, back presses and outside touches do not close it; only
            // its own buttons can.
            saveDialog.setCancelable(false);
            LinearLayout mainLinear =
              (LinearLayout) saveDialog.findViewById(R.id.main_linear);
            FrameLayout topLinear =
              (FrameLayout) saveDialog.findViewById(R.id.top_linear);
            ImageView homeButton =
              (ImageView) saveDialog.findViewById(R.id.home);
            TextView titleText = 
              (TextView) saveDialog.findViewById(R.id.title);
            ImageView closeButton =
              (ImageView) saveDialog.findViewById(R.id.close);
            FrameLayout imageFrame =
              (FrameLayout) saveDialog.findViewById(R.id.image_frame);
            dialogImage = (ImageView) saveDialog.findViewById(R.id.image);
            dialogProgressBar =
              (ProgressBar) saveDialog.findViewById(R.id.progressBar1);
            dialogAdBar = (FrameLayout) saveDialog.findViewById(R.id.adbar);
            LinearLayout buttonLinear =
              (LinearLayout) saveDialog.findViewById(R.id.button_linear);
            LinearLayout whatsappButton =
              (LinearLayout) saveDialog.findViewById(R.id.whatsapp_btn);
            ImageView whatsappIcon =
              (ImageView) saveDialog.findViewById(R.id.whatsappicon);
            TextView whatsAppText =
              (TextView) saveDialog.findViewById(R.id.whatsapptext);
            LinearLayout shareButton =
              (LinearLayout) saveDialog.findViewById(R.id.share_btn);
            ImageView shareIcon =
              (ImageView) saveDialog.findViewById(R.id.shareicon);
            TextView shareText =
              (TextView) saveDialog.findViewById(R.id.sharetext);
            LinearLayout rateButton =
              (LinearLayout) saveDialog.findViewById(R.id.rate_btn);
            ImageView rateIcon =
              (ImageView) saveDialog.findViewById(R.id.rateicon);
            TextView rateText = 
              (TextView) saveDialog.findViewById(R.id.ratetext);
            // seting layout params
            titleText.setPadding(15*screenHelper.screenWidth/720, 0, 0, 0);
            // Header height scales with screen height: 100 px at 1280 px, 150 px at 1920 px.
            int topHeight = (100 * screenHelper.screenHeight) / 1280;
            topLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
            buttonLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            buttonLinear.setPadding(0, 15*screenHelper.screenHeight/1280, 0, 25*screenHelper.screenHeight/1280);
            int iconDim = (80 * screenHelper.screenWidth) / 720;
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(iconDim, iconDim);
            linearParam.bottomMargin = 5*screenHelper.screenWidth/720;
            whatsappIcon.setLayoutParams(linearParam);
            shareIcon.setLayoutParams(linearParam);
            rateIcon.setLayoutParams(linearParam);
            // The preview area is a square as wide as the screen.
            int imageFrameDim = screenHelper.screenWidth;
            imageFrame.setLayoutParams(new LinearLayout.LayoutParams(imageFrameDim, imageFrameDim));
            int customDim = (80 * screenHelper.screenHeight) / 1280;
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(customDim, customDim, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layoutParam.rightMargin = 15 * screenHelper.screenWidth / 720;
            closeButton.setLayoutParams(layoutParam);
            layoutParam = new FrameLayout.LayoutParams((90 * screenHelper.screenHeight) / 1280, (90 * screenHelper.screenHeight) / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            layoutParam.leftMargin = 15 * screenHelper.screenWidth / 720;
            homeButton.setLayoutParams(layoutParam);
            FrameLayout.LayoutParams frameParam =
              new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                            LayoutParams.WRAP_CONTENT,
                                                                            Gravity.CENTER);
            mainLinear.setLayoutParams(frameParam);
            frameParam =
              new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                            LayoutParams.MATCH_PARENT,
                                                                            Gravity.CENTER);
            dialogImage.setLayoutParams(frameParam);
            // The dialog spinner is one tenth of the screen width.
            customDim = screenHelper.screenWidth / 10;
            frameParam =
              new FrameLayout.LayoutParams(customDim, customDim,
                                                                            Gravity.CENTER);
            dialogProgressBar.setLayoutParams(frameParam);
            // setting text sizes to ui
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHelper.scaledSize(40));
            // Text sizes are raw pixel values from scaledSize, given with COMPLEX_UNIT_PX.
            whatsAppText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHelper.scaledSize(27));
            shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHelper.scaledSize(30));
            rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHelper.scaledSize(30));
            // setting onclick listeners
            rateButton.setOnClickListener(new RateClickListener(this));
            closeButton.setOnClickListener(new CloseClickListener(this));
            homeButton.setOnClickListener(new HomeClickListener(this));
            whatsappButton.setOnClickListener(new WhatsAppClickListener(this));
            shareButton.setOnClickListener(new ShareClickListener(this));
        }
        // The dialog is reused across saves, so its ad bar is emptied before each banner load.
        dialogAdBar.removeAllViews();
        screenHelper.loadBanner(this, dialogAdBar);
        // The activity spinner is hidden and the dialog spinner is shown while the preview loads;
        // LoadListener receives the result.
        progressBar.setVisibility(View.GONE);
        dialogProgressBar.setVisibility(View.VISIBLE);
        // The preview is read back from the file just written at savedPath.
        Loading.with(getApplicationContext())
          .load(new File(savedPath))
          .into(dialogImage, new LoadListener(this));
        // The isShowing check keeps a repeat call from showing the dialog a second time.
        if (saveDialog != null && !saveDialog.isShowing()) {
            saveDialog.show();
        }
    }

    /**
     * Returns true when getPackageInfo finds the com.whatsapp package and false when it throws
     * NameNotFoundException; any other exception propagates.
     */
    final boolean isWhatsAppInstalled() {
        boolean installed;
		try {
			PackageManager pm = getPackageManager();
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
    }
    

    /** save image to storage
     */
    private void saveImage() {
        // Nothing is saved until a filter has been shown or blended.
        if (editedBitmap == null) {
            return;
        }
        // Files go into a Photo Sketch folder under the public Pictures directory, which is
        // created on the first save.
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File fileDir = new File(sdCard, "Photo Sketch");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The name is stamped to the second, so two saves within one second share a name and the
        // later one overwrites the earlier file.
        String pattern = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String date = sdf.format(new Date());
        String name = "sketch_photo_" + date + ".png";
        savedPath = fileDir.getPath() + File.separator + name;
        // try-with-resources closes the stream; PNG is lossless, so the quality value of 100 has
        // no effect.
        try (FileOutputStream out = new FileOutputStream(savedPath)) {
            editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
        catch (FileNotFoundException e) {
            // On a write failure the method returns before the media scan and the dialog, although
            // savedPath already names the failed file.
            e.printStackTrace();
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // API 19 and later scan only the new file; older versions broadcast a mount event for
            // the whole Pictures directory.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent =
                  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(savedPath);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
            else {
                String relPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                Uri uri = Uri.parse("file://" + relPath);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a successful write; any failure in the media scan is printed and does
        // not stop the dialog.
        showSaveDialog();
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    public void onClick(View view) {
        // Both buttons request an interstitial before they act.
        if (view == backButton) {
            screenHelper.showInterstitial(getApplicationContext(), true);
            finish();
        }
        else if (view == saveButton) {
            screenHelper.showInterstitial(getApplicationContext(), true);
            saveImage();
        }
       
    }

    /** get drawable id
     * @param variableName
     *            : variable for which id required
     * @return
     */
    private int getDrawableId(String variableName) {
        // getIdentifier returns 0 when this package has no drawable with that name.
        return getResources().getIdentifier(variableName, "drawable", getPackageName());
    }
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		
	}
}
