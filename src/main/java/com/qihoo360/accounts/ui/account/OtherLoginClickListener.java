/*
 * Forwards a click on any view to SelectAccountActivity.onLoginOther.
 */
package com.qihoo360.accounts.ui.account;

import android.view.View;

class OtherLoginClickListener
  implements View.OnClickListener
{
  final SelectAccountActivity activity;

  OtherLoginClickListener(SelectAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.onLoginOther();
  }
}
