import java.awt.Frame;

/**
 * Helpers shared by the editor dialogs.
 */
public class DialogMisc {

    /**
     * The number in a text field. Empty text or text that is not a number gives 0, which the
     * callers' checks then report to the user.
     */
    public static Double getDouble(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException ex) {
            return new Double(0);
        }
    }

    public static void Inform(Frame parent, String line1) {
        Inform(parent, line1, "");
    }

    // A modal message with an OK button.
    public static void Inform(Frame parent, String line1, String line2) {
        new YesNoDialog(parent, line1, line2, "", false).Go();
    }
}
