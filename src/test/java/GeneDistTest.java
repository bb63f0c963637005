/*
 * Runs the GeneDist applet end to end as its users do. start() builds an AppletFrame from
 * name=value strings, and the frame inits, shows and starts the applet. Tests then type into the
 * input boxes, click buttons by sending action events on the event thread, and read the Output
 * box, the Calculate button's label and colour, and the host's status line. Each run follows
 * calculate(): click, then wait for the label to leave "Cancel!" before reading anything.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

/**
 * GeneDist as its users run it: hosted by AppletFrame, driven through its buttons.
 */
public class GeneDistTest {

  // two populations, two loci; counts of unequal sample sizes
  static final String[] TWO_POPS = { "numPop=2", "numLoci=2", "alleleRepSize=2,4", "numAlleles=3,2",
      "alleleSizes=100,102,104,200,208", "alleleFreqs=2,1,1,0,3,3,1,2,4,1" };

  /**
   * Set by start(), so close() can dispose the window the test opened; stays null if the frame
   * constructor threw.
   */
  AppletFrame host;

  GeneDist start(String... params) throws Exception {
    host = new AppletFrame("GeneDist", params);
    return (GeneDist) host.applet;
  }

  /**
   * Runs after every test, passed or failed, so no window stays open into the next test.
   */
  @After
  public void close() {
    if (host != null)
      host.dispose();
  }

  /**
   * invokeAndWait returns only once the event has been handled on the event thread, so a run has
   * already been started or stopped when click returns.
   */
  static void click(Component c) throws Exception {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
  }

  // click Calculate! and wait for the run to end; the Output box's text
  static String calculate(GeneDist gd) throws Exception {
    click(gd.buCalculate);
    // Polls at most 1000 times 20 ms, about 20 seconds; the assertion below fails if the run is
    // still going after that.
    for (int i = 0; i < 1000 && gd.buCalculate.getLabel().equals("Cancel!"); i++)
      Thread.sleep(20);
    assertEquals("Calculate!", gd.buCalculate.getLabel());
    return gd.NOBoutput.getText();
  }

  // the value in row i, column j of the matrix printed under title
  static double value(String out, String title, int i, int j) {
    // Starts at the first place title occurs; lines[0] is the title and lines[1] its underline of
    // '=' signs, so matrix row i is lines[2 + i].
    String[] lines = out.substring(out.indexOf(title)).split("\n");
    // Columns are split on white space, so this reads space-separated output only, not the comma
    // choice.
    return Double.parseDouble(lines[2 + i].trim().split("\\s+")[j]);
  }

  @Test
  public void startFillsEveryBoxFromItsParameter() throws Exception {
    GeneDist gd = start("numPop=3", "numLoci=2", "alleleRepSize=2,4", "numAlleles=3,2",
                        "alleleSizes=100,102,104,150,152", "alleleFreqs=0.2,0.3,0.5");
    assertTrue(host.isShowing());
    assertEquals("3", gd.NIBnumPop.getText());
    assertEquals("2", gd.NIBnumLoci.getText());
    assertEquals("2\n4", gd.NIBalleleRepSize.getText());
    assertEquals("3\n2", gd.NIBnumAlleles.getText());
    assertEquals("100\n102\n104\n150\n152\n", gd.NIBalleleLengths.getText());
    assertEquals("0.2\n0.3\n0.5\n", gd.NIBalleleFreqs.getText());

    // what the applet tells its host names the parameters that init reads
    assertTrue(gd.getAppletInfo().startsWith("Name: GeneDist"));
    // Every parameter name the applet lists must have a value in the host, so the six names given
    // above must cover getParameterInfo.
    String[][] info = gd.getParameterInfo();
    for (int i = 0; i < info.length; i++)
      assertNotNull(info[i][0], host.getParameter(info[i][0]));
  }

  @Test
  public void calculatePrintsEachMeasureWorkedOutByHand() throws Exception {
    // Frequencies x = (1/2 1/4 1/4)(1/3 2/3), y = (0 1/2 1/2)(4/5 1/5); sizes in repeat units
    // (50 51 52)(50 52).  Jx = 67/144, Jy = .59, Jxy = .325.  W = 1.1, Wx = 127/144, Wy = .57.
    // Means 50.75, 51.5 and 51 1/3, 50.4.  Rst on the counts: pooled variances .56, .9375;
    // within .6875, .25 and 8/9, .64.
    String out = calculate(start(TWO_POPS));
    // sBar = .56 + .9375 = 1.4975 and sW = (.6875 + .25) / 2 + (8/9 + .64) / 2 = 1.2332; the 1e-9
    // tolerance works because the output prints four decimals exactly.
    assertEquals(0.1765, value(out, "Rst", 0, 1), 1e-9);    // (1.4975 - 1.2332) / 1.4975
    assertEquals(0.4776, value(out, "Ds", 1, 0), 1e-9);     // -ln(.325 / sqrt(Jx Jy))
    assertEquals(0.2026, value(out, "Dm", 0, 1), 1e-9);     // (Jx + Jy) / 2 - Jxy
    assertEquals(0.2057, value(out, "Da", 0, 1), 1e-9);     // 1 - (2 sqrt(1/8) + sqrt(4/15) + sqrt(2/15)) / 2
    assertEquals(0.3740, value(out, "Dsw", 0, 1), 1e-9);    // W - (Wx + Wy) / 2
    assertEquals(0.7168, value(out, "Dmu", 0, 1), 1e-9);    // (.75^2 + (14/15)^2) / 2
    // The diagonal is -ln(Jx / Jx) = 0, and row 1, column 0 exists only because the full matrix is
    // printed by default.
    assertEquals(0.0, value(out, "Ds", 1, 1), 0);
  }

  @Test
  public void outputChoicesShapeTheMatrices() throws Exception {
    GeneDist gd = start("numPop=3", "numLoci=1", "alleleRepSize=2", "numAlleles=2",
                        "alleleSizes=100,102", "alleleFreqs=1,0,0,1,1,1");
    // Picks the delimiter choice by its first item "Space", since the test has no field name for
    // it.
    for (Component c : gd.getComponents())
      if (c instanceof Choice && ((Choice) c).getItem(0).equals("Space"))
        ((Choice) c).select("Comma");
    gd.cbLowerTriangle.setState(true);
    gd.cbDistRst.setState(false);
    gd.cbDistDsw.setState(false);
    gd.cbDistDmu.setState(false);
    String out = calculate(gd);
    assertFalse(out.contains("Rst"));
    // Blocks are separated by a blank line, so cutting at "\nDa - " keeps the last row's own
    // newline.
    String dm = out.substring(out.indexOf("Dm - "), out.indexOf("\nDa - "));
    // Counts (1,0), (0,1), (1,1) give Dm 1 for populations 0 and 1, and (1 + .5) / 2 - .5 = .25
    // against population 2; each value is padded to 9 characters, so the spaces after a comma are
    // padding.
    assertEquals("Dm - Nei (1973) minimum\n=======================\n"
                 + "   0.0000\n"
                 + "   1.0000,   0.0000\n"
                 + "   0.2500,   0.2500,   0.0000\n", dm);
  }

  @Test
  public void inputErrorsEndTheRunWithTheirReason() throws Exception {
    GeneDist gd = start(TWO_POPS);
    gd.NIBnumPop.setText("");
    // An empty box gives an error before any matrix is printed, and the button turns red.
    assertTrue(calculate(gd).startsWith("Can't get an integer from Number of Populations."));
    assertEquals(Color.red, gd.buCalculate.getBackground());

    gd.NIBnumPop.setText("2");
    // Two populations times 3 + 2 alleles need 10 values; nine are typed.
    gd.NIBalleleFreqs.setText("2 1 1 0 3 3 1 2 4");
    assertEquals("Problem getting a real number from Allele Frequencies or Counts.\nExpected 10 values, found 9.\n",
                 calculate(gd));

    gd.NIBalleleFreqs.setText("2 1 1 0 3 three 1 2 4 1");
    assertEquals("Problem getting a real number from Allele Frequencies or Counts.\n'three' is not a number.\n",
                 calculate(gd));

    gd.NIBalleleFreqs.setText("2 1 1 0 3 3 1 2 4 1");
    assertTrue(calculate(gd).contains("Dmu"));
    // A good run after a failed one must leave the button no longer red.
    assertNotEquals(Color.red, gd.buCalculate.getBackground());
  }

  @Test
  public void oneRepeatSizeStandsForEveryLocus() throws Exception {
    GeneDist gd = start(TWO_POPS);
    // Locus repeat sizes 2 and 2 must print the same output as one size 2 given for both loci.
    gd.NIBalleleRepSize.setText("2\n2");
    String each = calculate(gd);
    gd.NIBalleleRepSize.setText("2");
    assertEquals(each, calculate(gd));
  }

  // numPop populations at one locus with two alleles, their counts filled in
  GeneDist startWithCounts(int numPop) throws Exception {
    StringBuffer freqs = new StringBuffer();
    for (int p = 0; p < numPop; p++)
      freqs.append(p % 7).append(' ').append(p % 5 + 1).append('\n');
    GeneDist gd = start("numPop=" + numPop, "numLoci=1", "alleleRepSize=2", "numAlleles=2", "alleleSizes=100,102");
    gd.NIBalleleFreqs.setText(freqs.toString());
    return gd;
  }

  @Test
  public void theStatusLineShowsTheRunFinished() throws Exception {
    // 50 rows: progress is shown at 6, 12 .. 96 percent, and the last row's 100 must show too
    calculate(startWithCounts(50));
    // The message is shown as the status text, so a failure prints what the line held.
    assertTrue(host.status.getText(), host.status.getText().startsWith("Running Formatting output:  : 100% finished."));
  }

  @Test
  public void cancelStopsTheRun() throws Exception {
    GeneDist gd = startWithCounts(1000);
    click(gd.buCalculate);
    assertEquals("Cancel!", gd.buCalculate.getLabel());
    // Gives the thread time to enter GeneDist.run before the check that it is running.
    Thread.sleep(300);
    assertTrue(running());
    click(gd.buCalculate);
    assertEquals("Calculate!", gd.buCalculate.getLabel());
    // The stopped thread may take a moment to leave run, so this waits up to 2 seconds.
    for (int i = 0; i < 100 && running(); i++)
      Thread.sleep(20);
    assertFalse(running());
    // Formatting never finished, so no output was written.
    assertEquals("", gd.NOBoutput.getText().trim());
  }

  // whether a thread is inside GeneDist.run()
  static boolean running() {
    // Scans every live thread's stack for a frame of GeneDist.run, the class in the default
    // package.
    for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
      for (StackTraceElement e : trace)
        if (e.getClassName().equals("GeneDist") && e.getMethodName().equals("run"))
          return true;
    return false;
  }

  @Test
  public void clearInputsEmptiesTheBoxesItNames() throws Exception {
    GeneDist gd = start(TWO_POPS);
    click(gd.buClearInputs);
    assertEquals("", gd.NIBnumPop.getText());
    assertEquals("", gd.NIBnumLoci.getText());
    assertEquals("", gd.NIBnumAlleles.getText());
    // Multi-line boxes may keep newlines, so their text is trimmed.
    assertEquals("", gd.NIBalleleLengths.getText().trim());
    assertEquals("", gd.NIBalleleFreqs.getText().trim());
  }

  @Test
  public void aBoxShowsItsDescriptionWhenItGetsTheFocus() throws Exception {
    GeneDist gd = start();
    // Focus arrives through the event queue, so the status line is polled for up to 2 seconds
    // below.
    gd.NIBnumLoci.tf.requestFocus();
    for (int i = 0; i < 100 && !host.status.getText().startsWith("How many loci"); i++)
      Thread.sleep(20);
    assertEquals("How many loci are you examining?", host.status.getText());
  }
}
