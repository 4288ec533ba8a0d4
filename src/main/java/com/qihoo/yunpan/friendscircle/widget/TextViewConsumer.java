/*
 * Callback that receives a TextView and acts on it through applyTo.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.widget.TextView;

public interface TextViewConsumer {
	public void applyTo(TextView tv);
}
