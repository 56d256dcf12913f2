/*
 * Keeps the settings of a POI CellStyle in memory for code that needs a style without a real
 * workbook: each setter writes one field and the matching getter reads it back unchanged. The
 * index is fixed when the style is made, and cloneStyleFrom copies every other field from any
 * CellStyle through its getters. A font is kept only as the number Font.getIndex gives at the
 * moment setFont is called, so later changes to that font object do not reach the style.
 */
package no.g9.client.spreadsheet.poi;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.Font;

/**
 * Test implementation of POI CellStyle. It only keeps what is set on it.
 */
public class TestCellStyle implements CellStyle {
  /**
   * Final and set only by the constructor, so cloneStyleFrom leaves it alone and a cloned style
   * keeps its own place in the workbook.
   */
  private final short index;
  /**
   * Starts at 0 like every short field here, until a setter or cloneStyleFrom writes it;
   * getDataFormatString looks this number up among POI's built-in formats, where 0 is "General".
   */
  private short dataFormat;
  /**
   * Holds a number, not a font object; every TestFont reports index 0, so setting one gives the
   * same value as a style that never had a font set.
   */
  private short fontIndex;
  private boolean hidden;
  private boolean locked;
  private short alignment;
  private boolean wrapText;
  private short verticalAlignment;
  private short rotation;
  private short indention;
  private short borderLeft;
  private short borderRight;
  private short borderTop;
  private short borderBottom;
  private short leftBorderColor;
  private short rightBorderColor;
  private short topBorderColor;
  private short bottomBorderColor;
  private short fillPattern;
  private short fillBackgroundColor;
  private short fillForegroundColor;

  /**
   * @param index the style's place in its workbook, the one getCellStyleAt reads it back with
   */
  TestCellStyle(final short index) {
    this.index = index;
  }

  public short getIndex() {
    return index;
  }

  public void setDataFormat(final short fmt) {
    dataFormat = fmt;
  }

  public short getDataFormat() {
    return dataFormat;
  }

  /**
   * The text is resolved on each call from the current dataFormat, so it follows any later
   * setDataFormat or cloneStyleFrom.
   */
  public String getDataFormatString() {
    // Only POI's built-in formats are known; any other index gives null.
    return BuiltinFormats.getBuiltinFormat(dataFormat);
  }

  /**
   * The font must not be null, since its index is read at once and a null font throws
   * NullPointerException.
   */
  public void setFont(final Font font) {
    fontIndex = font.getIndex();
  }

  public short getFontIndex() {
    return fontIndex;
  }

  public void setHidden(final boolean hidden) {
    this.hidden = hidden;
  }

  public boolean getHidden() {
    return hidden;
  }

  public void setLocked(final boolean locked) {
    this.locked = locked;
  }

  public boolean getLocked() {
    return locked;
  }

  public void setAlignment(final short align) {
    alignment = align;
  }

  public short getAlignment() {
    return alignment;
  }

  public void setWrapText(final boolean wrapped) {
    wrapText = wrapped;
  }

  public boolean getWrapText() {
    return wrapText;
  }

  public void setVerticalAlignment(final short align) {
    verticalAlignment = align;
  }

  public short getVerticalAlignment() {
    return verticalAlignment;
  }

  public void setRotation(final short rotation) {
    this.rotation = rotation;
  }

  public short getRotation() {
    return rotation;
  }

  public void setIndention(final short indent) {
    indention = indent;
  }

  public short getIndention() {
    return indention;
  }

  public void setBorderLeft(final short border) {
    borderLeft = border;
  }

  public short getBorderLeft() {
    return borderLeft;
  }

  public void setBorderRight(final short border) {
    borderRight = border;
  }

  public short getBorderRight() {
    return borderRight;
  }

  public void setBorderTop(final short border) {
    borderTop = border;
  }

  public short getBorderTop() {
    return borderTop;
  }

  public void setBorderBottom(final short border) {
    borderBottom = border;
  }

  public short getBorderBottom() {
    return borderBottom;
  }

  public void setLeftBorderColor(final short color) {
    leftBorderColor = color;
  }

  public short getLeftBorderColor() {
    return leftBorderColor;
  }

  public void setRightBorderColor(final short color) {
    rightBorderColor = color;
  }

  public short getRightBorderColor() {
    return rightBorderColor;
  }

  public void setTopBorderColor(final short color) {
    topBorderColor = color;
  }

  public short getTopBorderColor() {
    return topBorderColor;
  }

  public void setBottomBorderColor(final short color) {
    bottomBorderColor = color;
  }

  public short getBottomBorderColor() {
    return bottomBorderColor;
  }

  public void setFillPattern(final short fp) {
    fillPattern = fp;
  }

  public short getFillPattern() {
    return fillPattern;
  }

  public void setFillBackgroundColor(final short bg) {
    fillBackgroundColor = bg;
  }

  public short getFillBackgroundColor() {
    return fillBackgroundColor;
  }

  public Color getFillBackgroundColorColor() {
    return null;
  }

  public void setFillForegroundColor(final short bg) {
    fillForegroundColor = bg;
  }

  public short getFillForegroundColor() {
    return fillForegroundColor;
  }

  public Color getFillForegroundColorColor() {
    return null;
  }

  /**
   * Copies every setting but the index from the given style.
   */
  public void cloneStyleFrom(final CellStyle source) {
    // The source is read only through CellStyle getters, so it may be a real POI style as well as
    // a TestCellStyle; its font comes over as a bare index number.
    dataFormat = source.getDataFormat();
    fontIndex = source.getFontIndex();
    hidden = source.getHidden();
    locked = source.getLocked();
    alignment = source.getAlignment();
    wrapText = source.getWrapText();
    verticalAlignment = source.getVerticalAlignment();
    rotation = source.getRotation();
    indention = source.getIndention();
    borderLeft = source.getBorderLeft();
    borderRight = source.getBorderRight();
    borderTop = source.getBorderTop();
    borderBottom = source.getBorderBottom();
    leftBorderColor = source.getLeftBorderColor();
    rightBorderColor = source.getRightBorderColor();
    topBorderColor = source.getTopBorderColor();
    bottomBorderColor = source.getBottomBorderColor();
    fillPattern = source.getFillPattern();
    // Only the short colour indexes are copied; the Color-object getters of the source are never
    // called.
    fillBackgroundColor = source.getFillBackgroundColor();
    fillForegroundColor = source.getFillForegroundColor();
  }
}
