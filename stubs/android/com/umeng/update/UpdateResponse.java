/*
 * Stand-in for Umeng update's com.umeng.update.UpdateResponse (not served by any registry): the
 * description of a new version. The stand-in update check never finds one.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String version;
	public String updateLog;
	/** Size of the package in bytes, as text. */
	public String target_size;
}
