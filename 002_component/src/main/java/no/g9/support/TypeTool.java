package no.g9.support;

/**
 * Facts about the running VM.
 */
public final class TypeTool {

  private TypeTool() {
  }

  /** @return true on a Java 1.4 VM */
  public static boolean isVmVersion1_4() {
    // A prefix test, so every 1.4 update release, such as "1.4.2", counts.
    return System.getProperty("java.version").startsWith("1.4");
  }
}
