package mylib;

import java.applet.Applet;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.TextComponent;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import netscape.security.PrivilegeManager;

public class NumInputBox
{
  static boolean buttonsOnSide=true;

  String title;
  String statusBarInfo;
  int dim;                      // 0=text field; 1=text area; 2 or more = paged text buffer
  public TextComponent tf;      // could be a TextField or TextArea
  Container parent;
  Label lab;                    // label giving name of entry

  boolean haveLoadSave=false;

  // the rest of these are used only if dim>1, i.e. this is multipage:

  static final int MAXPAGESIZE=10000;
  String bigBuff="";           // whole text of all pages
  int[] pageStarts=new int[20];   // starting offsets of pages
  int numPages    =1;           // total pages
  int currPage;                 // current page (0..(numPages-1))
  PageChoice chPage;            // choice list for selecting page
  Label labPage;                // label showing the page count next to chPage
  AddPageButton btnAddPage;
  PasteFromVCButton btnPasteFromVC;
  CopyToVCButton btnCopyToVC;
  LoadButton btnLoad;
  SaveButton btnSave;

  // remember where the page choice was located -- we need to remove and replace
  // it when the number of pages shrinks ...

  int pageLocX, pageLocY;

  // remake the page label -- it might have changed
  private String pageLabel()
  {
    return new StringBuffer(" of ").append(numPages).append(" Page(s)        ").toString();
  }

  public static void setButtonsOnSide(boolean onside)
  {
    buttonsOnSide = onside;
  }

  public NumInputBox(Container parent,
                     String strTitle,
                     String statusBarInfo,
                     int dim,           // 0=text field; 1=text area
                     int x, int y,
                     int w, int h,
                     int fill,
                     int anchor,
                     double weightX,
                     double weightY,
                     int top, int left, int bottom, int right)
  {
    this(parent, strTitle, statusBarInfo,dim, x, y, w, h,
         fill, anchor, weightX, weightY,
         top, left, bottom, right, true);
  }


  public NumInputBox(Container parent,
                     String strTitle,
                     String statusBarInfo,
                     int dim,           // 0=text field; 1=text area; 2 = paged text area
                     int x, int pageLocY,
                     int w, int h,
                     int fill,
                     int anchor,
                     double weightX,
                     double weightY,
                     int top, int left, int bottom, int right,
                     boolean withbuttons
    )
  {
    // Checks whether file access can be enabled. If it can, Load and Save buttons are laid out; if
    // not, the virtual clipboard buttons are laid out instead. Either way all the button objects
    // are created below.
    try {
      PrivilegeManager.enablePrivilege("UniversalFileAccess");
      haveLoadSave = true;
    }
    catch (Throwable e) {
      // no file access: the virtual clipboard buttons are used instead
    }

    Font  newFont = new Font("Courier", Font.PLAIN, 14);

    this.parent=parent;
    this.title=strTitle;
    this.statusBarInfo=statusBarInfo;
    this.dim=dim;

    lab = new Label(new StringBuffer(" ").append(strTitle).append(" ").toString(), Label.LEFT);
    lab.setFont(new Font("Times", Font.BOLD, 14));

    switch(this.dim)
    {
    case 0:
      tf = new DescribedTextField(parent, statusBarInfo, 8);
      tf.setFont(newFont);
      break;
    case 1:
      tf = new DescribedTextArea(parent, statusBarInfo, 8, 8);
      tf.setFont(newFont);
      break;
    default:
      tf = new DescribedTextArea(parent, statusBarInfo, 8, 40);
      tf.setFont(newFont);

      labPage = new Label(pageLabel(), Label.LEFT);   // initialize the Label
      chPage=new PageChoice(this);
      // chPage must always contain at least one item, and pageStarts[0] must always be 0.
      chPage.addItem("1");         // NumInputBox invariant: there must ALWAYS be at least one item!
      labPage.setText(pageLabel());
      pageStarts[0]=0;             // NumInputBox invariant: this must always be pageStarts[0]
      btnCopyToVC=new CopyToVCButton(this);
      btnSave=new SaveButton(this);
      if(withbuttons)
      {
        btnAddPage=new AddPageButton(this);
        btnPasteFromVC=new PasteFromVCButton(this);
        btnLoad=new LoadButton(this);
      }
      break;
    }

    switch(this.dim)
    {
    case 0:
    case 1:
      MyFuns.constrain(parent, lab, x, pageLocY, w, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST, 1, 1, 0, 0, 0, 0);
      MyFuns.constrain(parent, tf, x, pageLocY+1, w, h, fill, anchor, weightX, weightY, top, left, bottom, right);
      break;
    default:
      MyFuns.constrain(parent, lab, x, pageLocY, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
      int col=2;               // columns 0 and 1 used by title
      int row=1;               // row 0 used by title
      if(buttonsOnSide)
      {
        if(withbuttons)
        {
          // Side layout for the buttons: Add Page goes in row 1. Load goes in row 2, and row then
          // steps back to 1, so Save sits in row 1 in the next column. Without file access, Paste
          // goes in row 2 and Copy in row 3.
          MyFuns.constrain(parent, btnAddPage, x+5, pageLocY+row++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
          if(haveLoadSave)
            MyFuns.constrain(parent, btnLoad, x+5, pageLocY+row--, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
          else
            MyFuns.constrain(parent, btnPasteFromVC, x+5, pageLocY+row++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
        }
        if(haveLoadSave)
        {
          MyFuns.constrain(parent, btnSave, x+6, pageLocY+row++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
        }
        else
        {
          MyFuns.constrain(parent, btnCopyToVC, x+6, pageLocY+row++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 0, 0, 0, 0);
        }
      }
      else
      {
        if(withbuttons)
        {
          MyFuns.constrain(parent, btnAddPage, x, pageLocY+5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1, 1, 0, 0, 0, 0);
          if(haveLoadSave)
            MyFuns.constrain(parent, btnLoad, x+3, pageLocY+5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1, 1, 0, 0, 0, 0);
          else
            MyFuns.constrain(parent, btnPasteFromVC, x+1, pageLocY+5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1, 1, 0, 0, 0, 0);
        }
        if(haveLoadSave)
          MyFuns.constrain(parent, btnSave, x+4, pageLocY+5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1, 1, 0, 0, 0, 0);
        else
          MyFuns.constrain(parent, btnCopyToVC, x+2, pageLocY+5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1, 1, 0, 0, 0, 0);
      }
      // Records the cell of the page choice so that setText can put a new choice in the same
      // place. The field this.pageLocY is set from the parameter of the same name.
      MyFuns.constrain(parent, chPage, pageLocX=(x+(col++)), this.pageLocY=pageLocY, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST, 1, 1, 0, 0, 0, 0);
      MyFuns.constrain(parent, labPage, x+(col++), pageLocY, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHWEST, 1, 1, 0, 0, 0, 0);
      MyFuns.constrain(parent, tf, x, pageLocY+1, w, h+3, fill, anchor, weightX, weightY, top, left, bottom, right);
      break;
    }
  }

  // constructor with a given fill and anchor

  public NumInputBox(Container parent,
                     String strTitle,
                     String statusBarInfo,
                     int dim,           // 0=text field; 1=text area; 2 = paged text area
                     int x, int y,
                     int w, int h,
                     int fill, int anchor)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         fill, anchor, 0.0, 0.0, 0, 0, 0, 0, true);
  }

  public NumInputBox(Container parent,
                     String strTitle,
                     String statusBarInfo,
                     int dim,
                     int x, int y,
                     int w, int h,
                     int fill, int anchor, boolean withbuttons)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         fill, anchor, 0.0, 0.0, 0, 0, 0, 0, withbuttons);
  }


  // constructor that allows margins to text

  public NumInputBox(Container parent, String strTitle, String statusBarInfo, int dim,
                     int x, int y,
                     int w, int h,
                     int top, int left,
                     int bottom, int right)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         GridBagConstraints.NONE,
         GridBagConstraints.CENTER,
         0.0, 0.0, top, left, bottom, right, true);
  }

  // constructor that allows margins to text

  public NumInputBox(Container parent, String strTitle, String statusBarInfo, int dim,
                     int x, int y,
                     int w, int h,
                     int top, int left,
                     int bottom, int right, boolean withbuttons)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         GridBagConstraints.NONE,
         GridBagConstraints.CENTER,
         0.0, 0.0, top, left, bottom, right, withbuttons);
  }

  // plain constructor -- text centred, no fill

  public NumInputBox(Container parent, String strTitle, String statusBarInfo, int dim,
                     int x, int y,
                     int w, int h)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         GridBagConstraints.NONE,
         GridBagConstraints.CENTER,
         0.0, 0.0, 0, 0, 0, 0, true);
  }

  public NumInputBox(Container parent, String strTitle, String statusBarInfo, int dim,
                     int x, int y,
                     int w, int h, boolean withbuttons)
  {
    this(parent, strTitle, statusBarInfo, dim, x, y, w, h,
         GridBagConstraints.NONE,
         GridBagConstraints.CENTER,
         0.0, 0.0, 0, 0, 0, 0, withbuttons);
  }

  public final int intValue() 
       throws Exception
  {
    try {
      // The text is parsed as a double and then truncated toward zero. For example, "3.9" gives 3
      // and "-2.5" gives -2. For a paged box the whole text of all pages is parsed.
      return  Double.valueOf(getText()).intValue();
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Can't get an integer from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final int posIntValue() 
       throws Exception
  {
    try {
      // Truncation happens before the test, so "0.5" gives 0 and is rejected. The rejection is
      // also caught below and rewrapped with the title.
      int temp=Double.valueOf(getText()).intValue();
      if(temp>0)
        return temp;
      throw new Exception("Must be greater than zero.");
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Can't get an integer from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public String getText()
  {
    if(dim>1)
    {
      // Writes any edits on the visible page into bigBuff before returning it. Because currPage is
      // passed, the displayed page does not change.
      gotoPage(currPage);      // sync bigBuff with changes to the current page 
      return bigBuff;                 // get the big buffer
    }
    return tf.getText();
  }


  // for the list returning methods, a list is returned: either the
  // passed-in (non-null) array, filled in, or a newly allocated one.

  public final int[] getNumValues(int[] vect)
       throws Exception
  {
    try {
      // If vect is null, a new array sized to the text is returned; otherwise the array passed in
      // is filled.
      if(vect==null)
        vect = MyFuns.StringToInts(getText());
      else
        MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting an integer from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
    return vect;
  }

  public final void getNumValues(int[][] vect, int[] sizes)
       throws Exception
  {
    try {
      // If sizes is given, the arrays in vect are allocated before they are filled.
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting integers from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final void getNumValues(int[][][] vect, int[] sizes)
       throws Exception
  {
    try {
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting integers from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }


  public final double doubleValue()
       throws Exception
  {
    try {
      return Double.valueOf(getText());
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Can't get a real number from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final double[] getNumValues(double[] vect)
       throws Exception
  {
    try {
      if(vect==null)
        return MyFuns.StringToDoubles(getText());
      MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting a real number from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
    return vect;
  }

  public final void getNumValues(double[][] vect, int[] sizes)
       throws Exception
  {
    try {
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting real numbers from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final void getNumValues(double[][][] vect, int[] sizes)
       throws Exception
  {
    try {
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToNumbers(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting real numbers from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }


  public final int[] getLabelValues(int[] vect)
       throws Exception
  {
    try {
      if(vect==null)
        vect=MyFuns.StringToHashCodes(getText());
      else
        MyFuns.StringToHashCodes(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting labels from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
    return vect;
  }

  public final void getLabelValues(int[][] vect, int[] sizes)
       throws Exception
  {
    try {
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToHashCodes(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting labels from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final void getLabelValues(int[][][] vect, int[] sizes)
       throws Exception
  {
    try {
      if(sizes!=null)
        MyFuns.AllocVectors(vect, sizes);
      MyFuns.StringToHashCodes(vect, getText(), true);
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("Problem getting labels from ").
                          append(title).append(".\n").append(e.getMessage()).toString());
    }
  }

  public final int countValues() 
  {
    String s=getText();
    // Counts the whitespace-separated tokens across all pages.
    return new StringTokenizer(s).countTokens();
  }

// set the text, converting any \r's to spaces unless this system uses them
// as line separators.  If this is a text field or plain text area, just dump
// the text to the window.  Otherwise set bigBuff to the supplied string
// and split it into pages.

  public final void setText(String s)
  {
     // A carriage return is kept only when the system line separator is "\r".
     if(!System.getProperty("line.separator").equals("\r"))
       s = s.replace('\r',' ');              // on non-MacOS machines, \r's become spaces

      if(dim<2)
      {
        tf.setText(s);
        return;
      }

      ((DescribedTextArea) tf).setAltered(false);

      bigBuff=s;
      int bigLen=s.length();

      int  p=0, pprev;
      int numPagesOld;

      // numPages will eventually be the correct number of pages
      numPagesOld=numPages;
      numPages=0;

      // convert big buffer into smaller buffers

      for(p=0; p<=bigLen; p = pprev>p ? pprev : p+MAXPAGESIZE)
      {
        // make a new page, and record the start
        addPageSlot();
        pageStarts[numPages-1]=p;

        // advance to next page probably

        if(bigLen-p<MAXPAGESIZE)
          break;

            // scan backwards for a newline

        pprev=1+Math.max(bigBuff.lastIndexOf('\n', p+MAXPAGESIZE-1), bigBuff.lastIndexOf('\r', p+MAXPAGESIZE-1));

        // If no newline found after p, split on word boundary
        if(pprev<=p)
        {
          // This search and the tab search below look one character further, at p+MAXPAGESIZE. If
          // none of them finds a break after p, pprev stays at or below p, and the loop step
          // advances by exactly MAXPAGESIZE. That can cut through a word.
          pprev=1+bigBuff.lastIndexOf(' ', p+MAXPAGESIZE);

          // or tab boundary
          if(pprev<=p)
            pprev=1+bigBuff.lastIndexOf('\t', p+MAXPAGESIZE);
        }
      }

      // update page menu: remove old one, and build again from list of pages

      if(numPagesOld>numPages)             // decreasing, so take off the excess
      {
        // A shrinking page count is handled by replacing the whole choice with a new one holding
        // items 1..numPages. The new choice goes in the cell recorded by the constructor in
        // pageLocX and pageLocY, and the layout is redone so it appears there.
        parent.remove(chPage);
        chPage=new PageChoice(this);
        for(int i=1;i<=numPages; i++)
          chPage.addItem(String.valueOf(i));
        chPage.hide();
        MyFuns.constrain(parent, chPage, pageLocX, pageLocY, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHWEST, 1, 1, 0, 0, 0, 0);
        chPage.show();
            parent.layout();
      }
      else                             // increasing, so add more items
        for(pprev=numPagesOld; pprev<numPages; pprev++)
          chPage.addItem(String.valueOf(pprev+1));

      // Any reload returns to the first page.
      showPage(0);
  }

// show page p

  public final void showPage(int p)
  {
    // A page number outside 0..numPages-1 is ignored. The last page runs to the end of bigBuff. If
    // it starts exactly at the end, as a page made by addPage does, it shows as empty.
    if(p<numPages)
    {
      if(p<numPages-1)
        tf.setText(bigBuff.substring(pageStarts[p], pageStarts[p+1]));
      else
        tf.setText(pageStarts[p]<bigBuff.length() ? bigBuff.substring(pageStarts[p]) : "");
      labPage.setText(pageLabel());
      currPage=p;
    }
  }


// switch to page p, copying this page to bigBuff.  If p is the current page,
// we are actually updating it (but this isn't the same as just
// copying text to bigBuff because the page size might change)

  public final void gotoPage(int p)
  {
    int cp=currPage;
    String s=tf.getText();
    int s_len=s.length();

    // Each saved page is made to end with a line break, so page boundaries always fall on line
    // ends. An empty page becomes a single '\n'. Because getText calls this every time, a page
    // without a trailing break gains one the first time it is read.
    if(s_len==0 || (s.charAt(s_len-1)!='\n' && s.charAt(s_len-1)!='\r'))
    {
      s=new StringBuffer(s).append('\n').toString();
      s_len++;
    }

    // Page 0 always starts at offset 0, so there is no preceding text to keep.
    String firstPart = (cp==0 ? "" : bigBuff.substring(0, pageStarts[cp]));

    String newBigBuff=firstPart.concat(s); 

    // append the text of the following pages, if any
    if(cp< numPages-1)
      bigBuff = newBigBuff.concat(bigBuff.substring(pageStarts[cp+1]));
    else
      bigBuff = newBigBuff;

    // The edited page may now have a different length, so every later page start shifts by the
    // same amount. For example, if page 1 spanned 100 characters and now holds 120, diff is 20 and
    // pages 2 onward each start 20 later.
    if(cp<numPages-1)                 // update all page offsets after this one
    {
      int diff= s_len - (pageStarts[cp+1]-pageStarts[cp]);
      for(int i=cp+1; i<numPages; pageStarts[i++]+=diff);
    }

    // When p is the current page, this call only writes the edits back into bigBuff and leaves the
    // text area as it is.
    if(cp!=p)
      showPage(p);                 // switch to the new page

  }

  private final void addPageSlot()
  {
    // Grows the array by 10 once numPages reaches its length. Using >= means pageStarts.length
    // always stays greater than numPages, so there is always room for the next start.
    if(++numPages>=pageStarts.length)
    {
      int[] temp=pageStarts;
       pageStarts=new int[pageStarts.length+10];
       System.arraycopy(temp, 0, pageStarts, 0, temp.length);
    }
  }

  public final void addPage() // add a new page at the end
  {
    // create a slot for the new page, pointing to the end of the text
    addPageSlot();
    // The new page starts at the end of the text and so begins empty. gotoPage below first saves
    // the page being left, then shows this one.
    pageStarts[numPages-1]=bigBuff.length();

    chPage.addItem(String.valueOf(numPages));           // update page menu
    chPage.select(numPages-1);                              // switch to new page
    gotoPage(numPages-1);
  }

  public final void pasteFromVC()
  {
      // use the URLConnection mechanism

    try {
      if(parent instanceof Applet)
        ((Applet) parent).showStatus("Pasting from Virtual Clipboard...");

      URLConnection  urlc = new URL("http", System.getProperty("vc.host", "clipboard.example"), Integer.getInteger("vc.port", 80).intValue(), "/rawclip.php").openConnection();
      urlc.setUseCaches(false);
      urlc.setRequestProperty("method", "POST");
      urlc.connect();
      // The buffer is sized from the response's declared Content-Length. Reading stops when that
      // many bytes have arrived or when read returns 0 or less, so total can be less than nbytes.
      int total=0, read, nbytes=urlc.getContentLength();
      byte data[]=new byte[nbytes];

      InputStream instr = urlc.getInputStream();
      for(; total<nbytes && (read=instr.read(data, total, nbytes-total))>0; total+=read);
      instr.close();
          if(!System.getProperty("line.separator").equals("\r"))  // on non-MacOS machines, \r's are translated to line breaks
          {
            int li;
             // A CR followed by LF becomes a space, leaving the LF as the line break. A lone CR
             // becomes LF. The loop stops one byte early because it looks ahead at data[li+1], so
             // the final byte, if any, is checked on its own below.
             for(li=0; li<total-1; li++)
                 if(data[li]=='\r')
                    if(data[li+1]=='\n')
                        data[li]=' ';
                    else
                        data[li]='\n';

             if(li<total && data[li]=='\r')
                     data[li]='\n';
          }
      // Uses a high byte of 0, so each byte becomes the character with the same value, 0 to 255.
      setText(new String(data,0,0,total));

      if(parent instanceof Applet)
        ((Applet) parent).showStatus(new StringBuffer("Pasted ").append(total).append(" bytes from Virtual Clipboard.").toString());

    }
    catch(Exception e) {
      if(parent instanceof Applet)
        ((Applet) parent).showStatus(new StringBuffer("Error pasting from Virtual Clipboard: ").append(e.toString()).toString());
    }
  }

  public final void copyToVC()
  {
      // post the text as a multipart form straight over a socket
    try {
      if(parent instanceof Applet)
        ((Applet) parent).showStatus("Copying to Virtual Clipboard...");

      String s = getText();
      int    nb = s.length();
      Socket sock=new Socket(System.getProperty("vc.host", "clipboard.example"), Integer.getInteger("vc.port", 80).intValue(), true);
      DataOutputStream outstr=new DataOutputStream(sock.getOutputStream());
      if(outstr==null)
        throw new Exception("Couldn't open output stream.");

      // writeBytes sends only the low eight bits of each character in the text.
      outstr.writeBytes(new StringBuffer("POST /copytoclip.php HTTP/1.0\n"
                                         +"Content-Encoding: text/plain\n"
                                         +"Connection: Keep-Alive\n"
                                         +"Content-type: multipart/form-data; boundary=--------a7b8c9d0e8s7a9b\n"
                                         +"Content-Length: ").append(nb+215)
                        .append("\n\n----------a7b8c9d0e8s7a9b\n"
                                +"Content-Disposition: form-data; name=\"MAX_FILE_SIZE\"\n\n"
                                +"1048576\n"
                                +"----------a7b8c9d0e8s7a9b\n"
                                +"Content-Disposition: form-data; name=\"userfile\"; filename=\"JavaWindow\"\n\n")
        .append(s)
        .append("\n"
                +"----------a7b8c9d0e8s7a9b--\n")
        .toString());
      outstr.flush();
      outstr.close();
      sock.close();
      if(parent instanceof Applet)
        ((Applet) parent).showStatus(new StringBuffer("Copied ").append(nb).append(" bytes to Virtual Clipboard.").toString());

    }
    catch(Exception e) {
      if(parent instanceof Applet)
        ((Applet) parent).showStatus(new StringBuffer("Error copying to Virtual Clipboard: ").append(e.toString()).toString());
    }
  }

  public final void loadFromFile()
  {
    // A FileDialog needs a Frame owner, so an unshown one is created.
    Frame dummyFrame=new Frame();       // need to allocate a dummy frame, just to be able to
                                        // create a FileDialog

      try {
        try {
          // Any failure to enable file access ends up as a status-bar message through the outer
          // catch.
          PrivilegeManager.enablePrivilege("UniversalFileAccess");
          haveLoadSave = true;
        }
        catch (Throwable t) {
          throw new Exception(t.toString());
        }


        FileDialog fd = new FileDialog(dummyFrame, "Load window from a file", FileDialog.LOAD);
        fd.show();
        dummyFrame.dispose();
        // A cancelled or empty choice leaves the text as it was.
        if (fd.getFile()==null || fd.getFile().equals("")) 
          return;                      // no file was selected.

        String filename=new StringBuffer(String.valueOf(fd.getDirectory())).append(fd.getFile()).toString();

        FileInputStream infile;

        try {
          infile = new FileInputStream(filename);
        }
        catch (Exception e) {
          throw new Exception(new StringBuffer("Unable to open file '").append(filename).append("':\n").append(e.toString()).toString());
        }
        String infileText;

        try {
          // The buffer is sized from available(), and a single read call fills it.
          byte[] infileData = new byte[infile.available()];
          infile.read(infileData);
          infile.close();
          // Each byte becomes one character with a high byte of 0.
          infileText=new String(infileData, 0);
        }
        catch (Exception e) {
          try {
            infile.close();
          }
          catch (Exception e2) {}
          throw new Exception(new StringBuffer("Error while reading file '").append(filename).append("':\n").append(e.toString()).toString());
        }
      setText(infileText);
      }
      catch (Exception e) {
        if(parent instanceof Applet)
          ((Applet) parent).showStatus(e.toString());
      }
  }

  public final void saveToFile()
  {
    Frame dummyFrame=new Frame();
      try {
        try {
          PrivilegeManager.enablePrivilege("UniversalFileAccess");
          haveLoadSave = true;
        }
        catch (Throwable t) {
          throw new Exception(t.toString());
        }


        FileDialog fd = new FileDialog(dummyFrame, "Save window to file", FileDialog.SAVE);
        fd.show();
        dummyFrame.dispose();
        String fname=fd.getFile();
        if (fname==null || fname.equals("")) 
          return;

        fname=new StringBuffer(String.valueOf(fd.getDirectory())).append(fname).toString();


        FileOutputStream outFile;

        try {
          outFile = new FileOutputStream(fname);
        }
        catch (Exception e) {
          // Each failure is reported with the file name and shown on the applet status bar, if the
          // parent is an applet.
          throw new Exception(new StringBuffer("Unable to create file '").append(fname).append("':\n  ").append(e.toString()).toString());
        }
        try {
          String Buff=getText();
          byte[] outBuff=new byte[Buff.length()];
          // This getBytes form keeps only the low eight bits of each character, so characters
          // above 255 are not written as they are.
          Buff.getBytes(0, Buff.length(), outBuff, 0);
          outFile.write(outBuff);
        }
        catch (Exception e) {
          try {
            outFile.close();
          }
          catch (Exception e2) {}
          throw new Exception(new StringBuffer("Unable to write to file '").append(fname).append("':\n  ").append(e.toString()).toString());
        }
        try {
          outFile.close();
        }
        catch (Exception e) {
          throw new Exception(new StringBuffer("Unable to close file '").append(fname).append("':\n  ").append(e.toString()).toString());
        }
      }
      catch (Exception e) {
        if(parent instanceof Applet)
          ((Applet) parent).showStatus(e.toString());
      }

  }


  public void setTitle(String s)
  {
    lab.setText(new StringBuffer(" ").append(s).append(" ").toString());
  }

}
