/*
 * Receives the xUtils upgrade callback with old and new versions and takes no action.
 */
package com.galvovex.home.db;

import org.xutils.DbManager;

final class DbUpgradeHandler implements DbManager.DbUpgradeListener {

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
    }
}
