/*
 * Hands out a single xUtils DbManager for local_question.db at version 1, the same file name that
 * DbHepler opens through the older DbUtils API. The private constructor builds the DaoConfig and
 * stores the manager in the static field as a side effect. getInstance is therefore the only entry
 * point: it runs the constructor only while the field is still null, then returns the field. The
 * open, upgrade and table-create listeners are registered but have empty bodies.
 */
package cn.com.brivonia.chexuetang.util;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @ClassName: DbOpenHelper
 * @Description: 数据库操作帮助类
 */


public class DbOpenHelper {

    private final String TAG = DbOpenHelper.class.getSimpleName();
    // db_name
    private final String DB_NAME = "local_question.db";
    // db_Version
    private final int DB_VERSION = 1;
    private static DbManager dbManager;
    private DbManager.DaoConfig daoConfig;

    private DbOpenHelper() throws DbException {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)//数据库名
                .setDbVersion(DB_VERSION)//数据库版本
                .setDbOpenListener(new DbManager.DbOpenListener() {//数据库打开监听
                    @Override
                    public void onDbOpened(DbManager dbManager) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {//数据库升级监听
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {//数据表创建监听
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                });
        // This assignment to the static field is what getInstance reads back, because the
        // constructed object itself is discarded.
        dbManager = x.getDb(daoConfig);
    }

    /**
     * 创建DbManager
     */
    public static DbManager getInstance() throws DbException {
        if (dbManager == null) {
            // The new object is not kept; only its side effect on dbManager matters.
            new DbOpenHelper();
        }
        return dbManager;
    }

}
