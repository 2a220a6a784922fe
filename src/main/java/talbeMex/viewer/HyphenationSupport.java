package talbeMex.viewer;

import java.util.StringTokenizer;

/**
 * Utility class that provides most simple hyphenation.
 */
class HyphenationSupport {
  /** Hyphenate lines that have a length > MIN_WIDTH (and that ends by a "-" or a " ") */
  public static int MIN_WIDTH = 8;
  /** When a line has a length > WIDTH, break it after the next " " or "-" */
  public static int WIDTH = 10;
  /** A line longer than MAX_WIDTH is broken at the last stored break point */
  public static int MAX_WIDTH = 12;

  /**
   * hyphenate the given String _in 
   */
  public static String hyphenate(String _in){

    // Delimiters are returned as tokens, so line breaks can only fall after a space or a hyphen,
    // which stays at the end of the line.
    StringTokenizer tokenizer = new StringTokenizer(_in, " -", true);

    StringBuffer result = new StringBuffer();
    StringBuffer line = new StringBuffer();
    String backup = null;

    while (tokenizer.hasMoreTokens()){
      String token = tokenizer.nextToken();
      line.append(token);

      /** If MIN_WIDTH < length <= MAX_WIDTH and the line ends by "-" or " "
          then store the line in backup for later use */
      if (line.length() > MIN_WIDTH
          && line.length() <= MAX_WIDTH
          && (token.equals("-") || token.equals(" ")))
      {
        backup = line.toString();
      }

      // If the line grows past 12 characters, it is broken at the stored point and the overflow
      // starts the next line. Without a stored point the line can grow longer than 12.
      if (line.length() > MAX_WIDTH && backup != null){
        result.append(backup + "\n");
        line = new StringBuffer(line.toString().substring(backup.length()));
        backup = null;
      }
      else
      if (line.length() > WIDTH
          && (token.equals("-") || token.equals(" "))
          && tokenizer.hasMoreTokens())
      {
        result.append(line + "\n");
        line = new StringBuffer();
        backup = null;
      }
    }
    // The rest is appended without a newline. An empty input gives an empty result.
    result.append(line);
    return result.toString();
  }
}
