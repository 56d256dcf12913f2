package no.g9.support;

/**
 * How a find is carried out.
 */
public enum EFindMethod {

    /** Run the query of the find data with its parameters. */
    QUERY
}
