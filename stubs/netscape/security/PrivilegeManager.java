package netscape.security;

/**
 * Stand-in for Netscape's PrivilegeManager, which only the browser supplied.  Like the
 * browser's grant dialog it grants every privilege, unless the user declined: the system
 * property netscape.security.deny names the target that is refused.
 */
public class PrivilegeManager {

  public static void enablePrivilege(String target) {
    // Nothing is recorded here, unlike the browser, which enabled the privilege for the calling
    // frame.
    if (target.equals(System.getProperty("netscape.security.deny")))
      throw new SecurityException(new StringBuffer("Privilege not granted: ").append(target).toString());
  }

} // class PrivilegeManager
