/*
 * Maps bottom-menu indexes to controller action codes. Index 16 works in any mode, indexes 2, 8
 * and 256 act only in edit mode, and other indexes are ignored.
 */
package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

/**
* <p>类型: MenuClickListener</p>
* <p>功能: 底部编辑的删除，下载，移动点击监听</p>
*/
class MenuClickListener 
	implements OnIndexClickListener{

		final MailBoxFileListFrament fragment;

		MenuClickListener(MailBoxFileListFrament fragment)
        {
		    this.fragment = fragment;
        }

		@Override
		public void onClick(int i)
        {
            // Checked before the edit-mode test, so this action fires even outside edit mode.
            if(i == 16)
            {
                fragment.controller.handleAction(406323214);
                return;
            }
            if(fragment.adapter.isEditMode())
                switch(i)
                {
                case 2:
                    fragment.controller.handleAction(406323210);
                    break;

                case 8:
                    fragment.controller.handleAction(406323211);
                    break;

                case 256: 
                    fragment.controller.handleAction(406323225);
                    break;
                }
        }
	}
