/*
 * Callback that a PopupMenu caller sets to receive the ActionEntry of the tapped row.
 */
package com.qihoo.yunpan.phone.helper.dialog;

public interface OnMenuItemClickListener {
  void onMenuItemClick(ActionEntry menuItem);
}
