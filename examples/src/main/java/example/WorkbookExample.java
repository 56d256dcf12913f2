/*
 * Reads each CSV path given on the command line into one workbook sheet named after the file, with
 * a merged title row, a bold header row and data rows. One bold cell style is built before the
 * loop and shared by every sheet's header cells. Once all sheets are written, the workbook's
 * recorded string and numeric data are printed, in total and per sheet.
 */
package example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import no.g9.client.spreadsheet.poi.TestWorkbook;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Writes CSV files into a recording workbook through POI's own calls, one sheet a file, and
 * prints what the workbook recorded.
 * Usage: WorkbookExample file.csv [more.csv ...]; the first line of a file holds the column names.
 */
public class WorkbookExample {

  public static void main(String[] args) throws Exception {
    TestWorkbook workbook = new TestWorkbook();
    Font bold = workbook.createFont();
    bold.setBoldweight(Font.BOLDWEIGHT_BOLD);
    CellStyle header = workbook.createCellStyle();
    header.setFont(bold);

    for (String path : args) {
      File file = new File(path);
      // Only a lowercase trailing ".csv" is removed, so "sales.csv" becomes "sales" but "data.CSV"
      // keeps its full name.
      String name = file.getName().replaceFirst("\\.csv$", "");
      List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
      Sheet sheet = workbook.createSheet(name);

      String[] columns = lines.get(0).split(",");
      sheet.createRow(0).createCell(0).setCellValue(name);
      // The title spans row 0 across all header columns: three column names give A1:C1.
      int region = sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columns.length - 1));
      Row headerRow = sheet.createRow(1);
      for (int c = 0; c < columns.length; c++) {
        Cell cell = headerRow.createCell(c);
        cell.setCellValue(columns[c]);
        cell.setCellStyle(header);
      }
      for (int r = 1; r < lines.size(); r++) {
        String[] values = lines.get(r).split(",");
        // Data line r goes to sheet row r + 1 because rows 0 and 1 hold the title and header.
        Row row = sheet.createRow(r + 1);
        for (int c = 0; c < values.length; c++) {
          Cell cell = row.createCell(c);
          try {
            // A value like "12" is stored as the number 12.0, while "n/a" falls back to text.
            cell.setCellValue(Double.parseDouble(values[c]));
          } catch (NumberFormatException e) {
            cell.setCellValue(values[c]);
          }
        }
      }
      System.out.println("sheet " + name + ": title merged over "
          + sheet.getMergedRegion(region).formatAsString() + ", header style "
          + workbook.getCellStyleAt(header.getIndex()).getIndex());
    }

    System.out.println("string data:  " + workbook.getStringData());
    System.out.println("numeric data: " + workbook.getNumericData());
    for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
      String name = workbook.getSheetName(i);
      System.out.println(name + " strings: " + workbook.getStringData(name));
      System.out.println(name + " numbers: " + workbook.getNumericData(name));
    }
    // The sheet name was never created, so this prints what the workbook gives for an unknown
    // sheet.
    System.out.println("no-such-sheet: " + workbook.getStringData("no-such-sheet"));
  }
}
