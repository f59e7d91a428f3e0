package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the kd.bos platform's data set: the rows of one query, read into memory.
 */
public class DataSet implements Iterable<Row> {

    private final List<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    /**
     * An independent copy, so that this data set can still be iterated.
     */
    public DataSet copy() {
        return new DataSet(new ArrayList<>(rows));
    }

    /**
     * Counts the rows whose field is not null, or its distinct values, as SQL's COUNT does.
     */
    public int count(String field, boolean distinct) {
        List<Object> values = rows.stream().map(row -> row.get(field)).filter(Objects::nonNull).toList();
        return (int) (distinct ? values.stream().distinct().count() : values.size());
    }

    /**
     * Releases the rows.
     */
    public void close() {
        rows.clear();
    }
}
