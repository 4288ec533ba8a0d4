/*
 * Shows a swipeable four-page intro to the mailbox, with a row of indicator dots. The pages are
 * built first, and the dots are counted from that page list. The pager then gets an adapter over
 * the pages and a page-change listener that also holds the start button.
 */
package com.qihoo.yunpan.mailbox;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱导览页
 * 
 */
public class MailBoxGuide extends ActivityBase {

	private List<View> pageViews;
	LinearLayout dotsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_guide);
		initViews();
	}

	private void initViews() {
		dotsLayout = (LinearLayout) findViewById(R.id.dotsLayout);
		Button btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new GuideCloseListener(this));
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		// Must run before initDots and before the adapter is created, since both read pageViews.
		initPages();
		initDots();
		pager.setAdapter(new GuidePagerAdapter(this, pageViews));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this,btnStart));
	}

	private void initPages() {
		pageViews = new ArrayList<View>();
		// Both arrays must be the same length, because the loop indexes textImgs using the length
		// of images.
		int[] textImgs = { R.drawable.inbox_g_1_title,R.drawable.inbox_g_2_title,
				 R.drawable.inbox_g_3_title,R.drawable.inbox_g_4_title};
		int[] images = { R.drawable.inbox_g_1_artwork,R.drawable.inbox_g_2_artwork,
				  R.drawable.inbox_g_3_artwork, R.drawable.inbox_g_4_artwork};
		for (int i = 0; i < images.length; i++) {
			View page = createPage(textImgs[i], images[i], i);
			pageViews.add(page);
		}
	}

	private void initDots() {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			dotsLayout.addView(createDot());
		}
		// Selects the first dot to match the pager's starting page; this needs at least one page,
		// and the four entries supply that.
		dotsLayout.getChildAt(0).setSelected(true);
	}

	private View createDot() {
		return LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_dot, null);
	}

	private View createPage(int textImg, int image, int position) {
		LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
		View page = mInflater.inflate(R.layout.guide_page, null);
		
		ImageView pageText = (ImageView) page.findViewById(R.id.textImg);
		// Both images are applied as view backgrounds, not as image sources.
		pageText.setBackgroundResource(textImg);
		
		ImageView pageImage = (ImageView) page.findViewById(R.id.image);
		pageImage.setBackgroundResource(image);
		return page;
	}

	/**
	 * The empty body makes the Back key do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	};

}
