import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.ScrollPane;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Stand-in for the browser that hosted the applet:
 *   java -cp target/classes AppletFrame GeneDist [name=value ...]
 * It creates the applet named by its first argument, answers getParameter from the name=value
 * arguments, shows showStatus text on a status line (and on standard output), calls init(), shows
 * the applet in a scrolling window as a browser page did, then calls start().
 */
public class AppletFrame extends Frame implements AppletStub, AppletContext {

  Applet applet;
  Label status = new Label();
  Hashtable<String, String> params = new Hashtable<String, String>();

  public AppletFrame(String className, String[] args) throws Exception {
    super(className);
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    applet.setStub(this);

    ScrollPane sp = new ScrollPane();
    sp.add(applet);
    setLayout(new BorderLayout());
    add("Center", sp);
    add("South", status);

    applet.init();

    // size the window to the applet, but keep it within the screen
    addNotify();
    Dimension d = applet.getPreferredSize(), screen = getToolkit().getScreenSize();
    sp.setPreferredSize(new Dimension(d.width + sp.getVScrollbarWidth(), d.height + sp.getHScrollbarHeight()));
    pack();
    setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
    show();

    applet.start();
  }

  public static void main(String[] args) throws Exception {
    String[] params = new String[args.length - 1];
    System.arraycopy(args, 1, params, 0, params.length);
    new AppletFrame(args[0], params);
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY)
      System.exit(0);
    return super.handleEvent(evt);
  }

  // AppletStub

  public boolean isActive() { return true; }
  /**
   * Null in this stub. A browser gives the URL of the page holding the applet.
   */
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) {}

  // AppletContext

  public void showStatus(String msg) {
    status.setText(msg);
    System.out.println(msg);
  }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  /**
   * Null here, whereas a browser enumerates the page's applets, this one included.
   */
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }

} // class AppletFrame
