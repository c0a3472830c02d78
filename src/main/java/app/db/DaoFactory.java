/*
 * Keeps one LoadStatDao for the process. It is created from the first context passed and returned
 * to every later call, whatever context that call passes.
 */
package app.db;

import android.content.Context;

public final class DaoFactory {

    private static LoadStatDao loadStatDao;

    public static synchronized LoadStatDao getLoadStatDao(Context context) {
        if (loadStatDao == null) {
            loadStatDao = new LoadStatDao(context);
        }
        return loadStatDao;
    }
}
