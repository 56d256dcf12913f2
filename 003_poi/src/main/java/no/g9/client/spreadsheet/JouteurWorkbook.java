package no.g9.client.spreadsheet;

import java.util.List;

/**
 * A workbook that gives back the cell values written to it, sheet by sheet in row then column
 * order. The string and numeric lists line up cell for cell.
 */
public interface JouteurWorkbook {

  /** @return every cell of every sheet as text */
  List<String> getStringData();

  /** @return every cell of every sheet as a number */
  List<Double> getNumericData();

  /** @return the cells of the named sheet as text, null when no sheet has that name */
  List<String> getStringData(String sheet);

  /** @return the cells of the named sheet as numbers, null when no sheet has that name */
  List<Double> getNumericData(String sheet);
}
