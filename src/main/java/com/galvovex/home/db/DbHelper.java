/*
 * Holds one shared xUtils database configuration (version 2, with open and upgrade handlers) and
 * returns a DbManager for it through a static accessor.
 */
package com.galvovex.home.db;

import org.xutils.DbManager;
import org.xutils.x;

public class DbHelper {

    private static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("test.db")
            .setDbVersion(2)
            .setDbOpenListener(new DbOpenHandler())
            .setDbUpgradeListener(new DbUpgradeHandler());

    public static DbManager getDb() {
        return x.getDb(daoConfig);
    }

    private DbHelper() {
    }
}
