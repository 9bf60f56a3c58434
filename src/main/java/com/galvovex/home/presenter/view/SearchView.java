/*
 * Gives a presenter the search keyword and receives the matching friend results.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.FriendSearchBean;

import java.util.List;

public interface SearchView {

    String getKeyword();

    void showSearchResults(List<FriendSearchBean> results);
}
