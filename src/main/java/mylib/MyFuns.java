package mylib;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Layout, parsing, allocation and formatting helpers shared by the applets.
 */
public class MyFuns {

  // numbers in a string are separated by white space and/or commas
  static final String SEPARATORS = " \t\n\r\f,";

  // place comp in cell (x, y) of c's GridBagLayout, w cells wide and h high, and add it to c

  public static void constrain(Container c, Component comp, int x, int y, int w, int h,
                               int fill, int anchor, double weightX, double weightY,
                               int top, int left, int bottom, int right) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.gridheight = h;
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.weightx = weightX;
    gbc.weighty = weightY;
    gbc.insets = new Insets(top, left, bottom, right);
    ((GridBagLayout) c.getLayout()).setConstraints(comp, gbc);
    c.add(comp);
  } // constrain

  public static void constrain(Container c, Component comp, int x, int y, int w, int h) {
    // No fill, top-left anchor, no extra weight, no insets.
    constrain(c, comp, x, y, w, h, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
              0.0, 0.0, 0, 0, 0, 0);
  } // constrain

  public static long Sum(int[] v) {
    // A long keeps sums of many large ints from overflowing.
    long sum = 0;
    for (int i = 0; i < v.length; i++)
      sum += v[i];
    return sum;
  } // Sum

  // v[i] becomes a new vector of sizes[i] elements

  public static void AllocVectors(int[][] v, int[] sizes) {
    for (int i = 0; i < v.length; i++)
      v[i] = new int[sizes[i]];
  } // AllocVectors

  public static void AllocVectors(double[][] v, int[] sizes) {
    for (int i = 0; i < v.length; i++)
      v[i] = new double[sizes[i]];
  } // AllocVectors

  public static void AllocVectors(int[][][] v, int[] sizes) {
    // Every population gets the same vector sizes.
    for (int p = 0; p < v.length; p++)
      AllocVectors(v[p], sizes);
  } // AllocVectors

  public static void AllocVectors(double[][][] v, int[] sizes) {
    for (int p = 0; p < v.length; p++)
      AllocVectors(v[p], sizes);
  } // AllocVectors

  // scale each innermost vector to sum 1; one that sums to 0 stays as it is

  public static void NormalizeVectors(double[][][] v) {
    for (int p = 0; p < v.length; p++)
      for (int l = 0; l < v[p].length; l++) {
        double sum = 0;
        for (int i = 0; i < v[p][l].length; i++)
          sum += v[p][l][i];
        // Skipping a zero sum keeps an all-zero vector from becoming 0/0 = NaN. (2 1 1) becomes
        // (.5 .25 .25).
        if (sum != 0)
          for (int i = 0; i < v[p][l].length; i++)
            v[p][l][i] /= sum;
      }
  } // NormalizeVectors

  // read the numbers of s into a, in order, row by row.  Fewer numbers than a holds is an
  // error, and with exact so are more; the values read before an error stay in a.

  public static void StringToNumbers(int[] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static void StringToNumbers(double[] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static void StringToNumbers(int[][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static void StringToNumbers(double[][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static void StringToNumbers(int[][][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static void StringToNumbers(double[][][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, false);
  }

  public static int[] StringToInts(String s) throws Exception {
    // Sized by the token count, so exact never fails here; a bad token still does.
    int[] a = new int[new StringTokenizer(s, SEPARATORS).countTokens()];
    fill(a, s, true, false);
    return a;
  }

  public static double[] StringToDoubles(String s) throws Exception {
    double[] a = new double[new StringTokenizer(s, SEPARATORS).countTokens()];
    fill(a, s, true, false);
    return a;
  }

  // the same for labels: each token's hashCode()

  public static int[] StringToHashCodes(String s) throws Exception {
    int[] a = new int[new StringTokenizer(s, SEPARATORS).countTokens()];
    // Different labels can share a hashCode and then read as one.
    fill(a, s, true, true);
    return a;
  }

  public static void StringToHashCodes(int[] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, true);
  }

  public static void StringToHashCodes(int[][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, true);
  }

  public static void StringToHashCodes(int[][][] a, String s, boolean exact) throws Exception {
    fill(a, s, exact, true);
  }

  private static void fill(Object a, String s, boolean exact, boolean labels) throws Exception {
    StringTokenizer st = new StringTokenizer(s, SEPARATORS);
    // Counted first so a too-many message gives both totals, e.g. 2 expected and 3 found.
    int expected = count(a);
    fill(a, st, expected, 0, labels);
    if (exact && st.hasMoreTokens())
      throw new Exception(countMessage(expected, expected + st.countTokens()));
  } // fill

  // fill the vectors of a from st; found counts the numbers read so far

  private static int fill(Object a, StringTokenizer st, int expected, int found, boolean labels)
       throws Exception {
    // int[][] is an Object[] and int[] is not, so recursion stops at the primitive vectors.
    if (a instanceof Object[]) {
      Object[] rows = (Object[]) a;
      for (int i = 0; i < rows.length; i++)
        found = fill(rows[i], st, expected, found, labels);
      return found;
    }
    for (int i = 0; i < Array.getLength(a); i++, found++) {
      if (!st.hasMoreTokens())
        throw new Exception(countMessage(expected, found));
      String tok = st.nextToken();
      try {
        if (labels)
          ((int[]) a)[i] = tok.hashCode();
        else if (a instanceof int[])
          ((int[]) a)[i] = Integer.parseInt(tok);
        else
          ((double[]) a)[i] = Double.valueOf(tok).doubleValue();
      }
      catch (NumberFormatException e) {
        throw new Exception(new StringBuffer("'").append(tok)
                            .append(a instanceof int[] ? "' is not a whole number." : "' is not a number.")
                            .toString());
      }
    }
    return found;
  } // fill

  private static int count(Object a) {
    if (!(a instanceof Object[]))
      return Array.getLength(a);
    Object[] rows = (Object[]) a;
    int n = 0;
    for (int i = 0; i < rows.length; i++)
      n += count(rows[i]);
    return n;
  } // count

  private static String countMessage(int expected, int found) {
    return new StringBuffer("Expected ").append(expected).append(" values, found ")
      .append(found).append('.').toString();
  } // countMessage

  // a line per row of m, each value with the given decimals, padded on the left to width and
  // joined by delim; with lowerTriangle, row i holds columns 0..i only

  public static String MatrixToString(double[][] m, int width, int decimals, String delim,
                                      String eol, ProgressBar pb, boolean lowerTriangle) {
    StringBuffer sb = new StringBuffer();
    // Width 9 and 4 decimals give "%9.4f", printing 0.25 as "   0.2500".
    String format = new StringBuffer("%").append(width).append('.').append(decimals).append('f').toString();
    for (int i = 0; i < m.length; i++) {
      // Only m[i][0..i] is read, so shorter rows are allowed.
      int cols = lowerTriangle ? i + 1 : m[i].length;
      for (int j = 0; j < cols; j++) {
        if (j > 0)
          sb.append(delim);
        // Locale.ROOT keeps '.' as the decimal point under any default locale, so it never clashes
        // with a comma delimiter.
        sb.append(String.format(Locale.ROOT, format, m[i][j]));
      }
      sb.append(eol);
      // Called once per row; pb must not be null.
      pb.ShowProgress();
    }
    return sb.toString();
  } // MatrixToString

} // class MyFuns
