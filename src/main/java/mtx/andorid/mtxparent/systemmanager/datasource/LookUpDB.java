/*
 * A single eagerly created instance behind a private constructor; the class has no other members.
 */
package mtx.andorid.mtxparent.systemmanager.datasource;

public class LookUpDB {

    private static LookUpDB lookUpDB = new LookUpDB();

    public static LookUpDB getInstance() {
        return lookUpDB;
    }

    private LookUpDB() {
    }


}
