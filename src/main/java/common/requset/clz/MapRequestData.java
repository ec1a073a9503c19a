/*
 * Holds one HashMap that the constructor installs as the RequestData payload, so add, addAll and
 * remove change the very map that getData returns and ClassBaseRequest serializes.
 */
package common.requset.clz;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MapRequestData extends RequestData<HashMap> {

    private HashMap hashMap;

    public MapRequestData() {
        hashMap = new HashMap();
        this.setData(hashMap);
    }

    public void add(String key, Object value) {
        hashMap.put(key, value);
    }

    public void addAll(@NonNull Map map) {
        hashMap.putAll(map);
    }

    public void remove(String key) {
        hashMap.remove(key);
    }
}
