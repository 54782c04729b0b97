/*
 * Package-private holder for one success flag, false until assigned.
 */
package com.syvinor.mobile.activities;

class AnimateStatus {
	boolean Success;
}
