/*
 * Routes action-bar taps to MailBoxFileListFrament. A select-all tap sets the all-selected mark to
 * the opposite of flag, and a back tap sends one fixed action code to actionPerformed.
 */
package com.qihoo.yunpan.mailbox;

/**
* <p>类型: ActionBar</p>
* <p>功能: ActionBar监听--全选listener</p>
*/
class ActionBarListener 
implements com.qihoo.yunpan.phone.widget.ActionBarListener
{

	final MailBoxFileListFrament fragment;

    ActionBarListener(MailBoxFileListFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectAllClick(boolean flag) {
        // Both branches send the same action code and differ only in the value given to
        // setAllSelected.
        if (flag) {
            fragment.actionBar.setAllSelected(false);
            fragment.actionPerformed(406323216);
        } else {
            fragment.actionBar.setAllSelected(true);
            fragment.actionPerformed(406323216);
        }
    }

    @Override
    public void onBackClick() {
        fragment.actionPerformed(406323215);
    }
}
