/*
 * Stand-in for the Umeng update SDK (not served by any registry): the description of an available update.
 * No update is ever offered here, so none is ever built.
 */
package com.umeng.update;

public class UpdateResponse {

	private UpdateResponse() {
	}
}
