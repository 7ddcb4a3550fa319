package helpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameter map of a statistic event from key/value pairs.
 */
public final class ParamBuilder {

    private ParamBuilder() {
    }

    /**
     * keyValues alternates keys (StatisticParam) and values; a key's name is the map key and a
     * null value becomes "". A trailing key without a value is dropped.
     */
    public static Map<String, String> of(Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            params.put(String.valueOf(keyValues[i]), value == null ? "" : value.toString());
        }
        return params;
    }
}
