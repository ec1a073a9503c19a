/*
 * Uses the app's user database to check that insertOrUpdate keyed by userId replaces rather than
 * duplicates a row, that lookups by column and by id find it, and that saving login logs adds
 * entries only under the log type asked for.
 */
package common.datasource.db;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

import mtx.andorid.AppHost;
import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.systemmanager.datasource.MtxLog;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DatabaseHelperTest {

    @Test
    public void savesFindsAndReplacesByIdAndNumbersNewLogs() {
        // The server must run and the app must be pointed at it before the Application is touched.
        AppHost.server();
        // With lazy loading on, this call creates the Application, after server() has set the
        // address.
        RuntimeEnvironment.getApplication();
        DatabaseHelper db = MtxParent.getDbHelper(MtxParent.DB_MARK_APP_USER);

        AppParent parent = new AppParent();
        parent.setUserId(1001);
        parent.setUserPhone("13800000001");
        parent.setLoginName("13800000001");
        parent.setChildId(201);
        db.insertOrUpdate(parent);
        parent.setChildId(202);
        db.insertOrUpdate(parent);
        List<AppParent> stored = db.getAll(Selector.from(AppParent.class).where("userPhone", "=", "13800000001"));
        assertEquals(1, stored.size());
        assertEquals(202, stored.get(0).getChildId());
        assertEquals(1001, db.getObjectById(AppParent.class, 1001L).getUserId());

        // Counts are taken relative to what is already stored, so the test does not need an empty
        // table.
        int logins = MtxLog.getLoginLogs(MtxLog.LOG_TYPE_LOGIN_LOGIN).size();
        MtxLog.saveLoginLog(parent, MtxLog.LOG_TYPE_LOGIN_LOGIN);
        MtxLog.saveLoginLog(parent, MtxLog.LOG_TYPE_LOGIN_LOGIN);
        MtxLog.saveLoginLog(parent, MtxLog.LOG_TYPE_LOGIN_AUTO);
        // Two logins and one auto login: only the two logins add to the login count.
        assertEquals(logins + 2, MtxLog.getLoginLogs(MtxLog.LOG_TYPE_LOGIN_LOGIN).size());
    }
}
