package com.meldelix.gdpr;

/**
 * Each value selects one layout and binder in StatusDialog.show().
 */
enum DialogType {
	/**
	 * type REQUEST for request data popup
	 */
	REQUEST,
	/**
	 * type SUSPEND for account suspend popup
	 */
	SUSPEND,
	/**
	 * type BLOCK for account block popup
	 */
	BLOCK,
	/**
	 * type DELETED for account deleted popup
	 */
	DELETED,
      
};
