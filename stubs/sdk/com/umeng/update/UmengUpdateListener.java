/*
 * Stand-in for the Umeng update SDK (not served by any registry): the listener that receives the result
 * of an update check (0 an update, 1 no update, 2 no wifi, 3 timeout).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
