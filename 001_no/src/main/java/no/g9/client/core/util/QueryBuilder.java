package no.g9.client.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import no.g9.client.core.controller.DialogController;
import no.lorlero.util.DateUtil;

/******************************************************************************
 * Builds the queries of an autoComplete.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Builds the query for the rows whose label starts with the value, ignoring case:
     * "select label, columns... from DomainClass role where lower(label) like ? order by lower(label)",
     * so that a row cap keeps the first matches in the order the items are sorted.
     * @param label the label column, "role.attribute"
     * @param resultColumns more columns of the label's role
     * @param value the term searched for
     * @param controller the dialog controller resolving the role's domain class
     * @return {query, parameters}
     */
    public static Object[] buildAutoCompleteQueryWithParameters(String label, List<String> resultColumns,
            String value, DialogController controller) {
        // The label is selected first, so column 0 of every row is the label and the extra columns
        // follow in resultColumns order, the same order getColumnNamesAndDataTypes lists them.
        StringBuilder query = new StringBuilder("select ").append(label);
        for (String column : resultColumns) {
            query.append(", ").append(column);
        }
        // The from clause takes the simple name of the role's domain class and the role name as
        // alias: "customer.name" with role class Customer gives "from Customer customer".
        String domainClass = new RoleNameHelper(controller).getDomainClassName(label);
        query.append(" from ").append(domainClass).append(' ').append(RoleNameHelper.getRoleName(label))
                .append(" where lower(").append(label).append(") like ? order by lower(").append(label).append(')');
        // The single parameter is the lowered term plus "%": "ÅSe" gives "åse%". Lowering both
        // sides makes the match ignore case. toLowerCase() uses the default locale, and the value
        // must not be null.
        List<Object> parameters = Collections.<Object>singletonList(value.toLowerCase() + "%");
        return new Object[] {query.toString(), parameters};
    }

    /**
     * @param valueAttribute the label column
     * @param columnAttributes the other columns
     * @param roleNameHelper resolves the columns' types
     * @return one {column, canonical type name, display rule} per selected column, in select
     *         order; a date column has the default date display rule, the others an empty one
     */
    public static List<Object[]> getColumnNamesAndDataTypes(String valueAttribute,
            List<String> columnAttributes, RoleNameHelper roleNameHelper) {
        List<String> columns = new ArrayList<String>();
        columns.add(valueAttribute);
        columns.addAll(columnAttributes);
        List<Object[]> result = new ArrayList<Object[]>();
        for (String column : columns) {
            Class<?> type = roleNameHelper.getAttributeType(column);
            // Only the exact type Date gets the default display rule; Class.equals does not match
            // subclasses.
            String displayRule = Date.class.equals(type) ? DateUtil.DEFAULT_DATE_DISPLAY_RULE : "";
            // The canonical name of the type, such as "java.lang.Integer".
            result.add(new Object[] {column, type.getCanonicalName(), displayRule});
        }
        return result;
    }
}
