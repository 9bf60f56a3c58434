/*
 * Receives the xUtils database-opened callback and takes no action on it.
 */
package com.galvovex.home.db;

import org.xutils.DbManager;

final class DbOpenHandler implements DbManager.DbOpenListener {

    @Override
    public void onDbOpened(DbManager db) {
    }
}
