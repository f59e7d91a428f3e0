package kd.bos.algo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the kd.bos platform's data set row. Column names match in any case, since H2
 * reports them in upper case and PostgreSQL in lower case.
 */
public class Row {

    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Row(Map<String, Object> values) {
        this.values.putAll(values);
    }

    public Object get(String field) {
        return values.get(field);
    }

    public Long getLong(String field) {
        Object value = values.get(field);
        return value == null ? null : ((Number) value).longValue();
    }

    public String getString(String field) {
        Object value = values.get(field);
        return value == null ? null : value.toString();
    }
}
