/*
 * Fills an autocomplete's SelectItem list from a database query. updateResultList builds a query
 * from the widget's attribute (the label column) and the configured result columns, runs it
 * through the application's service proxy with a row limit, then turns each result into an
 * Object[] row and sorts the rows on their first value. It then formats one date column and
 * converts Integer and Long columns to strings in place, and wraps each row in a SelectItem
 * labelled by its first value. The class holds no state; the steps share data only through the row
 * list passed between the static helpers.
 */
package no.g9.client.core.util;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import no.lorlero.util.DateUtil;
import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogController;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;
import no.g9.support.EFindMethod;
import no.g9.support.FindData;

/******************************************************************************
 * Helper class for populating an autoComplete.
 */
public final class AutoCompleteHelper implements AutoCompleteProvider {

    /**
     * {@inheritDoc}
     */
	@Override
    public void updateResultList(Object searchTerm, List<SelectItem> resultList, AutoCompleteConfig acfg, DialogController controller) {
		resultList.clear();
		// A null search term is searched as an empty string rather than rejected.
		String value = searchTerm != null ? searchTerm.toString() : "";

		// The same label column and result column list go to both the query builder and the column
		// lookups in the two formatting steps below.
		String labelColumn = acfg.getWidget().getAttribute().toString();
		Object[] queryAndValues = QueryBuilder.buildAutoCompleteQueryWithParameters(labelColumn, acfg.getResultColumns(), value, controller);
		Object result = getResultForQueryWithParameters(queryAndValues, acfg.getMaxResults(), controller);
		List<Object[]> objArrList = AutoCompleteHelper.getObjectArrayList(result);
		// Both formatting passes overwrite values inside the row arrays, so the SelectItems built
		// afterwards carry the formatted strings and not the raw Date, Integer or Long values.
		formatDateResults(objArrList, labelColumn, acfg.getResultColumns(), controller);	// Found an existing date format ?
		convertTypesToString(objArrList, labelColumn, acfg.getResultColumns(), controller);
		 // Display columns determine type and/or format... - always first column in Object array resulting from FindData operation
		updateDisplayList(objArrList, resultList, acfg.getMaxResults(), 0);
    }

	/**
	 * For each Integer or Long column, replaces that position in every row with its String.valueOf
	 * form and keeps nulls as null. For example, with columns [name: String, id: Long], the row
	 * ["Ann", 42L] becomes ["Ann", "42"].
	 */
	private static void convertTypesToString(List<Object[]> objArrList, String valueAttribute, List<String> columnAttributes, DialogController controller) {
		RoleNameHelper roleNameHelper = new RoleNameHelper(controller);
		List<Object[]> colNamesAndDataTypes = QueryBuilder.getColumnNamesAndDataTypes(valueAttribute, columnAttributes, roleNameHelper);
		int objIndex = 0;
		for (Object[] objects : colNamesAndDataTypes) {
			String type = String.valueOf(objects[1]);
			if(Strings.isNullOrEmpty(type)) {
				continue;
			}
			if(type.equals(Integer.class.getCanonicalName()) || type.equals(Long.class.getCanonicalName())) {
				for (Object[] object : objArrList) {
					object[objIndex] = object[objIndex] == null ? null : String.valueOf(object[objIndex]);
				}
			}
			objIndex++;
		}
	}

	/**
	 * Formats only the first java.util.Date column, using the display rule found in the third slot
	 * of its entry.
	 */
	private static void formatDateResults(List<Object[]> objArrList,
			String valueAttribute, List<String> columnAttributes, DialogController controller) {
		RoleNameHelper roleNameHelper = new RoleNameHelper(controller);
		List<Object[]> colNamesAndDataTypes = QueryBuilder.getColumnNamesAndDataTypes(valueAttribute, columnAttributes, roleNameHelper);
		int i = 0;
		String displayRule = "";
		// Once a rule is found, later entries are skipped without counting, so i stops one past
		// the date column. For example, types [String, Date, Long] leave i = 2, and index 1 is
		// formatted.
		for (Object[] objArr : colNamesAndDataTypes) {
			if(!displayRule.equals(""))
				continue;
			if(objArr[1].equals("java.util.Date")) {
				displayRule = objArr[2].toString();
			}
			i++;
		}
        for (Object[] object : objArrList) {
        	// The empty-rule test comes first, so when no date column exists, object[i-1] is never
        	// read with i = 0.
        	if(displayRule.equals("") || object[i-1] == null) {
        		continue;
        	}
        	String dateStr = DateUtil.dateToString((Date) object[i-1], displayRule);
			object[i-1] = dateStr;
		}
	}

	/**
	 * A noOfRows of zero or less means no limit. Each SelectItem's value is the whole row and its
	 * label is the chosen column, or "" when that value is null.
	 */
	private static void updateDisplayList(List<Object[]> localObjList, List<SelectItem> displayList, int noOfRows, int valueDisplayPosition) {
		displayList.clear();
		for (Object[] objectVar : localObjList) {
            if (noOfRows > 0 && displayList.size() >= noOfRows) {
                break;
            }
            String title = (objectVar[valueDisplayPosition] != null) ? objectVar[valueDisplayPosition].toString() : "";
            SelectItem selectItem = new SelectItem(objectVar, title);
            displayList.add(selectItem);
		}
	}

	/**
	 * Convert result list to a List of objects arrays. Sort the result.
	 * @param result Result
	 * @return Object[] list
	 */
	private static List<Object[]> getObjectArrayList(final Object result) {
		List<Object[]> objArrList = new ArrayList<Object[]>();
		List<?> localList = (List<?>) result;
		// If the service returns arrays, its own list is used as the row list; plain values are
		// wrapped as one-element rows.
		for (Object obj : localList) {
			if (obj instanceof Object[]) {
				objArrList = (List<Object[]>) result;
			} else {
				objArrList.add(new Object[]{obj});
			}
		}
		// Sorts on the first value: nulls come first, and strings are compared with a
		// primary-strength Collator, which ignores case and accent differences.
		Collections.sort(objArrList, new AutoCompleteComparator());
		return objArrList;
	}

    /**
     * Gets the search result for a query.
     * @param queryAndValues Array containing query and query parameters
     * @param noOfRows Number of search results to return
     * @param controller Controller
     * @return Result
     */
    private static Object getResultForQueryWithParameters(Object[] queryAndValues, int noOfRows, DialogController controller) {
        FindData findData = new FindData();
        findData.setFindMethod(EFindMethod.QUERY);
        // queryAndValues holds the query string at index 0 and its parameter list at index 1.
        findData.setQuery((String)queryAndValues[0]);
        findData.setQueryParameters((List<?>)queryAndValues[1]);
        // The service limits the rows it returns, and updateDisplayList applies the same limit
        // again.
        findData.setMaxResults(noOfRows);

        ApplicationController applicationController  = controller.getApplicationController();
        JGrapeService serviceProxy = applicationController.getServiceProxy();
        ClientContext ctx = applicationController.getClientContext();
        return serviceProxy.findAll(findData, ctx, null);
    }
}
