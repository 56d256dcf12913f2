/*
 * Tests the autocomplete path against a test dialog controller. The helper asks the service for
 * rows and turns them into sorted, capped SelectItems, QueryBuilder writes the query and column
 * types, and the comparator orders rows. The controller chain records each FindData it receives in
 * finds and answers with whatever rows the test set. It resolves every role to Customer, so
 * queries name Customer and column types come from its getters.
 */
package no.g9.client.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.faces.model.SelectItem;

import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogController;
import no.g9.client.core.controller.DialogObjectConstant;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;
import no.g9.support.EFindMethod;
import no.g9.support.FindData;

import org.junit.jupiter.api.Test;

class AutoCompleteHelperTest {

    /**
     * Public getters give the Introspector the bean properties name, id, age and birthDate; only
     * their return types matter here.
     */
    public static class Customer {
        public String getName() { return null; }
        public Long getId() { return null; }
        public Integer getAge() { return null; }
        public Date getBirthDate() { return null; }
    }

    /**
     * JUnit Jupiter makes a new test instance per test method by default, so finds.get(0) is the
     * running test's find.
     */
    private final List<FindData> finds = new ArrayList<FindData>();
    private List<?> rows;

    private final DialogController controller = new DialogController() {
        public ApplicationController getApplicationController() {
            return new ApplicationController() {
                public JGrapeService getServiceProxy() {
                    return new JGrapeService() {
                        public List<?> findAll(FindData findData, ClientContext ctx, String databaseContext) {
                            finds.add(findData);
                            return rows;
                        }
                    };
                }
                public ClientContext getClientContext() { return new ClientContext(); }
                public DialogConstant getDialogConst(String internalName) { return null; }
            };
        }
        public Class<?> getRoleClass(String roleName) {
            return Customer.class;
        }
    };

    /**
     * Binds the autocomplete to the customer.name widget; columns are the extra result columns and
     * maxResults the cap expected to reach FindData.
     */
    private static AutoCompleteConfig config(String[] columns, int maxResults) {
        DialogObjectConstant widget = new DialogObjectConstant() {
            public String getG9Name() { return "name"; }
            public Object getAttribute() { return "customer.name"; }
        };
        return new AutoCompleteConfig(widget, columns, 1, maxResults);
    }

    @Test
    void termGivesSortedCappedItemsWithIdAsTextAndDateFormatted() {
        // GregorianCalendar counts months from zero, so month 1 formats as 02 under the dd.MM.yyyy
        // rule.
        Date birth = new GregorianCalendar(1980, 1, 14).getTime();
        rows = new ArrayList<Object[]>(Arrays.asList(
                new Object[] {"anna", 3L, birth},
                new Object[] {"Anders", 17L, null},
                new Object[] {"Arne", 4L, birth}));
        List<SelectItem> items = new ArrayList<SelectItem>();
        // A leftover item; the size check expects the list to be cleared before the new items go
        // in.
        items.add(new SelectItem("stale"));
        AutoCompleteProvider provider = new AutoCompleteHelper();

        // Sorted ignoring case the rows run Anders, anna, Arne, so with a cap of 2 the test
        // expects Anders then anna. The id 17L is expected as the text "17", the null date stays
        // null, and the parameter is the lower-cased term plus %.
        provider.updateResultList("An", items, config(new String[] {"customer.id", "customer.birthDate"}, 2), controller);

        assertEquals(2, items.size());
        assertEquals("Anders", items.get(0).getLabel());
        assertArrayEquals(new Object[] {"Anders", "17", null}, (Object[]) items.get(0).getValue());
        assertArrayEquals(new Object[] {"anna", "3", "14.02.1980"}, (Object[]) items.get(1).getValue());
        FindData find = finds.get(0);
        assertEquals(EFindMethod.QUERY, find.getFindMethod());
        assertEquals(2, find.getMaxResults());
        assertEquals(Collections.singletonList("an%"), find.getQueryParameters());
    }

    @Test
    void singleColumnResultsBecomeOneValueRows() {
        rows = new ArrayList<Object>(Arrays.asList("b", "A"));
        List<SelectItem> items = new ArrayList<SelectItem>();
        // A null term and null columns: the expected parameter is a lone %, and single values
        // become labels sorted ignoring case, so A comes before b.
        new AutoCompleteHelper().updateResultList(null, items, config(null, 0), controller);
        assertEquals("A", items.get(0).getLabel());
        assertEquals("b", items.get(1).getLabel());
        assertEquals(Collections.singletonList("%"), finds.get(0).getQueryParameters());
    }

    @Test
    void queryAndParameterSelectLabelFirstFromTheRoleClass() {
        // Lower-casing ÅSe gives åse; the label column leads the select list and drives both the
        // where and order by clauses.
        Object[] query = QueryBuilder.buildAutoCompleteQueryWithParameters("customer.name",
                Arrays.asList("customer.id", "customer.birthDate"), "ÅSe", controller);
        assertEquals("select customer.name, customer.id, customer.birthDate from Customer customer"
                + " where lower(customer.name) like ? order by lower(customer.name)", query[0]);
        assertEquals(Collections.singletonList("åse%"), query[1]);
    }

    @Test
    void columnsHaveTypesAndOnlyDatesADisplayRule() {
        // Only the Date column gets the default date display rule; the others get an empty one.
        List<Object[]> columns = QueryBuilder.getColumnNamesAndDataTypes("customer.name",
                Arrays.asList("customer.age", "customer.birthDate"), new RoleNameHelper(controller));
        assertArrayEquals(new Object[] {"customer.name", "java.lang.String", ""}, columns.get(0));
        assertArrayEquals(new Object[] {"customer.age", "java.lang.Integer", ""}, columns.get(1));
        assertArrayEquals(new Object[] {"customer.birthDate", "java.util.Date", "dd.MM.yyyy"}, columns.get(2));
    }

    @Test
    void comparatorPutsNullFirstAndComparesTextIgnoringCase() {
        AutoCompleteComparator comparator = new AutoCompleteComparator();
        // Expected order: null before any value, strings compared ignoring case, other values such
        // as these Longs by natural order.
        assertEquals(0, comparator.compare(new Object[] {null}, new Object[] {null}));
        assertTrue(comparator.compare(new Object[] {null}, new Object[] {"a"}) < 0);
        assertTrue(comparator.compare(new Object[] {"a"}, new Object[] {null}) > 0);
        assertEquals(0, comparator.compare(new Object[] {"anna"}, new Object[] {"ANNA"}));
        assertTrue(comparator.compare(new Object[] {"b"}, new Object[] {"C"}) < 0);
        assertTrue(comparator.compare(new Object[] {10L}, new Object[] {9L}) > 0);
    }
}
