/*
 * Implementers receive the picked region as one CeramicsAddBean passed to back.
 */
package com.solranex.master.ceramicsbusinesslisting.interfaces;

import com.solranex.master.ceramicsbusinesslisting.beans.CeramicsAddBean;

/**
 * 选择地区的回调
 */
public interface BackAddaress {
	public void back(CeramicsAddBean add);
}
