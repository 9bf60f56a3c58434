/*
 * Receives a changed member count as a plain int.
 */
package com.galvovex.home.presenter.view;

public interface MemberCountListener {

    void onMemberCountChanged(int count);
}
