/*
 * Wraps one public List in a Serializable object; its elements must serialize too.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

import java.io.Serializable;
import java.util.List;

public class TestList<T> implements Serializable {
    public List<T> list;
}
