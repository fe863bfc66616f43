/*
 * Shows a picture decoded from the path and orientation extras and overlays a DrawView, sized to
 * the picture's aspect, for drawing a mask; on OK it hands the mask to MainActivity2. onCreate
 * must run setContentView, then initViews, then the decode. Views are sized in pixels, scaled from
 * a 720x1280 reference against AppConfig's screenWidth and screenHeight. AppConfig is a shared
 * singleton that also provides the ad calls and carries the mask bitmap to the next screen.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.filter.DrawView;
import app.decode.BitmapDecoder;

public class CustomScreen extends Activity implements View.OnClickListener{
	Uri imageUri;
	int orientation;
	String path;
	/**
	 * Process-wide singleton; this screen reads the screen size from it and writes maskBitmap into
	 * it.
	 */
	AppConfig settings = AppConfig.getInstance();
	boolean ready = false;
	Bitmap bitmap;
	
	Animation handAnimation;
	ProgressBar progressBar;
	ImageView backButton,handView, imageView, rateButton;
	Button cancelButton, okButton;
	LinearLayout bottomFrame;
	FrameLayout topFrame;
	FrameLayout imageFrame,drawFrame,adFrame;
	TextView titleText;
	DrawView drawView;
	ImageView line, line1View, line2View;
	
	private void initViews(){
		
		handAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_anim);
		
		topFrame = (FrameLayout)findViewById(R.id.top_frame);
		backButton = (ImageView)findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title_text);
		rateButton = (ImageView)findViewById(R.id.rate);

		imageFrame = (FrameLayout) findViewById(R.id.image_frame);
		drawFrame = (FrameLayout) findViewById(R.id.draw_frame);
		handView = (ImageView) findViewById(R.id.hand);
		// The hint image starts its animation as soon as it is looked up.
		handView.startAnimation(handAnimation);
		imageView = (ImageView)findViewById(R.id.image);
		adFrame = (FrameLayout)findViewById(R.id.adbar);
		
		bottomFrame = (LinearLayout)findViewById(R.id.bottom_frame);
		cancelButton = (Button)findViewById(R.id.cancel);
		line = (ImageView)findViewById(R.id.line);
		okButton = (Button)findViewById(R.id.ok);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		line1View = (ImageView) findViewById(R.id.line1);
		line2View = (ImageView) findViewById(R.id.line2);
		
		// Multiplying before dividing keeps integer precision. On a 1920-high screen the top and
		// bottom bars get 100*1920/1280 = 150 px.
		int margin = 100*settings.screenHeight/1280;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);
		topFrame.setLayoutParams(params);
		bottomFrame.setLayoutParams(params);
		
		margin = 70*settings.screenHeight/1280;
		// Square back and rate buttons; 70*1920/1280 gives 105 px, inset 20*1080/720 = 30 px on a
		// 1080-wide screen.
		FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(margin, margin, Gravity.LEFT |Gravity.CENTER_VERTICAL);
		frame_params.leftMargin = 20*settings.screenWidth/720;
		backButton.setLayoutParams(frame_params);
		
		frame_params = new FrameLayout.LayoutParams(margin, margin, Gravity.RIGHT |Gravity.CENTER_VERTICAL);
		frame_params.rightMargin = 20*settings.screenWidth/720;
		rateButton.setLayoutParams(frame_params);
		
		// One thickness serves as the width of the vertical divider and the height of both
		// horizontal ones; 4*1080/720 gives 6 px.
		margin = 4*settings.screenWidth/720;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(margin, LinearLayout.LayoutParams.MATCH_PARENT);
		line.setLayoutParams(params1);
		
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);
		line1View.setLayoutParams(params1);
		line2View.setLayoutParams(params1);
		
		margin = 70*settings.screenWidth/720;
		frame_params = new FrameLayout.LayoutParams(margin, margin, Gravity.CENTER);
		progressBar.setLayoutParams(frame_params);
		
		// Edits the params object the hint view already holds, keeping a 227:300 aspect. On a
		// 1080-wide screen the width is 340 and the height 340*300/227 = 449.
		frame_params = (FrameLayout.LayoutParams) handView.getLayoutParams();
		frame_params.width = 227*settings.screenWidth/720;
		frame_params.height = frame_params.width*300/227;
		frame_params.rightMargin = 50*settings.screenWidth/720;
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		margin = 15*settings.screenWidth/720;
		params2.rightMargin = margin;
		params2.leftMargin = margin;
		params2.bottomMargin = margin;
		params2.topMargin = margin;
		imageFrame.setLayoutParams(params2);

		// Text sizes are in raw pixels, not sp, so they follow screen width alone; 50*1080/720
		// gives 75 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50*settings.screenWidth/720);
		
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*settings.screenWidth/720);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*settings.screenWidth/720);
		
		backButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);	
		rateButton.setVisibility(View.GONE);	
	}
	
	@Override
	public void onBackPressed(){
		// super finishes the activity first; the interstitial then uses the application context,
		// not this closing activity.
		super.onBackPressed();

		settings.showInterstitial(getApplicationContext(), true);
	}
	
	@Override
	public void onClick(View view){
		if(view == backButton){
			settings.showInterstitial(getApplicationContext(), true);
			finish();
		}else if(view == rateButton){
			// Tries the store's market: scheme first. If no activity handles it, the
			// ActivityNotFoundException falls back to the store's web page for the same package
			// id.
			try {
			    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
			    startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {
			    Intent rateIntent = new Intent(Intent.ACTION_VIEW, 
			    Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
			    startActivity(rateIntent);
			}
		}else if(view == cancelButton){
			// drawView stays null when the picture could not be decoded.
			if(drawView != null)
				drawView.clear();
		}else if(view == okButton){
			// Proceeds only when hasMask() is true; otherwise the user is prompted. The bitmap
			// travels through AppConfig, not the intent.
			if(drawView != null && drawView.hasMask()){
				settings.maskBitmap = drawView.getBitmap();
				Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
				intent.putExtra("imageUri", imageUri.toString());
				intent.putExtra("path", path);
				intent.putExtra("orientation", orientation);
				startActivity(intent);
				// Finishing removes the mask editor, so backing out of MainActivity2 does not
				// return here.
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "Draw mask on Picture", Toast.LENGTH_SHORT).show();
			}
				
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		initViews();
		progressBar.setVisibility(View.VISIBLE);
		
		// If a step throws, the steps after it are skipped and the exception is only printed. A
		// failed decode leaves the progress bar visible and drawView null, which the OK and Cancel
		// branches check for.
		try {
			Bundle bundle = getIntent().getExtras();
			path = bundle.getString("path");
			orientation = bundle.getInt("orientation");
			bitmap = BitmapDecoder.decode(this, path, orientation);
			imageView.setImageBitmap(bitmap);
			setupDrawView(bitmap);
			progressBar.setVisibility(View.GONE);
			imageUri = Uri.parse(bundle.getString("imageUri"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Placed after the try so the banner and interstitial run even when the picture fails.
		settings.loadBanner(this,adFrame);
		settings.showInterstitial(getApplicationContext(), true);
	}
	
	/**
	 * Fits the draw area to the bitmap's aspect. Landscape and square use 690/720 of the screen
	 * width, and portrait uses the full screen height unless that would make it wider than 690/720
	 * of the screen width. For example, on a 720-wide screen a 2000x1000 bitmap gives 690x345.
	 */
	private void setupDrawView(Bitmap bitmap){
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		
		int width = 0, height = 0;
		
		if(bmpWidth > bmpHeight){
			width = 690*settings.screenWidth/720;
			height = bmpHeight*width/bmpWidth;
		}else if(bmpHeight > bmpWidth){
			// Portrait on a 720x1280 screen with a 1000x2000 bitmap: 2000*690/1000 = 1380 is
			// capped at 1280, then the width is 1000*1280/2000 = 640.
			height = Math.min(settings.screenHeight, bmpHeight*(690*settings.screenWidth/720)/bmpWidth);
			width = bmpWidth*height/bmpHeight;
		}else{
			width = 690*settings.screenWidth/720;
			height = 690*settings.screenWidth/720;
		}
		
		// Each call adds a new DrawView; onCreate calls this once per activity instance.
		drawView = new DrawView(getApplicationContext(), settings.screenWidth);
		drawFrame.addView(drawView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		// The computed size goes on drawFrame, not on drawView, and centres that frame.
		drawFrame.setLayoutParams(params);
		
		drawView.setOnTouchListener(new CustomScreenTouchListener(this));
		
	}
}
