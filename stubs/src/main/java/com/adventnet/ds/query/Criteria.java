package com.adventnet.ds.query;

import java.util.List;

/**
 * Stand-in for the host's query API: a WHERE condition, rendered as SQL with its values bound as
 * parameters. Comparators: 0 equal, 1 not equal, 5 greater than, 6 less than, 8 in. With
 * caseSensitive false, text is compared ignoring case.
 */
public class Criteria {

    private Column column;
    private Object value;
    private int comparator;
    private boolean caseSensitive = true;
    private Criteria left;
    private Criteria right;
    private String operator;

    public Criteria(Column column, Object value, int comparator) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        this(column, value, comparator);
        this.caseSensitive = caseSensitive;
    }

    private Criteria(Criteria left, String operator, Criteria right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criteria and(Criteria other) {
        return new Criteria(this, "AND", other);
    }

    public Criteria or(Criteria other) {
        return new Criteria(this, "OR", other);
    }

    /** Appends this condition as SQL and adds its values to params, in order. */
    public String toSql(List<Object> params) {
        if (operator != null) {
            return "(" + left.toSql(params) + " " + operator + " " + right.toSql(params) + ")";
        }
        boolean ignoreCase = !caseSensitive && value instanceof String;
        String col = ignoreCase ? "LOWER(" + column.toSql() + ")" : column.toSql();
        String param = ignoreCase ? "LOWER(?)" : "?";
        if (comparator == 8) {
            Object[] values = (Object[]) value;
            StringBuilder in = new StringBuilder(col).append(" IN (");
            for (int i = 0; i < values.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                params.add(values[i]);
            }
            return in.append(")").toString();
        }
        if (value == null) {
            return col + (comparator == 1 ? " IS NOT NULL" : " IS NULL");
        }
        params.add(value);
        switch (comparator) {
            case 0:
                return col + " = " + param;
            case 1:
                return col + " <> " + param;
            case 5:
                return col + " > " + param;
            case 6:
                return col + " < " + param;
            default:
                throw new IllegalArgumentException("Unsupported comparator " + comparator);
        }
    }
}
