package no.g9.service;

import java.util.List;

import no.g9.support.ClientContext;
import no.g9.support.FindData;

/**
 * The application server's find service.
 */
public interface JGrapeService {

    /**
     * Finds the objects the find data asks for.
     *
     * @param findData what to find
     * @param ctx the caller's context
     * @param databaseContext the database to search, null for the default database
     * @return the objects found: single values for a one-column query, Object[] rows otherwise
     */
    List<?> findAll(FindData findData, ClientContext ctx, String databaseContext);
}
