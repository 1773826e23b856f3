// Stand-in for the outside browser launcher that Report.Go calls; this one hands the URL to the
// desktop's browser where java.awt.Desktop can, and otherwise says where the report is.
import java.awt.Desktop;
import java.net.URI;

public class BrowserControl {
    public static void displayURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception ex) {
            MainApplication.debug("BrowserControl: " + ex);
        }
        MainApplication.print("Report written to " + url);
    }
}
