package no.g9.client.spreadsheet.poi;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Test implementation of POI Cell. Every cell answers both getStringCellValue and
 * getNumericCellValue, so a sheet's string and numeric data line up cell for cell.
 */
public class TestCell implements Cell {
  private final TestRow row;
  private final int column;

  /**
   * A fresh cell is blank: it reads "" as text and 0 as a number.
   */
  private int type = CELL_TYPE_BLANK;
  private double numericValue;
  private String stringValue;
  private boolean booleanValue;
  private byte errorValue;
  private String formula;

  private CellStyle style;
  private Comment comment;
  private Hyperlink hyperlink;

  TestCell(final TestRow row, final int column) {
    this.row = row;
    this.column = column;
  }

  public int getColumnIndex() {
    return column;
  }

  public int getRowIndex() {
    return row.getRowNum();
  }

  public Sheet getSheet() {
    return row.getSheet();
  }

  public Row getRow() {
    return row;
  }

  public void setCellType(final int cellType) {
    type = cellType;
  }

  public int getCellType() {
    return type;
  }

  public int getCachedFormulaResultType() {
    // Formulas are kept as text and never evaluated.
    return CELL_TYPE_BLANK;
  }

  /**
   * Every write sets the type, so the last write decides what both getters return.
   */
  public void setCellValue(final double value) {
    numericValue = value;
    type = CELL_TYPE_NUMERIC;
  }

  public void setCellValue(final Date value) {
    // Dates are kept as POI's date numbers: days since 1900 with the time as a fraction.
    setCellValue(DateUtil.getExcelDate(value));
  }

  public void setCellValue(final Calendar value) {
    // Only the instant is passed on; the calendar's own time zone plays no part.
    setCellValue(value.getTime());
  }

  public void setCellValue(final RichTextString value) {
    // A null rich text blanks the cell, as a null String does.
    setCellValue(value == null ? null : value.getString());
  }

  public void setCellValue(final String value) {
    // A null string blanks the cell.
    stringValue = value;
    type = value == null ? CELL_TYPE_BLANK : CELL_TYPE_STRING;
  }

  public void setCellFormula(final String formulaText) {
    formula = formulaText;
    type = CELL_TYPE_FORMULA;
  }

  public String getCellFormula() {
    return formula;
  }

  /**
   * The number written to the cell; 0 for a cell holding anything else.
   */
  public double getNumericCellValue() {
    // A cell that holds no number reads 0, so the numeric list stays as long as the string list.
    return type == CELL_TYPE_NUMERIC ? numericValue : 0.0;
  }

  public Date getDateCellValue() {
    return DateUtil.getJavaDate(getNumericCellValue());
  }

  public RichTextString getRichStringCellValue() {
    // Built from getStringCellValue, so a number cell gives its plain text.
    return new HSSFRichTextString(getStringCellValue());
  }

  /**
   * The value written to the cell as text, "" for a blank cell. A number shows without trailing
   * zeros, so 42.0 reads "42".
   */
  public String getStringCellValue() {
    switch (type) {
      case CELL_TYPE_STRING:
        return stringValue;
      case CELL_TYPE_NUMERIC:
        // Goes through Double.toString and then strips zeros without an exponent: 42.0 gives "42",
        // 1.5E-7 gives "0.00000015".
        return BigDecimal.valueOf(numericValue).stripTrailingZeros().toPlainString();
      case CELL_TYPE_BOOLEAN:
        return String.valueOf(booleanValue);
      case CELL_TYPE_FORMULA:
        // The formula text itself, since formulas are never evaluated.
        return formula;
      case CELL_TYPE_ERROR:
        // The error code as a signed decimal byte, which can be negative.
        return String.valueOf(errorValue);
      default:
        return "";
    }
  }

  public void setCellValue(final boolean value) {
    booleanValue = value;
    type = CELL_TYPE_BOOLEAN;
  }

  public void setCellErrorValue(final byte value) {
    errorValue = value;
    type = CELL_TYPE_ERROR;
  }

  /**
   * The last boolean written, even after the cell took another type; false if none was written.
   */
  public boolean getBooleanCellValue() {
    return booleanValue;
  }

  public byte getErrorCellValue() {
    return errorValue;
  }

  public void setCellStyle(final CellStyle style) {
    this.style = style;
  }

  public CellStyle getCellStyle() {
    return style;
  }

  public void setAsActiveCell() {
    /* nothing yet */
  }

  public void setCellComment(final Comment comment) {
    this.comment = comment;
  }

  public Comment getCellComment() {
    return comment;
  }

  public void removeCellComment() {
    comment = null;
  }

  public Hyperlink getHyperlink() {
    return hyperlink;
  }

  public void setHyperlink(final Hyperlink link) {
    hyperlink = link;
  }

  public CellRangeAddress getArrayFormulaRange() {
    return null;
  }

  public boolean isPartOfArrayFormulaGroup() {
    return false;
  }
}
