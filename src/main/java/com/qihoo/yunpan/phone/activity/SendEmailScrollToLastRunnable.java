/*
 * Selects the last recipient row; if the list is empty, the position passed is -1.
 */
package com.qihoo.yunpan.phone.activity;

class SendEmailScrollToLastRunnable implements Runnable{
    final SendEmailContactSelectedListener outer;
    SendEmailScrollToLastRunnable(SendEmailContactSelectedListener outer){
        this.outer = outer;
    }
    @Override
    public void run() {
        outer.activity.emailList.setSelection(outer.activity.emails.size()-1);
    }
}
