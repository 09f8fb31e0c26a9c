/*
 * Runs SQL against the MariaDB at URL as USER with PASSWORD. load() reads a classpath resource as
 * UTF-8 and splits it into statements. execute() runs the non-blank ones in order over one
 * connection and statement, and closes both afterwards, also when a statement throws.
 */
package com.taltedor.duckvision;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** The local MariaDB (tools/db-setup.sh) with sample rows from a test resource. */
public final class TestDatabase {
    public static final String URL = "jdbc:mysql://127.0.0.1:3306/duckbd";
    public static final String USER = "duck";
    public static final String PASSWORD = "duck";

    private TestDatabase() {
    }

    /** Runs the statements (separated by ";" at a line's end) of a test resource file. */
    public static void load(String resource) throws Exception {
        String sql;
        // getResourceAsStream gives null for a resource that isn't found, so a wrong name ends in
        // a NullPointerException on the next line.
        try (InputStream in = TestDatabase.class.getClassLoader().getResourceAsStream(resource)) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Splits only where ';' ends a line (trailing whitespace allowed) or ends the text:
        // 'A;\nB;' gives A and B, while a ';' in the middle of a line, as in a quoted string,
        // stays inside its statement.
        execute(sql.split(";\\s*(\\r?\\n|$)"));
    }

    public static void execute(String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            for (String part : statements) {
                if (!part.isBlank()) statement.execute(part);
            }
        }
    }
}
