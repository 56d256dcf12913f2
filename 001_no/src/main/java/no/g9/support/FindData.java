package no.g9.support;

import java.io.Serializable;
import java.util.List;

/**
 * What a find asks the service for.
 */
public class FindData implements Serializable {

    private static final long serialVersionUID = 1L;

    private EFindMethod findMethod;
    private String query;
    /**
     * The values bind to the query's "?" markers in order; the autoComplete query has exactly one.
     */
    private List<?> queryParameters;
    /**
     * Defaults to 0, which means no limit.
     */
    private int maxResults;

    public EFindMethod getFindMethod() {
        return findMethod;
    }

    public void setFindMethod(EFindMethod findMethod) {
        this.findMethod = findMethod;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return the values of the query's parameters, in order
     */
    public List<?> getQueryParameters() {
        return queryParameters;
    }

    public void setQueryParameters(List<?> queryParameters) {
        this.queryParameters = queryParameters;
    }

    /**
     * @return the most results to give back, 0 or below for no limit
     */
    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}
