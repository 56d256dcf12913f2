/*
 * Stand-in for the application server behind JGrapeService. It runs a find's query, with its
 * parameters bound, over JDBC on its own in-memory H2 database, which the caller fills through
 * getConnection().
 */
package stubs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import no.g9.exception.G9BaseException;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;
import no.g9.support.FindData;

public class H2ApplicationServer implements JGrapeService {

    private static final AtomicInteger DATABASES = new AtomicInteger();

    private final Connection connection;

    public H2ApplicationServer() throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:mem:server" + DATABASES.incrementAndGet());
    }

    /**
     * @return the connection to the server's database, for creating and filling its tables
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Runs the query, at most the find's max results rows (all below 1); one value a row for a
     * one-column query, Object[] rows otherwise.
     */
    @Override
    public List<?> findAll(FindData findData, ClientContext ctx, String databaseContext) {
        try (PreparedStatement statement = connection.prepareStatement(findData.getQuery())) {
            List<?> parameters = findData.getQueryParameters();
            for (int i = 0; parameters != null && i < parameters.size(); i++) {
                statement.setObject(i + 1, parameters.get(i));
            }
            statement.setMaxRows(Math.max(0, findData.getMaxResults()));
            List<Object> result = new ArrayList<Object>();
            try (ResultSet rows = statement.executeQuery()) {
                int columns = rows.getMetaData().getColumnCount();
                while (rows.next()) {
                    Object[] row = new Object[columns];
                    for (int c = 0; c < columns; c++) {
                        row[c] = rows.getObject(c + 1);
                    }
                    result.add(columns == 1 ? row[0] : row);
                }
            }
            return result;
        } catch (SQLException e) {
            throw new G9BaseException("Query failed: " + findData.getQuery(), e);
        }
    }
}
