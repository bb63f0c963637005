/*
 * Drives NumInputBox directly on a GridBagLayout panel. box() builds one named "Box" with the
 * given dimension and text, and each test reads values back as ints, doubles, labels and nested
 * arrays. Other tests check that errors carry the box name and the count or token at fault, that
 * long text splits into pages that keep edits, and that Load, Save and the Virtual Clipboard carry
 * text in and out. Buttons are driven by sending events on the event thread, and the file dialog
 * is answered the way a user would.
 */
package mylib;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NumInputBox as other applets use it: its reads, its pages, and its Load, Save and Virtual
 * Clipboard buttons.
 */
public class NumInputBoxTest {

  /**
   * A fresh folder for each test, removed afterwards, holds the files for Load and Save.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  Panel panel = new Panel(new GridBagLayout());

  NumInputBox box(int dim, String text) {
    // "Box" is the name that every error message below quotes; dim 0 is used for single numbers,
    // dim 2 for lists.
    NumInputBox box = new NumInputBox(panel, "Box", "A box", dim, 0, 0, 1, 1);
    box.setText(text);
    return box;
  }

  static void click(Button b) {
    // invokeLater, not invokeAndWait: the button opens a modal FileDialog, and the test thread
    // must stay free to find and answer it.
    EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
  }

  @Test
  public void readsWhatTheUserTyped() throws Exception {
    // 3.9 reads as 3, so intValue drops the fraction.
    assertEquals(3, box(0, "3.9").intValue());
    assertEquals(-2.5, box(0, " -2.5 ").doubleValue(), 0);
    assertEquals(7, box(1, "7\n").posIntValue());

    NumInputBox box = box(2, "1, 2,3\n4\t5 6");
    // A null argument picks the overload and gets a new array sized to the six values; commas,
    // spaces, tabs and newlines all separate.
    assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, box.getNumValues((int[]) null));
    assertArrayEquals(new double[] { 1, 2, 3, 4, 5, 6 }, box.getNumValues((double[]) null), 0);
    int[][] rows = new int[2][];
    // Sizes {4, 2} fill row 0 with 1 to 4 and row 1 with 5 and 6.
    box.getNumValues(rows, new int[] { 4, 2 });
    assertArrayEquals(new int[] { 5, 6 }, rows[1]);
    double[][][] cube = new double[2][2][];
    // Each outer row gets vectors of 1 and 2 values, so cube[0] is {1}, {2, 3} and cube[1] is {4},
    // {5, 6}.
    box.getNumValues(cube, new int[] { 1, 2 });
    assertEquals(4.0, cube[1][0][0], 0);
    assertEquals(6.0, cube[1][1][1], 0);

    box = box(2, "a b\na");
    int[] labels = box.getLabelValues((int[]) null);
    assertEquals(3, box.countValues());
    assertEquals(3, labels.length);
    assertEquals(labels[0], labels[2]);
    assertNotEquals(labels[0], labels[1]);
    int[][] labelRows = new int[2][];
    // Sizes {1, 2} put "a" in row 0 and "b", "a" in row 1.
    box.getLabelValues(labelRows, new int[] { 1, 2 });
    assertEquals("b".hashCode(), labelRows[1][0]);
  }

  @Test
  public void aReadThatFailsSaysWhy() throws Exception {
    // 0.5 reads as 0, which fails the greater-than-zero test.
    assertMessage("Can't get an integer from Box.\nMust be greater than zero.", () -> box(0, "0.5").posIntValue());
    assertMessage("Problem getting an integer from Box.\nExpected 2 values, found 3.", () -> box(2, "1 2 3").getNumValues(new int[2]));
    assertMessage("Problem getting an integer from Box.\n'2.5' is not a whole number.", () -> box(2, "1 2.5").getNumValues(new int[2]));
    assertMessage("Problem getting labels from Box.\nExpected 3 values, found 2.", () -> box(2, "x y").getLabelValues(new int[3]));
  }

  /**
   * Unlike Runnable, this lets a lambda throw the checked Exception that the reads declare.
   */
  interface Read {
    void run() throws Exception;
  }

  static void assertMessage(String message, Read read) {
    try {
      read.run();
      // fail throws an AssertionError, an Error, so the catch below does not swallow it.
      fail("no exception: " + message);
    } catch (Exception e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void longTextIsSplitIntoPagesThatKeepTheirEdits() throws Exception {
    StringBuffer text = new StringBuffer();
    // 3000 four-digit numbers, each with its separator, make 15000 characters, enough for two
    // pages.
    for (int i = 0; i < 3000; i++)
      text.append(1000 + i).append(i % 10 == 9 ? '\n' : ' ');
    NumInputBox box = box(2, text.toString());
    assertEquals(2, box.numPages);
    assertEquals(text.toString(), box.getText());
    String page2 = text.substring(box.pageStarts[1]);

    box.tf.setText("1 2 3\n");                      // edit page 1, then switch pages
    box.chPage.select(1);
    // Choice.select does not fire an ItemEvent, so the page switch is sent by hand.
    dispatch(new ItemEvent(box.chPage, ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
    assertEquals(page2, box.tf.getText());
    box.chPage.select(0);
    dispatch(new ItemEvent(box.chPage, ItemEvent.ITEM_STATE_CHANGED, "1", ItemEvent.SELECTED));
    assertEquals("1 2 3\n", box.tf.getText());
    // getText joins all pages, with page 1's edit kept after switching away and back.
    assertEquals("1 2 3\n" + page2, box.getText());

    // Add Page appends an empty page and shows it.
    dispatch(new ActionEvent(box.btnAddPage, ActionEvent.ACTION_PERFORMED, ""));
    assertEquals(3, box.numPages);
    assertEquals("", box.tf.getText());
    box.tf.setText("4\n");
    assertEquals("1 2 3\n" + page2 + "4\n", box.getText());

    // a page of one long line ends at a space, not inside a number
    text = new StringBuffer();
    // 18000 characters with no newline; 3000 values back means no number was cut at a page break.
    for (int i = 0; i < 3000; i++)
      text.append("12345 ");
    box = box(2, text.toString());
    assertEquals(2, box.numPages);
    assertEquals(3000, box.countValues());
  }

  static void dispatch(AWTEvent e) throws Exception {
    EventQueue.invokeAndWait(() -> ((Component) e.getSource()).dispatchEvent(e));
  }

  // the file dialog once it shows
  static FileDialog fileDialog() throws Exception {
    // Looks for a showing file dialog for up to 5 seconds, 250 tries 20 ms apart.
    for (int i = 0; i < 250; i++, Thread.sleep(20))
      for (Window w : Window.getWindows())
        if (w instanceof FileDialog && w.isShowing())
          return (FileDialog) w;
    throw new AssertionError("no file dialog");
  }

  // choose file f in the dialog that button b opens, as the user would
  static void choose(Button b, File f) throws Exception {
    click(b);
    FileDialog fd = fileDialog();
    fd.setDirectory(f.getParent() + File.separator);
    fd.setFile(f.getName());
    // Hiding the dialog on the event thread returns from its modal show with this directory and
    // file set.
    EventQueue.invokeAndWait(() -> fd.setVisible(false));
  }

  @Test
  public void loadReadsAFileAndSaveWritesTheWholeText() throws Exception {
    File in = tmp.newFile("in.txt"), out = new File(tmp.getRoot(), "out.txt");
    Files.write(in.toPath(), "7 8\n9\n".getBytes("ISO-8859-1"));
    NumInputBox box = box(2, "");
    choose(box.btnLoad, in);
    // Loading happens on the event thread after the dialog closes, so the text is polled.
    for (int i = 0; i < 100 && !box.getText().startsWith("7"); i++)
      Thread.sleep(20);
    assertEquals("7 8\n9\n", box.getText());

    box.setText("1 2\n3\n");
    choose(box.btnSave, out);
    for (int i = 0; i < 100 && !out.exists(); i++)
      Thread.sleep(20);
    // The file can exist before its bytes are all written, so this gives the write a moment more.
    Thread.sleep(100);
    assertEquals("1 2\n3\n", new String(Files.readAllBytes(out.toPath()), "ISO-8859-1"));
  }

  @Test
  public void virtualClipboardCarriesTextFromBoxToBox() throws Exception {
    // Port 0 takes any free port; the server listens on loopback only, with a backlog of 5.
    ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    // the stand-in server, in the default package with the other stand-ins
    ((Thread) Class.forName("VCServer").getConstructor(ServerSocket.class).newInstance(socket)).start();
    System.setProperty("vc.host", "localhost");
    System.setProperty("vc.port", String.valueOf(socket.getLocalPort()));
    // Set before the boxes are built, and the assertion below expects them to lack Load and Save.
    System.setProperty("netscape.security.deny", "UniversalFileAccess");
    try {
      StringBuffer text = new StringBuffer();
      // Tab-separated numbers long enough to span several pages, so both copy and paste must
      // handle pages.
      for (int i = 0; i < 3000; i++)
        text.append(i).append(i % 10 == 9 ? "\n" : "\t");
      NumInputBox from = box(2, text.toString()), to = box(2, "");
      assertFalse(from.haveLoadSave);
      dispatch(new ActionEvent(from.btnCopyToVC, ActionEvent.ACTION_PERFORMED, ""));
      dispatch(new ActionEvent(to.btnPasteFromVC, ActionEvent.ACTION_PERFORMED, ""));
      assertTrue(to.numPages > 1);
      assertEquals(text.toString(), to.getText());
    } finally {
      // Cleared, with the socket closed, even when an assertion fails, so later tests get Load and
      // Save back.
      System.clearProperty("netscape.security.deny");
      socket.close();
    }
  }
}
