/*
 * Interface with two no-argument hooks, named for attach and detach events.
 */
package com.qihoo.yunpan.favorite;

public interface FavoriteActionListener {
	public void onAttach2();
	public void onDetach2();
}
