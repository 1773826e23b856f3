import static org.junit.Assert.assertFalse;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

/**
 * Drives the program's windows as a user's clicks and Enter keys would, and builds the sample
 * experiment the tests share. A modal dialog blocks the thread that shows it, so an action that
 * opens one runs on its own thread while the test finds the dialog and answers it.
 */
class Gui {

    static void press(Container c, String label) {
        Button b = (Button) find(c, label);
        for (ActionListener l : b.getActionListeners())
            l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
    }

    static Component find(Container c, String label) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof Button && ((Button) comp).getLabel().equals(label))
                return comp;
            if (comp instanceof Container && find((Container) comp, label) != null)
                return find((Container) comp, label);
        }
        return null;
    }

    // Types text into a field and presses Enter.
    static void enter(TextField f, String text) {
        f.setText(text);
        for (ActionListener l : f.getActionListeners())
            l.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
    }

    // Types text into a field or area, as its text listeners hear it.
    static void type(TextComponent f, String text) {
        f.setText(text);
        for (TextListener l : f.getTextListeners())
            l.textValueChanged(new TextEvent(f, TextEvent.TEXT_VALUE_CHANGED));
    }

    static Thread async(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    static void join(Thread t) throws InterruptedException {
        t.join(20000);
        assertFalse("the action is still blocked", t.isAlive());
    }

    // The showing window of exactly this class.
    static <T extends Window> T waitFor(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (w.getClass() == cls && w.isShowing())
                    return cls.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + cls.getName() + " showed");
    }

    // Runs an action that should tell the user something, closes the message and returns its text.
    static String message(Runnable action) throws InterruptedException {
        Thread t = async(action);
        YesNoDialog d = waitFor(YesNoDialog.class);
        StringBuilder text = new StringBuilder();
        for (Component comp : d.getComponents())
            if (comp instanceof Label)
                text.append(((Label) comp).getText()).append(' ');
        press(d, "OK");
        join(t);
        return text.toString().trim();
    }

    // Answers a file dialog as if the user picked dir/name.
    static void choose(FileDialog fd, File dir, String name) {
        fd.setDirectory(dir.getAbsolutePath() + File.separator);
        fd.setFile(name);
        fd.setVisible(false);
    }

    static void disposeAll() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    // Drug A (Dm 4), drug B (Dm 12), both with m = 1: dose D gives fa/fu = D/Dm.
    static Experiment drugs() {
        Experiment e = new Experiment();
        e.AddDrug(drug("A", 4));
        e.AddDrug(drug("B", 12));
        return e;
    }

    static Drug drug(String name, double Dm) {
        Drug d = new Drug();
        d.name = name;
        d.units = "uM";
        for (double D : new double[] {Dm / 2, Dm, Dm * 2})
            d.AddDataPoint(D, fa(D / Dm));
        return d;
    }

    static double fa(double fafu) {
        return fafu / (1 + fafu);
    }

    // Adds the A+B 1:3 combo with Dm 8 and m 1 (CI 1 and DRI 2 for each drug at every fa), and
    // a non-constant A+B combo of two points.
    static Experiment sample() {
        Experiment e = drugs();
        DrugCombo c = new DrugCombo();
        c.name = "AB";
        c.whichDrugs = new int[] {0, 1};
        c.numDrugs = 2;
        c.ratio = new Double[] {1.0, 3.0};
        for (double D : new double[] {4, 8, 16})
            c.AddDataPoint(D, fa(D / 8));
        e.AddDrugCombo(c);
        NonConDrugCombo n = new NonConDrugCombo();
        n.name = "NC";
        n.whichDrugs = new int[] {0, 1};
        n.numDrugs = 2;
        n.AddDataPoint(new Double[] {1.0, 3.0}, 0.5);
        n.AddDataPoint(new Double[] {2.0, 2.0}, 0.6);
        e.AddNCDrugCombo(n);
        return e;
    }
}
