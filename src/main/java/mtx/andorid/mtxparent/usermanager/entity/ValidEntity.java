/*
 * One flag with no setter, so unless a reply fills it, it reads false, the same as rejected.
 */
package mtx.andorid.mtxparent.usermanager.entity;

import common.entity.BaseEntity;

/**
 * Answer of a verification step: whether the code or password was accepted.
 */
public class ValidEntity extends BaseEntity {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
