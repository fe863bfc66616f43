/*
 * Runs the app's home screen. It scales its views against a 720 by 1280 reference layout, starts
 * the ad SDKs and a banner, and routes every tap through one onClick. Each of the three mode
 * buttons stores a mode in selectedOption, then checks the storage permissions. If they are
 * missing, it requests them and records the step to resume in pendingAction. Otherwise it shows a
 * dialog with gallery and camera buttons. The picked or captured image returns through
 * onActivityResult, and launchTarget opens one of three editing screens; the second and third also
 * receive a file path resolved from the Uri and a rotation read from EXIF. Other taps open store
 * pages, a share chooser, the saved-images screen or a dialog listing other apps, and back opens
 * an exit dialog.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import util.helper.ActionHelper;

import java.io.File;

/**
 * Serves as its own click listener, so every registered view lands in onClick, which tells them
 * apart by reference comparison against the stored fields.
 */
public class StartScreen extends Activity implements View.OnClickListener {
    /**
     * Must match the code checked in onActivityResult, which is how a camera result is told apart
     * from a gallery result.
     */
    private final int cameraRequestCode = 100;
    final int galleryRequestCode = 200;
    AppConfig config = AppConfig.getInstance();

    ImageView image;
    LinearLayout topButtons;
    LinearLayout bottomButtons;
    LinearLayout valentineGif;
    LinearLayout bottomLinear;
    FrameLayout valentineFrame;
    FrameLayout adBar;
    TextView downloadTitle;
    TextView gifText;
    ImageView gifIcon;
    /**
     * Five bottom-bar slots filled from the ids app1 to app5, icon1 to icon5 and text1 to text5 in
     * initViews; onClick gives each index its own action.
     */
    LinearLayout[] appLayouts = new LinearLayout[5];
    ImageView[] appIcons = new ImageView[5];
    TextView[] appTexts = new TextView[5];
    Button sketchMaskButton;
    Button sketchEffectButton;
    Button customMaskButton;
    Dialog chooseDialog;
    Animation scaleAnim;
    Dialog exitDialog;
    TextView rateText;
    String shareText = "Hey, Look at this:\n";
    private Uri imageUri;
    /**
     * appNames, appPackages and appIconIds are parallel arrays: index i of each describes the same
     * entry in the app dialog, so all three must keep the same order and length.
     */
    String[] appNames = {"Make me\nBeauty", "Photo Paint\nEffect", "3D Photo\nEffect", "Photo Pixel\nEffect", "Photo Blend\nEffect", "Horror Face\nEffect"};
    String[] appPackages = {"com.example.makemebeauty", "com.example.paintandsketcheffect", "com.example.photoeffect3d", "com.example.photopixel", "com.example.photoblendeffect", "com.example.horrorfacemaker"};
    int[] appIconIds = {R.drawable.icon_make_me_beauty, R.drawable.icon_paint_sketch, R.drawable.icon_3d_effect, R.drawable.icon_photo_pixel, R.drawable.icon_photo_blen, R.drawable.icon_horror};
    Dialog appDialog;
    FrameLayout dialogAdBar;
    /**
     * Six slots, matching the six entries of the parallel app arrays that showAppDialog reads by
     * the same index.
     */
    LinearLayout[] dialogAppLayouts = new LinearLayout[6];
    ImageView[] dialogAppIcons = new ImageView[6];
    TextView[] dialogAppTexts = new TextView[6];
    /**
     * Mode chosen on the home screen: 0, 1 or 2, set by the three mode buttons and read by
     * launchTarget to pick the target screen.
     */
    int selectedOption = 0;
    int extraIndex = 0;
    String valentinePackage = "";
    String extraText = "";
    String extraLabel = "";
    ActionHelper actionHelper = new ActionHelper();
    /**
     * Step to resume after a permission grant: 0 shows the choose dialog, anything else opens the
     * saved-images screen.
     */
    int pendingAction = 0;
    private final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Called at the end of initViews, so config.screenWidth and screenHeight must already hold the
     * display size. Widths scale as value * screenWidth / 720. For example, a 1080-px-wide screen
     * gives an image height of 1080 * 633 / 720 = 949 (integer division drops the .5), icons of
     * 105 px and buttons of 270 px.
     */
    private void applySizes() {
        int imageHeight = this.config.screenWidth * 633 / 720;
        LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(this.config.screenWidth, imageHeight, 49.0f);
        this.image.setLayoutParams(iLp);
        FrameLayout.LayoutParams bLp = new FrameLayout.LayoutParams(this.config.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.bottomLinear.setLayoutParams(bLp);
        int size = this.config.screenWidth * 70 / 720;
        LinearLayout.LayoutParams aLp = new LinearLayout.LayoutParams(size, size);
        aLp.leftMargin = this.config.screenWidth * 10 / 720;
        aLp.rightMargin = this.config.screenWidth * 10 / 720;
        // All five bottom icons share one params object, so they get identical size and margins.
        for (ImageView post : this.appIcons) {
            post.setLayoutParams(aLp);
        }
        int buttonSize = this.config.screenWidth * 180 / 720;
        LinearLayout.LayoutParams btProp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        btProp.leftMargin = this.config.screenWidth * 15 / 720;
        btProp.rightMargin = this.config.screenWidth * 15 / 720;
        // The three mode buttons share btProp, making them equal squares with 15/720-of-width side
        // margins.
        this.sketchMaskButton.setLayoutParams(btProp);
        this.sketchEffectButton.setLayoutParams(btProp);
        this.customMaskButton.setLayoutParams(btProp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = this.config.screenHeight * 6 / 720;
        this.bottomButtons.setLayoutParams(lp);
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pr.gravity = Gravity.CENTER;
        pr.topMargin = this.config.screenHeight * 20 / 1280;
        this.topButtons.setLayoutParams(pr);
        // The next three groups edit the views' existing LayoutParams in place without calling
        // setLayoutParams. Because this runs during onCreate, before the first layout pass, the
        // edited values are used when the views are first laid out.
        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) this.valentineFrame.getLayoutParams();
        lp5.height = this.config.scaledSize(130);
        lp5.rightMargin = this.config.screenHeight * 10 / 1280;
        lp5.leftMargin = this.config.screenHeight * 10 / 1280;
        lp5.bottomMargin = this.config.screenHeight * 10 / 1280;
        FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) findViewById(R.id.new_tag).getLayoutParams();
        lp6.width = this.config.scaledSize(110);
        // Keeps the tag square by copying the scaled width into the height.
        lp6.height = lp6.width;
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) this.gifIcon.getLayoutParams();
        lp1.width = this.config.screenHeight * 110 / 1280;
        lp1.height = this.config.screenHeight * 110 / 1280;
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.gifText.getLayoutParams();
        lp2.topMargin = this.config.screenHeight * 2 / 1280;
        lp2.bottomMargin = this.config.screenHeight * 2 / 1280;
        lp2.leftMargin = this.config.screenHeight * 5 / 1280;
    }

    /**
     * Inserts an empty row into the external MediaStore images table and returns its content Uri.
     * openCamera hands that Uri to the camera app as the destination for the captured photo.
     */
    private Uri createImageUri() {
        ContentValues values = new ContentValues();
        values.put("title", "Photo Blend");
        values.put("description", "Sample Studio");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds the dialog once and reuses it on later calls, so the sizes below are computed from
     * the screen size at the first call only.
     */
    private void showChooseDialog() {
        if (this.chooseDialog == null) {
            this.chooseDialog = new Dialog(this, R.style.Theme_Transparent);
            this.chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.chooseDialog.setContentView(R.layout.choose);
            // Not cancelable, so back or an outside tap cannot close it; it closes only through
            // its own buttons and the close icon.
            this.chooseDialog.setCancelable(false);
            LinearLayout mainLinear = (LinearLayout) this.chooseDialog.findViewById(R.id.main_linear);
            TextView title = (TextView) this.chooseDialog.findViewById(R.id.title);
            LinearLayout topBtnLinear = (LinearLayout) this.chooseDialog.findViewById(R.id.top_btn_linear);
            LinearLayout galleryBtn = (LinearLayout) this.chooseDialog.findViewById(R.id.gallery_btn);
            ImageView galleryIcon = (ImageView) this.chooseDialog.findViewById(R.id.gallery_icon);
            TextView galleryText = (TextView) this.chooseDialog.findViewById(R.id.gallery_text);
            LinearLayout cameraBtn = (LinearLayout) this.chooseDialog.findViewById(R.id.camera_btn);
            ImageView cameraIcon = (ImageView) this.chooseDialog.findViewById(R.id.camera_icon);
            TextView cameraText = (TextView) this.chooseDialog.findViewById(R.id.camera_text);
            ImageView closeIcon = (ImageView) this.chooseDialog.findViewById(R.id.close);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 45 / 720);
            galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 25 / 720);
            cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 25 / 720);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.config.screenHeight * 100 / 1280);
            lp.bottomMargin = this.config.screenHeight * 15 / 1280;
            title.setLayoutParams(lp);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(this.config.screenWidth * 220 / 720, this.config.screenWidth * 220 / 720);
            galleryIcon.setLayoutParams(imageLp);
            cameraIcon.setLayoutParams(imageLp);
            LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pr.leftMargin = this.config.screenWidth * 5 / 720;
            pr.rightMargin = this.config.screenWidth * 5 / 720;
            galleryBtn.setLayoutParams(pr);
            cameraBtn.setLayoutParams(pr);
            LinearLayout.LayoutParams pr1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pr1.bottomMargin = this.config.screenHeight * 35 / 1280;
            topBtnLinear.setLayoutParams(pr1);
            mainLinear.setLayoutParams(new FrameLayout.LayoutParams(this.config.screenWidth * 520 / 720, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The negative top and right margins pull the close icon outward by 15/720 of the
            // width, so it overlaps the dialog's top-right corner.
            FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(this.config.screenWidth * 70 / 720, this.config.screenWidth * 70 / 720, Gravity.TOP | Gravity.RIGHT);
            closeLp.topMargin = -(this.config.screenWidth * 15 / 720);
            closeLp.rightMargin = -(this.config.screenWidth * 15 / 720);
            closeIcon.setLayoutParams(closeLp);
            // Each listener is created with this activity, giving it access to the activity's
            // members.
            galleryBtn.setOnClickListener(new StartScreenGalleryClickListener(this));
            cameraBtn.setOnClickListener(new StartScreenActionClickListener(this));
            closeIcon.setOnClickListener(new StartScreenDismissClickListener(this));
        }
        if (this.chooseDialog != null && !this.chooseDialog.isShowing()) {
            this.chooseDialog.show();
        }
    }

    /**
     * Lazily builds the exit dialog once; it is cancelable, so back or an outside tap dismisses it
     * without any listener.
     */
    private void showExitDialog() {
        if (this.exitDialog == null) {
            this.exitDialog = new Dialog(this, R.style.Theme_Transparent);
            this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.exitDialog.setContentView(R.layout.exit);
            this.exitDialog.setCancelable(true);
            // Loaded once with the dialog and reused on every showing.
            this.scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
            LinearLayout mainLinear = (LinearLayout) this.exitDialog.findViewById(R.id.main_linear);
            TextView title = (TextView) this.exitDialog.findViewById(R.id.title);
            TextView desc = (TextView) this.exitDialog.findViewById(R.id.desc);
            LinearLayout buttonLinear = (LinearLayout) this.exitDialog.findViewById(R.id.button_linear);
            TextView exitBtn = (TextView) this.exitDialog.findViewById(R.id.exit);
            this.rateText = (TextView) this.exitDialog.findViewById(R.id.rate);
            TextView laterBtn = (TextView) this.exitDialog.findViewById(R.id.later);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 45 / 720);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 35 / 720);
            exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 33 / 720);
            this.rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 33 / 720);
            laterBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 33 / 720);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.config.screenHeight * 100 / 1280);
            lp.bottomMargin = this.config.screenHeight * 15 / 1280;
            title.setLayoutParams(lp);
            LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(this.config.screenWidth * 670 / 720, this.config.screenHeight * 100 / 1280);
            pr.bottomMargin = this.config.screenHeight * 15 / 1280;
            pr.topMargin = this.config.screenHeight * 55 / 1280;
            buttonLinear.setLayoutParams(pr);
            // Exit and later share weight 1 with the rate text, so the three split the
            // 670/720-of-width row equally, minus the rate text's side margins.
            LinearLayout.LayoutParams pr2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            exitBtn.setLayoutParams(pr2);
            laterBtn.setLayoutParams(pr2);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            lp2.leftMargin = this.config.screenWidth * 20 / 720;
            lp2.rightMargin = this.config.screenWidth * 20 / 720;
            this.rateText.setLayoutParams(lp2);
            FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mainLp.leftMargin = this.config.screenWidth * 10 / 720;
            mainLp.rightMargin = this.config.screenWidth * 10 / 720;
            mainLinear.setLayoutParams(mainLp);
            exitBtn.setOnClickListener(new ExitClickListener(this));
            this.rateText.setOnClickListener(new RateClickListener(this));
            laterBtn.setOnClickListener(new StartScreenDialogDismissListener(this));
        }
        if (this.exitDialog != null && !this.exitDialog.isShowing()) {
            this.exitDialog.show();
            // Starts the pulse only when no animation is attached, so showing the dialog again
            // does not restart the animation already set on the rate text.
            if (this.rateText.getAnimation() == null) {
                this.rateText.startAnimation(this.scaleAnim);
            }
        }
    }

    /**
     * Builds the app dialog once, but reloads its banner on every call.
     */
    private void showAppDialog() {
        if (this.appDialog == null) {
            this.appDialog = new Dialog(this, R.style.Theme_Transparent);
            this.appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.appDialog.setContentView(R.layout.app_dialog);
            this.appDialog.setCancelable(true);
            FrameLayout topFrame = (FrameLayout) this.appDialog.findViewById(R.id.top_frame);
            TextView downloadTitle = (TextView) this.appDialog.findViewById(R.id.download);
            ImageView closeIcon = (ImageView) this.appDialog.findViewById(R.id.close);
            this.dialogAdBar = (FrameLayout) this.appDialog.findViewById(R.id.adbar);
            downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 35 / 720);
            for (int i = 0; i < this.dialogAppIcons.length; i++) {
                // The layout ids are looked up by name, so app1 to app6, icon1 to icon6 and text1
                // to text6 must exist in the dialog layout. A missing name gives id 0,
                // findViewById returns null and the calls below throw.
                this.dialogAppLayouts[i] = (LinearLayout) this.appDialog.findViewById(getResources().getIdentifier("app" + (i + 1), "id", getPackageName()));
                this.dialogAppIcons[i] = (ImageView) this.appDialog.findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName()));
                this.dialogAppTexts[i] = (TextView) this.appDialog.findViewById(getResources().getIdentifier("text" + (i + 1), "id", getPackageName()));
                this.dialogAppTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 30 / 720);
                this.dialogAppIcons[i].setImageResource(this.appIconIds[i]);
                this.dialogAppTexts[i].setText(this.appNames[i]);
                // Taps on these rows reach onClick, whose final branch matches the row by index to
                // open that app's store page.
                this.dialogAppLayouts[i].setOnClickListener(this);
            }
            topFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.config.screenHeight * 100 / 1280));
            LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(this.config.screenWidth * 100 / 720, this.config.screenWidth * 100 / 720);
            lp11.bottomMargin = this.config.screenHeight * 5 / 1280;
            lp11.topMargin = this.config.screenHeight * 10 / 1280;
            for (ImageView icon : this.dialogAppIcons) {
                icon.setLayoutParams(lp11);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = this.config.screenHeight * 20 / 1280;
            for (TextView text : this.dialogAppTexts) {
                text.setLayoutParams(lp);
            }
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.bottomMargin = this.config.screenHeight * 10 / 1280;
            // Replaces the 100/1280-high params set on topFrame above, so the frame ends up
            // wrap-content high with a bottom margin.
            topFrame.setLayoutParams(lp2);
            FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(this.config.screenHeight * 80 / 1280, this.config.screenHeight * 80 / 1280, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            closeLp.rightMargin = this.config.screenWidth * 5 / 720;
            closeIcon.setLayoutParams(closeLp);
            closeIcon.setOnClickListener(new DismissClickListener(this));
        }
        // Clears the previous banner before loading a new one, so repeated openings do not stack
        // ad views in the bar.
        this.dialogAdBar.removeAllViews();
        FrameLayout frameLayout = this.dialogAdBar;
        config.loadBanner(this, frameLayout);
        if (this.appDialog != null && !this.appDialog.isShowing()) {
            this.appDialog.show();
        }
    }

    /**
     * Uses request code 0; onRequestPermissionsResult does not check the code and relies on
     * pendingAction instead.
     */
    public void requestAppPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick does nothing.
        if (requestCode == this.cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // imageUri still holds the Uri made by openCamera, where the camera wrote the
                    // photo. Any exception from launchTarget or path resolution is caught here, so
                    // no screen opens.
                    launchTarget(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == this.galleryRequestCode) {
            try {
                // Stores the picked Uri before launchTarget, which reads it from the field. If
                // data is null, the call throws and the catch below swallows it.
                this.imageUri = data.getData();
                launchTarget(2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Replaces the default back action: it shows the exit dialog and does not call super, so back
     * never finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        // Each mode button sets pendingAction to 0 before requesting permissions, so a later grant
        // reopens the choose dialog with the mode already stored in selectedOption.
        if (v == this.sketchMaskButton) {
            this.selectedOption = 0;
            if (hasPermissions(this.permissions)) {
                showChooseDialog();
            } else {
                this.pendingAction = 0;
                requestAppPermissions(this.permissions);
            }
        } else if (v == this.sketchEffectButton) {
            this.selectedOption = 1;
            if (hasPermissions(this.permissions)) {
                showChooseDialog();
            } else {
                this.pendingAction = 0;
                requestAppPermissions(this.permissions);
            }
        } else if (v == this.customMaskButton) {
            this.selectedOption = 2;
            if (hasPermissions(this.permissions)) {
                showChooseDialog();
            } else {
                this.pendingAction = 0;
                requestAppPermissions(this.permissions);
            }
        } else if (v == this.appLayouts[0]) {
            try {
                // The market: scheme targets an installed store app; if no activity handles it,
                // the http store URL opens in a browser instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v == this.appLayouts[1]) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", this.shareText);
            try {
                // Wrapped in a chooser so the user picks the target app each time; shareText
                // already carries the store link appended in onCreate.
                startActivity(Intent.createChooser(shareIntent, "Share App by..."));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
            }
        } else if (v == this.appLayouts[2]) {
            // The third slot has no action.
        } else if (v == this.appLayouts[3]) {
            if (hasPermissions(this.permissions)) {
                startActivity(new Intent(getApplicationContext(), SavedElement.class));
            } else {
                // Marks the saved-images screen as the step to run once the permissions are
                // granted.
                this.pendingAction = 1;
                requestAppPermissions(this.permissions);
            }
        } else if (v == this.appLayouts[4]) {
            showAppDialog();
        } else if (v == this.valentineGif) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.valentinePackage)));
            } catch (ActivityNotFoundException e3) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.valentinePackage)));
            }
        } else {
            // Compares the view against each dialog row and opens the store page of the package at
            // the same index. The loop keeps running after a match, but no other row can match.
            while (index < this.dialogAppIcons.length) {
                if (v == this.dialogAppLayouts[index]) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.appPackages[index])));
                    } catch (ActivityNotFoundException e4) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.appPackages[index])));
                    }
                }
                index++;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_new);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each SDK start is wrapped separately, so a failure in one is only printed and does not
        // stop the rest of onCreate.
        try {
            MobileAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableAutoInterstitial();
            StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The shared config is set up before the display metrics are stored in it, and both happen
        // before initViews, whose sizes read config.screenWidth and screenHeight.
        this.config.init(getApplicationContext());
        this.config.load(getApplicationContext());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.config.screenHeight = metrics.heightPixels;
        this.config.screenWidth = metrics.widthPixels;
        initViews();
        // Runs after initViews, which assigns the adBar field this call fills.
        this.config.loadBanner(this, this.adBar);
        this.gifText.setText("Photo Paint & Sketch Effect");
        this.gifIcon.setImageResource(R.drawable.icon_paint_sketch);
        // Package opened by a tap on the promoted tile in onClick.
        this.valentinePackage = "com.example.paintandsketcheffect";
        // Each new activity instance starts from the field initializer, so the link is appended
        // once per instance.
        this.shareText += "\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial cancels the pending action. An empty grantResults array passes this loop.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        if (this.pendingAction == 0) {
            showChooseDialog();
        } else {
            startActivity(new Intent(getApplicationContext(), SavedElement.class));
        }
    }

    /**
     * Binds every view and its click target, then calls applySizes, which depends on these fields
     * being set first.
     */
    private void initViews() {
        this.image = (ImageView) findViewById(R.id.image);
        this.topButtons = (LinearLayout) findViewById(R.id.top_btn_linear);
        this.bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        this.bottomButtons = (LinearLayout) findViewById(R.id.bottom_btn_linear);
        this.adBar = (FrameLayout) findViewById(R.id.adbar);
        this.downloadTitle = (TextView) findViewById(R.id.download_title);
        this.valentineFrame = (FrameLayout) findViewById(R.id.valentine_frame);
        this.valentineGif = (LinearLayout) findViewById(R.id.valentine_gif);
        this.gifText = (TextView) findViewById(R.id.valentine_gif_text);
        this.gifIcon = (ImageView) findViewById(R.id.valentine_gif_icon);
        this.sketchMaskButton = (Button) findViewById(R.id.sketch_mask_btn);
        this.sketchEffectButton = (Button) findViewById(R.id.sketch_effect_btn);
        this.customMaskButton = (Button) findViewById(R.id.custom_mask_btn);
        for (int i = 0; i < this.appIcons.length; i++) {
            // Found by name, so the layout must define app1 to app5, icon1 to icon5 and text1 to
            // text5; a missing one leaves a null that the next calls dereference.
            this.appLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("app" + (i + 1), "id", getPackageName()));
            this.appIcons[i] = (ImageView) findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName()));
            this.appTexts[i] = (TextView) findViewById(getResources().getIdentifier("text" + (i + 1), "id", getPackageName()));
            // Example: a width of 1080 gives 1080 * 21 / 720 = 31 px.
            this.appTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 21 / 720);
            this.appTexts[i].setVisibility(View.VISIBLE);
            this.appLayouts[i].setOnClickListener(this);
        }
        this.sketchMaskButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 32 / 720);
        this.sketchEffectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 32 / 720);
        this.customMaskButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 32 / 720);
        this.valentineGif.setOnClickListener(this);
        this.gifText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 30 / 720);
        this.downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.screenWidth * 23 / 720);
        this.downloadTitle.setPadding(0, this.config.screenHeight * 5 / 1280, 0, this.config.screenHeight * 5 / 1280);
        this.sketchMaskButton.setOnClickListener(this);
        this.sketchEffectButton.setOnClickListener(this);
        this.customMaskButton.setOnClickListener(this);
        // Runs last, because applySizes reads the views bound above.
        applySizes();
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Stores the new MediaStore Uri in imageUri before launching, because the camera result
     * carries no Uri and onActivityResult reuses this field.
     */
    final void openCamera() {
        this.imageUri = createImageUri();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The extra key "output" is the one the image-capture action reads as its destination Uri.
        intent.putExtra("output", this.imageUri);
        startActivityForResult(intent, this.cameraRequestCode);
    }

    /**
     * Every permission must be granted. An empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Chooses the screen from selectedOption alone. Mode 0 passes the Uri as intent data. Modes 1
     * and 2 also pass the resolved path and the rotation as extras; there the path may be null, in
     * which case getOrientation returns 0. overridePendingTransition(0, 0) removes the transition
     * animation.
     */
    private void launchTarget(int action) {
        if (this.selectedOption == 0) {
            Intent intent = new Intent(getApplicationContext(), SecondScreen.class);
            intent.setData(this.imageUri);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (this.selectedOption == 1) {
            String path = getPathFromUri(getApplicationContext(), this.imageUri);
            int rotate = getOrientation(getApplicationContext(), this.imageUri, path);
            Intent intent = new Intent(getApplicationContext(), SketchActivity.class);
            intent.putExtra("imageUri", this.imageUri.toString());
            intent.putExtra("path", path);
            intent.putExtra("orientation", rotate);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (this.selectedOption == 2) {
            String path = getPathFromUri(getApplicationContext(), this.imageUri);
            int rotate = getOrientation(getApplicationContext(), this.imageUri, path);
            Intent intent = new Intent(getApplicationContext(), CustomScreen.class);
            intent.putExtra("imageUri", this.imageUri.toString());
            intent.putExtra("path", path);
            intent.putExtra("orientation", rotate);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a content, file or document Uri into a filesystem path, or returns null when no branch
     * applies. API levels below 19 and non-document Uris take the plain-scheme branch first, which
     * also keeps the API 19 DocumentsContract call from running on older systems.
     */
    private String getPathFromUri(Context context, Uri uri) {
        String result = null;
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            String scheme = uri.getScheme();
            if ("content".equalsIgnoreCase(scheme)) {
                result = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(scheme)) {
                result = uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            // Document ids take the form "volume:relative path". For example, "primary:DCIM/a.jpg"
            // gives the external storage directory plus "/DCIM/a.jpg". Any other volume leaves
            // result null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                result = Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (isDownloadsDocument(uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Newer providers give "raw:<path>" or "msf:<media id>" in place of a plain number.
            if (id.startsWith("raw:")) {
                result = id.substring(4);
            } else if (id.startsWith("msf:")) {
                result = getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id.substring(4)});
            } else {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
                result = getDataColumn(context, contentUri, null, null);
            }
        } else if (isMediaDocument(uri)) {
            // Ids look like "image:42": the prefix picks the MediaStore table and the number is
            // matched against _id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = null;
            String type = split[0];
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // For a type other than image, video or audio, contentUri stays null; the query then
            // fails inside getDataColumn, whose catch returns null.
            result = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return result;
    }

    /**
     * Reads the _data column of the first matching row, which holds the file path. An empty
     * result, a null cursor or any thrown error gives null, and the cursor is closed on every
     * path.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] column = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no _data column; the catch
                // below closes the cursor in that case.
                String string = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
                cursor.close();
                return string;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            // A failed query yields no path.
            return null;
        }
    }

    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Converts the EXIF orientation tag into clockwise degrees: 3 gives 180, 6 gives 90 and 8
     * gives 270. Any other value, including the default 1, leaves 0. Any exception, such as a null
     * path making new File throw, is printed and also returns 0.
     */
    private int getOrientation(Context context, Uri photoUri, String path) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(photoUri, null);
            // The default of 1 means "normal", so a photo without the tag is not rotated.
            int orientation = new ExifInterface(new File(path).getAbsolutePath()).getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 3:
                    rotate = 180;
                    break;
                case 6:
                    rotate = 90;
                    break;
                case 8:
                    rotate = 270;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
