/*
 * JUnit tests that fix what TestWorkbook records and gives back through the POI interfaces: cell
 * values per sheet and across sheets, dates as day numbers, merged regions and cell styles by
 * index, sheet breaks, hidden columns and widths, and workbook print areas, names and hidden
 * sheets. Each test starts from a new workbook.
 */
package no.g9.client.spreadsheet.poi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

class TestWorkbookTest {

  @Test
  void recordsCellsInRowThenColumnOrder() {
    TestWorkbook workbook = new TestWorkbook();
    // The unnamed first sheet has no cells, so it adds nothing to the data of the whole workbook.
    workbook.createSheet();
    Sheet sheet = workbook.createSheet("data");
    Row second = sheet.createRow(1);
    second.createCell(1).setCellValue(2.5);
    second.createCell(0).setCellValue("b");
    Row first = sheet.createRow(0);
    first.createCell(1).setCellValue(42);
    first.createCell(0).setCellValue("a");
    first.createCell(2);
    workbook.createSheet("more").createRow(0).createCell(0).setCellValue(true);

    // Rows and cells are made out of order yet come back as row 0 then row 1, each by column; a
    // string cell reads as 0.0, the blank cell as "" and 0.0, and the whole number 42 as "42".
    assertEquals(Arrays.asList("a", "42", "", "b", "2.5", "true"), workbook.getStringData());
    assertEquals(Arrays.asList(0.0, 42.0, 0.0, 0.0, 2.5, 0.0), workbook.getNumericData());
    // "DATA" finds the sheet made as "data", so the test expects lookup by name to ignore case; an
    // unknown name gives null, not an empty list.
    assertEquals(Arrays.asList("a", "42", "", "b", "2.5"), workbook.getStringData("DATA"));
    assertEquals(Arrays.asList(0.0), workbook.getNumericData("more"));
    assertNull(workbook.getStringData("none"));
    assertNull(workbook.getNumericData("none"));
  }

  @Test
  void datesAreRecordedAsDateNumbers() {
    Sheet sheet = new TestWorkbook().createSheet("d");
    Date date = new Date(0);
    sheet.createRow(0).createCell(0).setCellValue(date);
    // 25569 is the spreadsheet day number of 1970-01-01, the day of Date(0).
    assertEquals(25569.0, sheet.getRow(0).getCell(0).getNumericCellValue(), 0.05);
    assertEquals(date, sheet.getRow(0).getCell(0).getDateCellValue());
  }

  @Test
  void mergedRegionAndCellStyleAreReadBackByTheirIndex() {
    TestWorkbook workbook = new TestWorkbook();
    Sheet sheet = workbook.createSheet("s");
    CellRangeAddress a = new CellRangeAddress(0, 0, 0, 2);
    CellRangeAddress b = new CellRangeAddress(1, 2, 0, 0);
    // The first region gets index 0; the index returned for the second reads back the very same
    // object.
    assertEquals(0, sheet.addMergedRegion(a));
    int index = sheet.addMergedRegion(b);
    assertSame(b, sheet.getMergedRegion(index));

    workbook.createCellStyle();
    CellStyle style = workbook.createCellStyle();
    assertEquals(2, workbook.getNumCellStyles());
    assertSame(style, workbook.getCellStyleAt(style.getIndex()));
  }

  @Test
  void sheetKeepsBreaksHiddenColumnsAndWidths() {
    Sheet sheet = new TestWorkbook().createSheet("s");
    sheet.setRowBreak(5);
    sheet.setRowBreak(2);
    // Break 5 is set twice and removed once yet is still listed, and the list comes back
    // ascending.
    sheet.setRowBreak(5);
    sheet.removeRowBreak(5);
    assertArrayEquals(new int[] {2, 5}, sheet.getRowBreaks());
    sheet.setColumnBreak(3);
    assertTrue(sheet.isColumnBroken(3));
    assertFalse(sheet.isColumnBroken(0));

    sheet.setColumnHidden(1, true);
    sheet.setColumnHidden(2, true);
    sheet.setColumnHidden(1, false);
    assertFalse(sheet.isColumnHidden(1));
    assertTrue(sheet.isColumnHidden(2));

    sheet.setColumnWidth(0, 3000);
    // A column without its own width reads 0 until a default width is set, after which it reads
    // the default while column 0 keeps its 3000.
    assertEquals(0, sheet.getColumnWidth(1));
    sheet.setDefaultColumnWidth(12);
    assertEquals(12, sheet.getColumnWidth(1));
    assertEquals(3000, sheet.getColumnWidth(0));
  }

  @Test
  void workbookKeepsPrintAreasNamesAndHiddenSheets() {
    TestWorkbook workbook = new TestWorkbook();
    workbook.setPrintArea(0, 0, 2, 1, 4);
    workbook.setPrintArea(1, "A1:B2");
    // The arguments are sheet 0, columns 0 to 2, rows 1 to 4, read back as [first row,first
    // column][last row,last column].
    assertEquals("[1,0][4,2]", workbook.getPrintArea(0));
    workbook.removePrintArea(1);
    assertNull(workbook.getPrintArea(1));

    Name first = workbook.createName();
    first.setNameName("first");
    workbook.createName().setNameName("second");
    assertSame(first, workbook.getName("first"));
    assertEquals(1, workbook.getNameIndex("second"));
    workbook.removeName("first");
    // Removing the name at index 0 moves "second" down from index 1 to 0.
    assertEquals(0, workbook.getNameIndex("second"));
    assertNull(workbook.getName("first"));

    // State 2 is POI's very hidden and counts as hidden, 0 is visible, and sheet 3, never set,
    // reads as not hidden.
    workbook.setSheetHidden(1, 2);
    workbook.setSheetHidden(2, 0);
    assertTrue(workbook.isSheetHidden(1));
    assertFalse(workbook.isSheetHidden(2));
    assertFalse(workbook.isSheetHidden(3));
  }
}
