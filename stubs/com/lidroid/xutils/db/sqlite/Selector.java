// Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.Selector): a SELECT over an entity's table
// with "where/and" conditions and a limit. toString() gives the whole statement with the values
// written in as SQL literals (strings quoted and escaped); DbUtils runs it with bound arguments.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        append(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        append(column, op, value);
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    private void append(String column, String op, Object value) {
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The statement with "?" placeholders, for use with getArgs().
     */
    public String toSql(String selectWhat) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectWhat).append(" FROM \"")
                .append(TableInfo.get(entityType).getTableName()).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object value = args.get(i);
            out[i] = value == null ? null : value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : value.toString();
        }
        return out;
    }

    @Override
    public String toString() {
        String sql = toSql("*");
        StringBuilder out = new StringBuilder();
        int arg = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '?' && arg < args.size()) {
                out.append(literal(args.get(arg++)));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
