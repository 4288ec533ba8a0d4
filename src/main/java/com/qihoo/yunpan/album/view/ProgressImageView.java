/*
 * A RelativeLayout that holds a circular progress view, a content image and a praise image, taken
 * from one of two layouts depending on AppConfig.isAnimationEnabled. Callers switch between
 * progress and content with the two show methods and pass progress on to the inner
 * CircleProgressView. playPraise starts a heart animation whose listener shows the praise image
 * while it plays and hides it at the end. The content image carries this view as its tag, so code
 * holding only the image can get the container back through getTag.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

public class ProgressImageView extends RelativeLayout {
    
    boolean ready;
    
    CircleProgressView progressView;
    ImageView contentImage;
    ImageView praiseImage;
    
    public boolean calculated = false;
    
    Context context;
    
    Animation heartAnimation;
    
    public ProgressImageView(Context context) {
        super(context);
        this.context = context;
        // The three lookups below are used without null checks, so whichever layout is inflated
        // must provide those ids.
        if (AppConfig.isAnimationEnabled) {
        	inflate(context, R.layout.progress_img_main, this);
        }
        else
        {
        	inflate(context, R.layout.progress_img_main_big, this);
        }
        
        progressView = (CircleProgressView) this.findViewById(R.id.ab_progressbar);
        contentImage = (ImageView) this.findViewById(R.id.ab_content_img);
        praiseImage = (ImageView) this.findViewById(R.id.ab_praise_img);
        
        // Kept hidden until playPraise runs.
        CommonUtils.setVisibilityAll(View.GONE, praiseImage);
        
        heartAnimation = AnimationUtils.loadAnimation(context, R.anim.doubletap_heart);

        contentImage.setTag(this);
    }
    
    public void playPraise() {
    	CommonUtils.setVisibilityAll(View.VISIBLE, praiseImage);
    	// The listener comes from the animationListener field, which an instance initializer sets
    	// before the constructor body runs.
    	heartAnimation.setAnimationListener(animationListener);
    	
    	praiseImage.startAnimation(heartAnimation);
    }
    
    public void setCaculated(boolean result) {
        this.calculated = result;
    }
    
    /**
     * Changes the existing layout params in place, so the image must already have params from the
     * inflated layout; setLayoutParams then requests a new layout.
     */
    public void setContentSize(int width,int height) {
        ViewGroup.LayoutParams params = this.contentImage.getLayoutParams();
        params.width = width;
        params.height = height;
        
        this.contentImage.setLayoutParams(params);
    }

    public void showProgress(){
    	CommonUtils.setVisibilityAll(View.GONE, progressView);
    	CommonUtils.setVisibilityAll(View.VISIBLE, contentImage);
    }
    
    public void showContent() {
    	CommonUtils.setVisibilityAll(View.GONE, contentImage);
    	CommonUtils.setVisibilityAll(View.VISIBLE, progressView);
    }

    public ImageView getContentImg() {
        return this.contentImage;
    }
    
    public void setProgress(int progress) {
    	this.progressView.setProgress(progress);
    }
    
    /**
     * Scales evenly so the width becomes AppConfig.screenWidth: a 540x300 image on a 1080-wide
     * screen gets factor 2 and comes out 1080x600. The source bitmap is not recycled here.
     */
    public static Bitmap scaleToScreenWidth(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix(); 
        float scale = (float)AppConfig.screenWidth / width;
        
        matrix.postScale(scale, scale * height / height);
        
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width,
                height, matrix, true); 
        return resizedBitmap; 
    }

    public void hidePraise() {
    	CommonUtils.setVisibilityAll(View.GONE, praiseImage);
    }
    
    /**
     * Shared by every playPraise call on this view.
     */
    Animation.AnimationListener animationListener = new ProgressImageAnimListener(this);
}
