/*
 * Supplies a category action view with five fixed entries, each with a title and an icon: text,
 * web pages, images, videos and other files. onCreateActionView builds a CustomChooserCateView
 * over that list with this provider as its selection listener. onIndexSelected then turns the
 * chosen entry into a numeric command sent to the album manager.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义收藏ActionProvider
 */
public class CustomFavActionProvider extends ActionProvider implements OnIndexSelectListener {
	/**
	 * Filled once by the constructor; the entries carry no ids, only titles and icons.
	 */
	private List<ChooserItem> items;
	private final Context context;
	
	public CustomFavActionProvider(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<ChooserItem>();
        
        ChooserItem textItem = new ChooserItem();
        textItem.setTitle(this.context.getString(R.string.text));
        textItem.setIconRes(R.drawable.ic_top_menu_text);
        items.add(textItem);
        
        ChooserItem webPageItem = new ChooserItem();
        webPageItem.setTitle(this.context.getString(R.string.webpage));
        webPageItem.setIconRes(R.drawable.ic_top_menu_browser);
        items.add(webPageItem);
        
        ChooserItem imageItem = new ChooserItem();
        imageItem.setTitle(this.context.getString(R.string.image));
        imageItem.setIconRes(R.drawable.ic_top_menu_photo);
        items.add(imageItem);
        
        ChooserItem videoItem = new ChooserItem();
        videoItem.setTitle(this.context.getString(R.string.video));
        videoItem.setIconRes(R.drawable.ic_top_menu_video);
        items.add(videoItem);
        
        ChooserItem otherItem = new ChooserItem();
        otherItem.setTitle(this.context.getString(R.string.other_files));
        otherItem.setIconRes(R.drawable.ic_top_menu_other_file);
        items.add(otherItem);
	}
	
	@Override
	public View onCreateActionView() {
		// setHasSubMenu is not called, so the view keeps its default hasSubMenu of true and
		// togglePopup can open the list.
		CustomChooserCateView customCateChooserView = new CustomChooserCateView(context);
		customCateChooserView.setCustomChooserData(items);
		customCateChooserView.setOnItemChooserListener(CustomFavActionProvider.this);
		customCateChooserView.setExpandActivityOverflowButtonResource(R.drawable.cate_file_box);
		customCateChooserView.setProvider(CustomFavActionProvider.this);
		customCateChooserView.setExpandActivityOverflowButtonContentDescription(R.string.main_more);
		
		return customCateChooserView;
	}
	
	@Override
    public boolean hasSubMenu() {
        return true;
    }

	@Override
	public void onIndexSelected(int index) {
		// The entry is recognised by comparing its stored title with the same string resource
		// again rather than by its position, so reordering the constructor's entries keeps each
		// command paired with its category. A title that matches none of them sends nothing.
		if (items.get(index).getTitle().equals(context.getString(R.string.text))){
			GlobalManager.getInstance().getAlbumManager().dispatch(262144003, new Object[0]);
		}else if (items.get(index).getTitle().equals(context.getString(R.string.webpage))){
			GlobalManager.getInstance().getAlbumManager().dispatch(262144004, new Object[0]);
		}else if (items.get(index).getTitle().equals(context.getString(R.string.image))){
			GlobalManager.getInstance().getAlbumManager().dispatch(262144005, new Object[0]);
		}else if (items.get(index).getTitle().equals(context.getString(R.string.video))){
			GlobalManager.getInstance().getAlbumManager().dispatch(262144006, new Object[0]);
		}else if (items.get(index).getTitle().equals(context.getString(R.string.other_files))){
			GlobalManager.getInstance().getAlbumManager().dispatch(262144007, new Object[0]);
		}
	}
}
