/*
 * Keeps an in-memory sheet for tests, in which rows sit in a map sorted by row number and most
 * sheet settings live in plain fields, sets, lists or maps, so a getter returns what its setter
 * stored. TestWorkbook creates instances and sets their name and workbook through the
 * package-private setters. createRow registers each TestRow with this sheet. getStringData and
 * getNumericData walk the rows in ascending order, and each row's cells, to feed the workbook's
 * data-reading methods. Calls for panes, row shifts, grouping and validation store nothing, and
 * the print setup, header, footer, drawing and pane objects come back as null.
 */
package no.g9.client.spreadsheet.poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.hssf.util.PaneInformation;
import org.apache.poi.ss.usermodel.AutoFilter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellRange;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Test implementation of POI Sheet.
 */
public class TestSheet implements Sheet {
  private String name;
  private Workbook workbook;

  /**
   * Sorted by row number, so iteration, getFirstRowNum and getLastRowNum follow ascending row
   * order whatever order rows were created in.
   */
  private final SortedMap<Integer, TestRow> rows = new TreeMap<Integer, TestRow>();

  private final Set<Integer> hiddenCols = new HashSet<Integer>();

  private final Map<Integer, Integer> widths = new HashMap<Integer, Integer>();

  /**
   * Margin sizes keyed by the margin code passed to setMargin; codes never set read as 0.0.
   */
  private final Map<Short, Double> margins = new HashMap<Short, Double>();

  private final Map<Integer, CellStyle> styles = new HashMap<Integer, CellStyle>();

  /**
   * Order matters: a region's position in this list is the index returned by addMergedRegion and
   * taken by getMergedRegion and removeMergedRegion.
   */
  private final List<CellRangeAddress> mergedRegions = new LinkedList<CellRangeAddress>();

  /**
   * These lists keep insertion order and allow duplicates; nothing here sorts them or stops the
   * same value being added twice.
   */
  private final List<Integer> rowBreaks = new LinkedList<Integer>();
  private final List<Integer> colBreaks = new LinkedList<Integer>();
  private final List<Integer> colCollapse = new LinkedList<Integer>();
  private final List<Integer> rowCollapse = new LinkedList<Integer>();
  private final List<Integer> autoSize = new LinkedList<Integer>();

  /**
   * Zoom settings keyed by numerator, so a later call with the same numerator replaces the earlier
   * denominator.
   */
  private final Map<Integer, Integer> zooms = new HashMap<Integer, Integer>();

  /**
   * Keyed by the string built by cellRef, so a lookup must use the same "[row,col]" form.
   */
  private final Map<String, Comment> comments = new HashMap<String, Comment>();

  /**
   * Fallback for columns with no width of their own; 0 until setDefaultColumnWidth is called.
   */
  private int defaultWidth;
  private short defaultHeight;

  private boolean rightToLeft;
  private boolean verticallyCentered;
  private boolean horizontallyCentered;
  private boolean forceFormulaRecalculation;
  private boolean autoBreaks;
  private boolean displayGuts;
  private boolean displayZeros;
  private boolean fitToPage;
  private boolean rowSumsBelow;
  private boolean rowSumsRight;
  private boolean printGridLines;
  private boolean selected;
  private boolean displayGridLines;
  private boolean displayFormulas;
  private boolean protect;
  private boolean displayRowColHeadings;

  private CellRangeAddress repRows;
  private CellRangeAddress repCols;

  /**
   * Unboxes each element in list order, so duplicates and insertion order carry over to the array.
   */
  private static int[] toIntArray(final List<Integer> list) {
    final int[] res = new int[list.size()];

    int idx = 0;
    for (final Integer i : list) {
      res[idx++] = i;
    }
    return res;
  }

  /**
   * Builds the key shared by the comment map and TestWorkbook's print areas; for example
   * cellRef(2, 3) gives "[2,3]".
   */
  public static String cellRef(final int rowRef, final int colRef) {
    return "[" + rowRef + "," + colRef + "]";
  }

  @Override
  public String getSheetName() {
    return name;
  }

  public Workbook getWorkbook() {
    return workbook;
  }

  public Row getRow(final int rownum) {
    return rows.get(rownum);
  }

  /**
   * A row already stored under the same number is replaced, not merged, so its cells are no longer
   * reachable from this sheet.
   */
  public Row createRow(final int rownum) {
    final TestRow row = new TestRow();
    row.setRowNum(rownum);
    row.setSheet(this);
    rows.put(rownum, row);
    return row;
  }

  void setWorkbook(final Workbook workbook) {
    this.workbook = workbook;
  }

  void setSheetName(final String sheetname) {
    name = sheetname;
  }

  /**
   * Collects every cell's string value, row by row in ascending row number, then in the order
   * TestRow.getCells returns them.
   */
  List<String> getStringData() {
    final List<String> data = new ArrayList<String>();
    for (final TestRow row : rows.values()) {
      for (final Cell cell : row.getCells()) {
        data.add(cell.getStringCellValue());
      }
    }
    return data;
  }

  List<Double> getNumericData() {
    final List<Double> data = new ArrayList<Double>();
    for (final TestRow row : rows.values()) {
      for (final Cell cell : row.getCells()) {
        data.add(cell.getNumericCellValue());
      }
    }
    return data;
  }

  /**
   * The map holds TestRow values, and Iterator<TestRow> can't be cast straight to Iterator<Row>
   * because generic types are invariant, so the cast goes through the raw type.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public Iterator<Row> iterator() {
    return (Iterator<Row>) (Iterator) rows.values().iterator();
  }

  /**
   * containsValue first checks a match exists; the loop then looks for the very same instance and
   * breaks right after removing it, because going on iterating the key set after a removal would
   * throw ConcurrentModificationException.
   */
  public void removeRow(final Row row) {
    if (rows.containsValue(row)) {
      for (final Integer k : rows.keySet()) {
        if (rows.get(k) == row) {
          rows.remove(k);
          break;
        }
      }
    }
  }

  public int getPhysicalNumberOfRows() {
    return rows.size();
  }

  /**
   * An empty sheet reports 0 here, the same as a sheet whose only row is row 0.
   */
  public int getFirstRowNum() {
    return rows.isEmpty() ? 0 : rows.firstKey();
  }

  public int getLastRowNum() {
    return rows.isEmpty() ? 0 : rows.lastKey();
  }

  public void setColumnHidden(final int columnIndex, final boolean hidden) {
    if (hidden) {
      hiddenCols.add(columnIndex);
    } else {
      hiddenCols.remove(columnIndex);
    }
  }

  public boolean isColumnHidden(final int columnIndex) {
    return hiddenCols.contains(columnIndex);
  }

  public void setRightToLeft(final boolean value) {
    rightToLeft = value;
  }

  public boolean isRightToLeft() {
    return rightToLeft;
  }

  public void setColumnWidth(final int columnIndex, final int width) {
    widths.put(columnIndex, width);
  }

  /**
   * Columns with no explicit width fall back to defaultWidth, so changing the default changes
   * every such column.
   */
  public int getColumnWidth(final int columnIndex) {
    return widths.containsKey(columnIndex) ? widths.get(columnIndex) : defaultWidth;
  }

  public void setDefaultColumnWidth(final int width) {
    defaultWidth = width;
  }

  public int getDefaultColumnWidth() {
    return defaultWidth;
  }

  public short getDefaultRowHeight() {
    return defaultHeight;
  }

  /**
   * Row heights are stored in twentieths of a point; a stored height of 300 reads as 15.0 points.
   */
  public float getDefaultRowHeightInPoints() {
    return getDefaultRowHeight() / 20.0f;
  }

  public void setDefaultRowHeight(final short height) {
    defaultHeight = height;
  }

  public void setDefaultRowHeightInPoints(final float height) {
    // Converts points to twentieths and truncates: 12.75 becomes 255, and 12.76 (255.2) also
    // becomes 255.
    setDefaultRowHeight((short) (height * 20f));
  }

  public CellStyle getColumnStyle(final int column) {
    return styles.get(column);
  }

  public int addMergedRegion(final CellRangeAddress region) {
    mergedRegions.add(region);
    // Returns the new region's zero-based index, the one getMergedRegion reads it back with.
    return mergedRegions.size() - 1;
  }

  public void setVerticallyCenter(final boolean value) {
    verticallyCentered = value;
  }

  public void setHorizontallyCenter(final boolean value) {
    horizontallyCentered = value;
  }

  public boolean getHorizontallyCenter() {
    return horizontallyCentered;
  }

  public boolean getVerticallyCenter() {
    return verticallyCentered;
  }

  /**
   * List removal by index moves every later region down one place, so indices obtained earlier may
   * then point at a different region.
   */
  public void removeMergedRegion(final int index) {
    mergedRegions.remove(index);
  }

  public int getNumMergedRegions() {
    return mergedRegions.size();
  }

  public CellRangeAddress getMergedRegion(final int index) {
    return mergedRegions.get(index);
  }

  public Iterator<Row> rowIterator() {
    return iterator();
  }

  public void setForceFormulaRecalculation(final boolean value) {
    forceFormulaRecalculation = value;
  }

  public boolean getForceFormulaRecalculation() {
    return forceFormulaRecalculation;
  }

  public void setAutobreaks(final boolean value) {
    autoBreaks = value;
  }

  public void setDisplayGuts(final boolean value) {
    displayGuts = value;
  }

  public void setDisplayZeros(final boolean value) {
    displayZeros = value;
  }

  public boolean isDisplayZeros() {
    return displayZeros;
  }

  public void setFitToPage(final boolean value) {
    fitToPage = value;
  }

  public void setRowSumsBelow(final boolean value) {
    rowSumsBelow = value;
  }

  public void setRowSumsRight(final boolean value) {
    rowSumsRight = value;
  }

  public boolean getAutobreaks() {
    return autoBreaks;
  }

  public boolean getDisplayGuts() {
    return displayGuts;
  }

  public boolean getFitToPage() {
    return fitToPage;
  }

  public boolean getRowSumsBelow() {
    return rowSumsBelow;
  }

  public boolean getRowSumsRight() {
    return rowSumsRight;
  }

  public boolean isPrintGridlines() {
    return printGridLines;
  }

  public void setPrintGridlines(final boolean show) {
    printGridLines = show;
  }

  public PrintSetup getPrintSetup() {
    return null;
  }

  public Header getHeader() {
    return null;
  }

  public Footer getFooter() {
    return null;
  }

  public void setSelected(final boolean value) {
    selected = value;
  }

  public double getMargin(final short margin) {
    return margins.containsKey(margin) ? margins.get(margin) : 0.0;
  }

  public void setMargin(final short margin, final double size) {
    margins.put(margin, size);
  }

  public boolean getProtect() {
    return protect;
  }

  /**
   * The password is not kept; only the flag is set, and getScenarioProtect reads the same flag.
   */
  public void protectSheet(final String password) {
    protect = true;
  }

  public boolean getScenarioProtect() {
    return protect;
  }

  public void setZoom(final int numerator, final int denominator) {
    zooms.put(numerator, denominator);
  }

  /**
   * Reads the lowest row number and narrows it to short.
   */
  public short getTopRow() {
    return (short) getFirstRowNum();
  }

  /**
   * Takes the first cell number of the lowest-numbered row, so the sheet needs at least one row
   * when this is called.
   */
  public short getLeftCol() {
    return rows.get((int) getTopRow()).getFirstCellNum();
  }

  public void showInPane(final short toprow, final short leftcol) {
    /* nothing yet */
  }

  /**
   * Delegates with both row-height options off.
   */
  public void shiftRows(final int startRow, final int endRow, final int n) {
    shiftRows(startRow, endRow, n, false, false);
  }

  public void shiftRows(final int startRow, final int endRow, final int n,
      final boolean copyRowHeight, final boolean resetOriginalRowHeight) {
    /* nothing yet */
  }

  public void createFreezePane(final int colSplit, final int rowSplit, final int leftmostColumn,
      final int topRow) {
    /* nothing yet */
  }

  public void createFreezePane(final int colSplit, final int rowSplit) {
    /* nothing yet */
  }

  public void createSplitPane(final int xSplitPos, final int ySplitPos, final int leftmostColumn,
      final int topRow, final int activePane) {
    /* nothing yet */
  }

  public PaneInformation getPaneInformation() {
    return null;
  }

  public void setDisplayGridlines(final boolean show) {
    displayGridLines = show;
  }

  public boolean isDisplayGridlines() {
    return displayGridLines;
  }

  public void setDisplayFormulas(final boolean show) {
    displayFormulas = show;
  }

  public boolean isDisplayFormulas() {
    return displayFormulas;
  }

  public void setDisplayRowColHeadings(final boolean show) {
    displayRowColHeadings = show;
  }

  public boolean isDisplayRowColHeadings() {
    return displayRowColHeadings;
  }

  public void setRowBreak(final int row) {
    rowBreaks.add(row);
  }

  public boolean isRowBroken(final int row) {
    return rowBreaks.contains(row);
  }

  public void removeRowBreak(final int row) {
    // Integer.valueOf makes this List.remove(Object), which removes the value, and not
    // List.remove(int), which would remove by position; only the first occurrence goes, so a row
    // break added twice still reports as broken.
    rowBreaks.remove(Integer.valueOf(row));
  }

  public int[] getRowBreaks() {
    return toIntArray(rowBreaks);
  }

  public int[] getColumnBreaks() {
    return toIntArray(colBreaks);
  }

  public void setColumnBreak(final int column) {
    colBreaks.add(column);
  }

  public boolean isColumnBroken(final int column) {
    return colBreaks.contains(column);
  }

  public void removeColumnBreak(final int column) {
    colBreaks.remove(Integer.valueOf(column));
  }

  /**
   * Collapsing appends the column, and expanding removes one occurrence by value, using the same
   * valueOf step as removeRowBreak.
   */
  public void setColumnGroupCollapsed(final int columnNumber, final boolean collapsed) {
    if (collapsed) {
      colCollapse.add(columnNumber);
    } else {
      colCollapse.remove(Integer.valueOf(columnNumber));
    }
  }

  public void groupColumn(final int fromColumn, final int toColumn) {
  }

  public void ungroupColumn(final int fromColumn, final int toColumn) {
  }

  public void groupRow(final int fromRow, final int toRow) {
  }

  public void ungroupRow(final int fromRow, final int toRow) {
  }

  public void setRowGroupCollapsed(final int row, final boolean collapse) {
    if (collapse) {
      rowCollapse.add(row);
    } else {
      rowCollapse.remove(Integer.valueOf(row));
    }
  }

  public void setDefaultColumnStyle(final int column, final CellStyle style) {
    styles.put(column, style);
  }

  public void autoSizeColumn(final int column) {
    autoSize.add(column);
  }

  /**
   * The merged-cells option is ignored; the column is recorded as for the one-argument form.
   */
  public void autoSizeColumn(final int column, final boolean useMergedCells) {
    autoSizeColumn(column);
  }

  /**
   * Finds the comment stored under cellRef(row, column); with no entry for that key the result is
   * null.
   */
  public Comment getCellComment(final int row, final int column) {
    return comments.get(cellRef(row, column));
  }

  public Drawing createDrawingPatriarch() {
    return null;
  }

  public boolean isSelected() {
    return selected;
  }

  public CellRange<? extends Cell> setArrayFormula(final String formula,
      final CellRangeAddress range) {
    return null;
  }

  public CellRange<? extends Cell> removeArrayFormula(final Cell cell) {
    return null;
  }

  public DataValidationHelper getDataValidationHelper() {
    return null;
  }

  public void addValidationData(final DataValidation dataValidation) {
  }

  public AutoFilter setAutoFilter(final CellRangeAddress range) {
    return null;
  }

  public SheetConditionalFormatting getSheetConditionalFormatting() { return null; }

  public CellRangeAddress getRepeatingRows() {
    return repRows;
  }

  public CellRangeAddress getRepeatingColumns() {
    return repCols;
  }

  public void setRepeatingRows(final CellRangeAddress rowRangeRef) {
    repRows = rowRangeRef;
  }

  public void setRepeatingColumns(final CellRangeAddress columnRangeRef) {
    repCols = columnRangeRef;
  }
}
