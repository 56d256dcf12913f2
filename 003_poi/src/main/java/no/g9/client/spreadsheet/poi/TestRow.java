package no.g9.client.spreadsheet.poi;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Test implementation of POI Row.
 */
public class TestRow implements Row {
  private int rowNum;
  private TestSheet sheet;

  /**
   * Cells are keyed by column index in a sorted map, so they are always given back in column
   * order, whatever order they were created in.
   */
  private final SortedMap<Integer, TestCell> cells = new TreeMap<Integer, TestCell>();

  private short height;
  private boolean zeroHeight;
  private CellStyle rowStyle;

  void setSheet(final TestSheet sheet) {
    this.sheet = sheet;
  }

  /**
   * This is a live view of the map in column order, and it changes as cells are created or
   * removed.
   */
  Collection<TestCell> getCells() {
    return cells.values();
  }

  public Cell createCell(final int column) {
    final TestCell cell = new TestCell(this, column);
    // Creating a cell under an existing column replaces the earlier cell.
    cells.put(column, cell);
    return cell;
  }

  public Cell createCell(final int column, final int type) {
    final Cell cell = createCell(column);
    cell.setCellType(type);
    return cell;
  }

  public void removeCell(final Cell cell) {
    // The cell is removed only if this very cell is still stored at its column. A cell that a
    // later createCell has replaced leaves the newer one in place.
    if (cells.get(cell.getColumnIndex()) == cell) {
      cells.remove(cell.getColumnIndex());
    }
  }

  public void setRowNum(final int rowNum) {
    this.rowNum = rowNum;
  }

  public int getRowNum() {
    return rowNum;
  }

  public Cell getCell(final int cellnum) {
    return cells.get(cellnum);
  }

  public Cell getCell(final int cellnum, final MissingCellPolicy policy) {
    final Cell cell = getCell(cellnum);
    // The blank cell is created and kept, so this lookup adds to the row and changes its first,
    // last and physical counts.
    if (cell == null && policy == CREATE_NULL_AS_BLANK) {
      return createCell(cellnum);
    }
    if (cell != null && policy == RETURN_BLANK_AS_NULL
        && cell.getCellType() == Cell.CELL_TYPE_BLANK) {
      return null;
    }
    return cell;
  }

  public short getFirstCellNum() {
    // An empty row reports -1 for both first and last cell.
    return cells.isEmpty() ? -1 : cells.firstKey().shortValue();
  }

  /**
   * Cells at columns 0 and 2 give first 0, last 3 and two physical cells.
   */
  public short getLastCellNum() {
    // One past the last column, as POI counts it.
    return cells.isEmpty() ? -1 : (short) (cells.lastKey() + 1);
  }

  public int getPhysicalNumberOfCells() {
    return cells.size();
  }

  public void setHeight(final short height) {
    this.height = height;
  }

  public void setZeroHeight(final boolean zHeight) {
    zeroHeight = zHeight;
  }

  public boolean getZeroHeight() {
    return zeroHeight;
  }

  /**
   * 12.75 points gives 255. The cast truncates, so 12.74 becomes 254.
   */
  public void setHeightInPoints(final float height) {
    // Kept in twentieths of a point, as the sheet's default row height.
    setHeight((short) (height * 20f));
  }

  public short getHeight() {
    return height;
  }

  public float getHeightInPoints() {
    return getHeight() / 20.0f;
  }

  public boolean isFormatted() {
    return rowStyle != null;
  }

  public CellStyle getRowStyle() {
    return rowStyle;
  }

  public void setRowStyle(final CellStyle style) {
    rowStyle = style;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public Iterator<Cell> cellIterator() {
    // An Iterator<TestCell> is not an Iterator<Cell>, hence the raw cast. The iterator runs over
    // the live map, so its remove takes the cell out of the row.
    return (Iterator<Cell>) (Iterator) cells.values().iterator();
  }

  public Iterator<Cell> iterator() {
    return cellIterator();
  }

  public Sheet getSheet() {
    return sheet;
  }
}
