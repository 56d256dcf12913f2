/*
 * Builds an in-memory workbook for tests whose sheets, fonts, cell styles and names live in lists,
 * so each item's index is its position in its list. Sheets made through createSheet(String) get
 * their name and a back-reference to this workbook, and the JouteurWorkbook methods gather cell
 * data from them, either across all sheets in list order or from one sheet found by name. Print
 * areas and hidden flags are kept in maps keyed by sheet index, and the active-sheet index is
 * shared by the active, first-visible, selected-tab and hidden calls. Writing, reordering and tool
 * packs do nothing.
 */
package no.g9.client.spreadsheet.poi;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.g9.client.spreadsheet.JouteurWorkbook;

import org.apache.poi.ss.formula.udf.UDFFinder;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Test implementation of POI Workbook.
 */
public class TestWorkbook implements Workbook, JouteurWorkbook {

  /**
   * Holds only the name text; the other Name methods return fixed values or ignore their
   * arguments.
   */
  static class TestName implements Name {
    private String nameName;

    public void setNameName(final String name) {
      nameName = name;
    }

    @Override
    public String getNameName() {
      return nameName;
    }

    public String getSheetName() {
      return null;
    }

    public String getRefersToFormula() {
      return null;
    }

    public void setRefersToFormula(final String formulaText) {
    }

    public boolean isFunctionName() {
      return false;
    }

    public boolean isDeleted() {
      return false;
    }

    public void setSheetIndex(final int sheetId) {
    }

    public int getSheetIndex() {
      return 0;
    }

    public String getComment() {
      return null;
    }

    public void setComment(final String comment) {
    }

    public void setFunction(final boolean value) {
    }
  }

  private List<TestSheet> sheets = new ArrayList<TestSheet>();
  private List<TestFont> fonts = new ArrayList<TestFont>();
  private List<TestCellStyle> styles = new ArrayList<TestCellStyle>();
  private List<TestName> names = new ArrayList<TestName>();

  private Map<Integer, String> printRefs = new HashMap<Integer, String>();
  private Map<Integer, Boolean> hiddenSheets = new HashMap<Integer, Boolean>();

  /**
   * One index serves getActiveSheetIndex, getFirstVisibleTab, setSelectedTab, isHidden and
   * setHidden, so setting any one of them moves the others.
   */
  private int activeSheet = 0;
  /**
   * Counts pictures added so far; the picture bytes themselves are not kept.
   */
  private int pictures = 0;
  private Row.MissingCellPolicy missingCellPolicy;
  private boolean forceFormulaRecalculation;

  public Sheet createSheet(final String sheetname) {
    final TestSheet sheet = new TestSheet();
    sheet.setSheetName(sheetname);
    sheet.setWorkbook(this);
    sheets.add(sheet);
    return sheet;
  }

  /**
   * Joins every sheet's string data in sheet-list order, so values from sheet 0 come first.
   */
  @Override
  public List<String> getStringData() {
    final List<String> data = new ArrayList<String>();
    for (final TestSheet sheet : sheets) {
      data.addAll(sheet.getStringData());
    }
    return data;
  }

  @Override
  public List<Double> getNumericData() {
    final List<Double> data = new ArrayList<Double>();
    for (final TestSheet sheet : sheets) {
      data.addAll(sheet.getNumericData());
    }
    return data;
  }

  /**
   * Returns null when no sheet matches the name, unlike an existing sheet with no cells, which
   * gives an empty list.
   */
  @Override
  public List<String> getStringData(final String sheetName) {
    final TestSheet sheet = (TestSheet) getSheet(sheetName);
    if (sheet != null) {
      return sheet.getStringData();
    }
    return null;
  }

  @Override
  public List<Double> getNumericData(final String sheetName) {
    final TestSheet sheet = (TestSheet) getSheet(sheetName);
    if (sheet != null) {
      return sheet.getNumericData();
    }
    return null;
  }

  public Sheet getSheet(final String name) {
    for (final Sheet sheet : sheets) {
      // Lookup ignores case, while getSheetIndex(String) compares exactly, so the two can disagree
      // for the same name. A sheet made by createSheet() has a null name, which matches no name.
      if (sheet.getSheetName() != null && sheet.getSheetName().equalsIgnoreCase(name)) {
        return sheet;
      }
    }
    return null;
  }

  public CellStyle createCellStyle() {
    // The index is the list size before adding, so styles are numbered 0, 1, 2 and
    // getCellStyleAt(i) returns the style made i-th.
    final TestCellStyle style = new TestCellStyle((short) styles.size());
    styles.add(style);
    return style;
  }

  /**
   * Returns a new font each call without adding it to the font list, so getNumberOfFonts doesn't
   * change.
   */
  public Font getFontAt(final short idx) {
    return new TestFont();
  }

  public Font findFont(final short boldWeight, final short color, final short fontHeight,
      final String name, final boolean italic, final boolean strikeout, final short typeOffset,
      final byte underline) {
    return new TestFont();
  }

  public void write(final OutputStream stream) {
  }

  public int getActiveSheetIndex() {
    return activeSheet;
  }

  public void setActiveSheet(final int sheetIndex) {
    activeSheet = sheetIndex;
  }

  public int getFirstVisibleTab() {
    return getActiveSheetIndex();
  }

  public void setFirstVisibleTab(final int sheetIndex) {
    setActiveSheet(sheetIndex);
  }

  public void setSheetOrder(final String sheetname, final int pos) {
  }

  public void setSelectedTab(final int index) {
    setActiveSheet(index);
  }

  /**
   * An index outside the sheet list throws IndexOutOfBoundsException from List.get.
   */
  public void setSheetName(final int sheet, final String name) {
    sheets.get(sheet).setSheetName(name);
  }

  public String getSheetName(final int sheet) {
    return sheets.get(sheet).getSheetName();
  }

  public int getSheetIndex(final String name) {
    for (int i = 0; i < sheets.size(); i++) {
      // A sheet made by createSheet() has a null name, which equals() tolerates here.
      if (name.equals(getSheetAt(i).getSheetName())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Matches by equals against each sheet in list order and returns the first hit, or -1.
   */
  public int getSheetIndex(final Sheet sheet) {
    for (int i = 0; i < sheets.size(); i++) {
      if (sheet.equals(getSheetAt(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Unlike createSheet(String), sets neither name nor workbook, so the new sheet's getSheetName
   * and getWorkbook return null until set.
   */
  public Sheet createSheet() {
    final TestSheet sheet = new TestSheet();
    sheets.add(sheet);
    return sheet;
  }

  /**
   * The copy is appended at the end of the list and takes only the original's name and workbook;
   * no rows or settings are copied. As the names then match, getSheet(String) finds the original
   * first.
   */
  public Sheet cloneSheet(final int sheetNum) {
    // createSheet() already registers the new sheet
    final TestSheet copy = (TestSheet) createSheet();
    final TestSheet original = (TestSheet) getSheetAt(sheetNum);
    copy.setWorkbook(original.getWorkbook());
    copy.setSheetName(original.getSheetName());
    return copy;
  }

  public int getNumberOfSheets() {
    return sheets.size();
  }

  public Sheet getSheetAt(final int index) {
    return sheets.get(index);
  }

  /**
   * Later sheets move down one index; the index-keyed print areas and hidden flags are not changed
   * here.
   */
  public void removeSheetAt(final int index) {
    sheets.remove(index);
  }

  public void setRepeatingRowsAndColumns(final int sheetIndex, final int startColumn,
      final int endColumn, final int startRow, final int endRow) {
  }

  public Font createFont() {
    final TestFont testFont = new TestFont();
    fonts.add(testFont);
    return testFont;
  }

  public short getNumberOfFonts() {
    return (short) fonts.size();
  }

  public short getNumCellStyles() {
    return (short) styles.size();
  }

  public CellStyle getCellStyleAt(final short idx) {
    return styles.get(idx);
  }

  public int getNumberOfNames() {
    return names.size();
  }

  /**
   * Compares exactly, starting from the argument, so a null argument throws NullPointerException,
   * while names with a null text never match.
   */
  public Name getName(final String name) {
    for (final Name n : names) {
      if (name.equals(n.getNameName())) {
        return n;
      }
    }
    return null;
  }

  public Name getNameAt(final int nameIndex) {
    return names.get(nameIndex);
  }

  public Name createName() {
    final TestName name = new TestName();
    names.add(name);
    return name;
  }

  public int getNameIndex(final String name) {
    for (int i = 0; i < names.size(); i++) {
      if (name.equals(names.get(i).getNameName())) {
        return i;
      }
    }
    return -1;
  }

  public void removeName(final int index) {
    names.remove(index);
  }

  /**
   * When no name matches, -1 is passed on and List.remove throws IndexOutOfBoundsException.
   */
  public void removeName(final String name) {
    removeName(getNameIndex(name));
  }

  public void setPrintArea(final int sheetIndex, final String reference) {
    printRefs.put(sheetIndex, reference);
  }

  /**
   * Stores two joined cell references, start then end; for example columns 1 to 3 and rows 2 to 5
   * give "[2,1][5,3]".
   */
  public void setPrintArea(final int sheetIndex, final int startColumn, final int endColumn,
      final int startRow, final int endRow) {
    printRefs.put(sheetIndex,
        TestSheet.cellRef(startRow, startColumn) + TestSheet.cellRef(endRow, endColumn));
  }

  public String getPrintArea(final int sheetIndex) {
    return printRefs.get(sheetIndex);
  }

  public void removePrintArea(final int sheetIndex) {
    printRefs.remove(sheetIndex);
  }

  public Row.MissingCellPolicy getMissingCellPolicy() {
    return missingCellPolicy;
  }

  public void setMissingCellPolicy(final Row.MissingCellPolicy missingCellPolicy) {
    this.missingCellPolicy = missingCellPolicy;
  }

  /**
   * Each call returns a new format object that gives null for every index and 0 for every format
   * string.
   */
  public DataFormat createDataFormat() {
    return new DataFormat() {
      public String getFormat(final short index) {
        return null;
      }

      public short getFormat(final String format) {
        return 0;
      }
    };
  }

  /**
   * Returns the running count: 1 for the first picture, 2 for the second.
   */
  public int addPicture(final byte[] pictureData, final int format) {
    return ++pictures;
  }

  public List<? extends PictureData> getAllPictures() {
    return Collections.emptyList();
  }

  public CreationHelper getCreationHelper() {
    return null;
  }

  public boolean isHidden() {
    return isSheetHidden(activeSheet);
  }

  public void setHidden(final boolean hiddenFlag) {
    setSheetHidden(activeSheet, hiddenFlag);
  }

  /**
   * A sheet with no entry counts as visible.
   */
  public boolean isSheetHidden(final int sheetIx) {
    final Boolean h = hiddenSheets.get(sheetIx);
    return h == null ? false : h.booleanValue();
  }

  /**
   * Shares the hidden flag, so any hidden sheet also reports as very hidden.
   */
  public boolean isSheetVeryHidden(final int sheetIx) {
    return isSheetHidden(sheetIx);
  }

  public void setSheetHidden(final int sheetIx, final boolean hiddenFlag) {
    hiddenSheets.put(sheetIx, hiddenFlag);
  }

  /**
   * Any positive value marks the sheet hidden; 0 or a negative value makes it visible.
   */
  public void setSheetHidden(final int sheetIx, final int hidden) {
    setSheetHidden(sheetIx, hidden > 0);
  }

  public void addToolPack(final UDFFinder toopack) {
  }

  public void setForceFormulaRecalculation(final boolean value) {
    forceFormulaRecalculation = value;
  }

  public boolean getForceFormulaRecalculation() {
    return forceFormulaRecalculation;
  }
}
