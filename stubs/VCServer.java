import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the Virtual Clipboard server, on a port of this machine:
 *   java -cp target/classes VCServer PORT
 * It keeps one clip in memory.  POST /copytoclip.php stores the text of the multipart part named
 * userfile; GET /rawclip.php answers with the clip.
 */
public class VCServer extends Thread {

  ServerSocket server;
  String clip = "";

  public VCServer(ServerSocket p_server) {
    server = p_server;
    setDaemon(true);
  } // VCServer ctor

  public static void main(String[] args) throws IOException {
    new VCServer(new ServerSocket(Integer.parseInt(args[0]))).run();
  }

  public void run() {
    while (true) {
      try {
        Socket s = server.accept();
        try {
          serve(s);
        } finally {
          s.close();
        }
      } catch (IOException e) {
        if (server.isClosed())
          return;
        System.err.println(e);
      }
    }
  } // run

  void serve(Socket s) throws IOException {
    InputStream in = s.getInputStream();
    String request = readLine(in);
    if (request == null)
      return;
    String contentType = "";
    int length = 0;
    for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in))
      if (line.toLowerCase().startsWith("content-type:"))
        contentType = line;
      else if (line.toLowerCase().startsWith("content-length:"))
        length = Integer.parseInt(line.substring(15).trim());

    if (request.startsWith("POST /copytoclip.php")) {
      // the body is Content-Length bytes; a request that ends before them is dropped
      byte[] body = in.readNBytes(length);
      if (body.length < length)
        return;
      String part = userfile(new String(body, "ISO-8859-1"),
                             contentType.substring(contentType.indexOf("boundary=") + 9).trim());
      if (part != null)
        clip = part;
    } else if (request.startsWith("GET /rawclip.php")) {
      byte[] data = clip.getBytes("ISO-8859-1");
      OutputStream out = s.getOutputStream();
      out.write(new StringBuffer("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: ")
                .append(data.length).append("\r\n\r\n").toString().getBytes("ISO-8859-1"));
      out.write(data);
      out.flush();
    } else {
      s.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes("ISO-8859-1"));
    }
  } // serve

  // the text of the part named userfile in a multipart body, or null
  static String userfile(String body, String boundary) {
    String delim = "--" + boundary;
    for (int p = body.indexOf(delim); p >= 0; ) {
      int next = body.indexOf(delim, p + delim.length());
      if (next < 0)
        return null;
      String part = body.substring(p + delim.length(), next);
      int end = part.indexOf("\n\n");
      if (end >= 0 && part.substring(0, end).indexOf("name=\"userfile\"") >= 0) {
        // the line break before the next delimiter belongs to the delimiter
        String text = part.substring(end + 2);
        if (text.endsWith("\r\n"))
          return text.substring(0, text.length() - 2);
        return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
      }
      p = next;
    }
    return null;
  } // userfile

  // a line of the request, without its line end; null at the end of the stream
  static String readLine(InputStream in) throws IOException {
    StringBuffer sb = new StringBuffer();
    int c;
    while ((c = in.read()) >= 0 && c != '\n')
      sb.append((char) c);
    if (c < 0 && sb.length() == 0)
      return null;
    int len = sb.length();
    return len > 0 && sb.charAt(len - 1) == '\r' ? sb.substring(0, len - 1) : sb.toString();
  } // readLine

} // class VCServer
