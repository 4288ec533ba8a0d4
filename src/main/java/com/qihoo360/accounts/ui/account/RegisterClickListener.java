/*
 * Forwards a click on any view to SelectAccountActivity.onRegister.
 */
package com.qihoo360.accounts.ui.account;

import android.view.View;

class RegisterClickListener
  implements View.OnClickListener
{
  final SelectAccountActivity activity;

  RegisterClickListener(SelectAccountActivity owner)
  {
    this.activity = owner;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.onRegister();
  }
}
