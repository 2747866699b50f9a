/*
 * Callback that receives each new search keyword.
 */
package com.dordevo.search.base;

public interface SearchKeywordListener {
    void onKeywordChanged(String keyword);
}
