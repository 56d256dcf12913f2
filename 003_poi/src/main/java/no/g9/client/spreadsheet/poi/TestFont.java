/*
 * Keeps the settings of a POI Font in memory: each setter stores its value and the matching getter
 * gives it back. Heights are stored in twentieths of a point, so the point methods multiply or
 * integer-divide by 20, and the bold weight starts at BOLDWEIGHT_NORMAL rather than at 0.
 */
package no.g9.client.spreadsheet.poi;

import org.apache.poi.ss.usermodel.Font;

/**
 * Test implementation of POI Font. It only keeps what is set on it.
 */
public class TestFont implements Font {
  private String fontName;
  private short fontHeight;
  private boolean italic;
  private boolean strikeout;
  private short color;
  private short typeOffset;
  private byte underline;
  private int charSet;
  /**
   * Starting at BOLDWEIGHT_NORMAL means a font whose weight was never set reads as normal rather
   * than 0.
   */
  private short boldweight = BOLDWEIGHT_NORMAL;

  public void setFontName(final String name) {
    fontName = name;
  }

  public String getFontName() {
    return fontName;
  }

  public void setFontHeight(final short height) {
    fontHeight = height;
  }

  /**
   * 1638 points is the largest value that fits, since 1638 * 20 = 32760; anything larger wraps
   * around when cast to short.
   */
  public void setFontHeightInPoints(final short height) {
    // Heights are kept in twentieths of a point.
    setFontHeight((short) (height * 20));
  }

  public short getFontHeight() {
    return fontHeight;
  }

  /**
   * Integer division drops the fraction: a height of 250 twentieths reads back as 12 points, not
   * 12.5.
   */
  public short getFontHeightInPoints() {
    return (short) (fontHeight / 20);
  }

  public void setItalic(final boolean italic) {
    this.italic = italic;
  }

  public boolean getItalic() {
    return italic;
  }

  public void setStrikeout(final boolean strikeout) {
    this.strikeout = strikeout;
  }

  public boolean getStrikeout() {
    return strikeout;
  }

  public void setColor(final short color) {
    this.color = color;
  }

  public short getColor() {
    return color;
  }

  public void setTypeOffset(final short offset) {
    typeOffset = offset;
  }

  public short getTypeOffset() {
    return typeOffset;
  }

  public void setUnderline(final byte underline) {
    this.underline = underline;
  }

  public byte getUnderline() {
    return underline;
  }

  public int getCharSet() {
    return charSet;
  }

  /**
   * The byte is widened with its sign, so a negative byte stays negative in charSet.
   */
  public void setCharSet(final byte charset) {
    charSet = charset;
  }

  public void setCharSet(final int charset) {
    charSet = charset;
  }

  public short getIndex() {
    // Fonts are not numbered by the workbook, so every font reports index 0.
    return 0;
  }

  public void setBoldweight(final short boldweight) {
    this.boldweight = boldweight;
  }

  public short getBoldweight() {
    return boldweight;
  }
}
