/*
 * Fills the shared action-provider base with seven group entries, from creating a folder to
 * showing downloads, and selects the chooser-style view with a sub-menu and an overflow button. A
 * chosen entry reaches the activity's onOptionsItemSelected through the base class, carrying the
 * R.id value set here, so the activity tells the entries apart by those ids.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;

import com.qihoo.yunpannew.R;

/**
 * 分组更多ActionProvider
 */
public class GroupMoreActionProvider extends CustomActionProviderImpl {
    public GroupMoreActionProvider(Context context) {
        super(context);
        
        ChooserItem item = new ChooserItem();
        item.setId(R.id.ac_group_op_create_dir);
        item.setTitle(context.getString(R.string.group_op_create_dir));
        item.setIconRes(R.drawable.ic_top_menu_create_folder);
        // items is the list the base constructor created, so the entries are appended in display
        // order.
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_group_op_details);
        item.setTitle(context.getString(R.string.group_op_details));
        item.setIconRes(R.drawable.ic_top_menu_group_detail);
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_group_op_member);
        item.setTitle(context.getString(R.string.group_op_member));
        item.setIconRes(R.drawable.ic_top_menu_group_member);
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_group_op_sign);
        item.setTitle(context.getString(R.string.group_op_sign));
        item.setIconRes(R.drawable.ic_top_menu_group_signin);
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_group_op_sort);
        item.setTitle(context.getString(R.string.group_sort));
        item.setIconRes(R.drawable.ic_top_menu_sort);
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_filelist_transfer_list);
        item.setTitle(context.getString(R.string.file_box_op_transfer_list));
        item.setIconRes(R.drawable.ic_top_menu_transfer);
        items.add(item);
        
        item = new ChooserItem();
        item.setId(R.id.ac_group_op_show_downloaded);
        item.setTitle(context.getString(R.string.group_op_downloaded));
        item.setIconRes(R.drawable.ic_top_menu_downloaded);
        items.add(item);
        
        // Set in the constructor, so these values are in place before onCreateActionView reads
        // them.
        setUseChooserView(true);
        setHasSubMenu(true);
        // Both resource ids are positive, so the title and the icon are applied; the base
        // dispatches this item, with id -1, when index -1 is selected.
        configureOverflowItem(-1, R.string.main_more, R.drawable.ic_ac_more);
    }
}
