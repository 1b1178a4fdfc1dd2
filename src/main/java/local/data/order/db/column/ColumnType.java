package local.data.order.db.column;

/**
 * SQLite column types for OrderDbManager tables.
 */
public class ColumnType {

    public static final String DEFAULT_TYPE = "TEXT";
}
