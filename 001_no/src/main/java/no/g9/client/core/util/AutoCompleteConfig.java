package no.g9.client.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.g9.client.core.controller.DialogObjectConstant;

/******************************************************************************
 * Class for holding configuration of autoComplete widget
 */
public class AutoCompleteConfig {
	/**
	 * The attribute specifying the value for this AutoComplete
	 */
    private DialogObjectConstant widget;
    
	/**
         * List of column names in result for displaying value and keeping selected record
	 */
    private final List<String> resultColumns = new ArrayList<String>();

    /**
     * Minimum number of characters before searching starts
     */
    private int minChars;

    /**
     * Maximum number of results that will be shown in drop down list
     */
    private int maxResults;

    /**
     * Constructor specifying value attribute, minChars, and maxResults.
     */
    public AutoCompleteConfig(final DialogObjectConstant widget,
	    final String[] resultColumns, final int minChars, final int maxResults) {
        this.widget = widget;
        // Copies the array, so later changes to the caller's array do not reach this config.
        setResultColumns(resultColumns);
        this.minChars = minChars;
        this.maxResults = maxResults;
    }

	/**
	 * Get the autoComplete widget.
	 * @return Widget
	 */
    public DialogObjectConstant getWidget() {
        return widget;
    }

	/**
	 * Set the autoComplete widget.
	 * @param widget widget
	 */
    public void setWidget(DialogObjectConstant widget) {
        this.widget = widget;
    }

	/**
	 * Gets the columns which will be used in search result.
	 * @return List of column names
	 */
    public List<String> getResultColumns() {
        // Read-only view over the internal list, so callers see later setResultColumns calls but
        // cannot change the list themselves.
        return Collections.unmodifiableList(resultColumns);
    }

	/**
	 * Set the columns which will be used in search result.
	 * @param resultColumns List of attributes
	 */
    public void setResultColumns(final String[] resultColumns) {
        // Replaces rather than appends. A null array leaves an empty column list.
        this.resultColumns.clear();
        if (resultColumns != null) {
            this.resultColumns.addAll(Arrays.asList(resultColumns));
        }
    }

    /**
     * Gets the minimum number of characters before searching starts.
     * @return Min chars
     */
    public int getMinChars() {
        return minChars;
    }

    /**
     * Sets the minimum number of characters before searching starts.
     * @param minChars Min chars
     */
    public void setMinChars(final int minChars) {
        this.minChars = minChars;
    }

    /**
     * Gets the maximum number of records displayed in search result.
     * @return Max records in search result
     */
    public int getMaxResults() {
        return maxResults;
    }

    /**
     * Sets the maximum number of records displayed in search result.
     * @param maxResults Max records in search result
     */
    public void setMaxResults(final int maxResults) {
        // updateDisplayList treats a value of zero or less as no cap on the displayed rows.
        this.maxResults = maxResults;
    }

}
