/*
 * Drives the editing side of the program through its windows: startup, the header fields, and
 * creating, checking and editing drugs, constant-ratio combos and non-constant combos. Each test
 * builds a MainWindow over a new experiment or one from Gui, then reads the results back from the
 * window's experiment and its two lists. An action that opens a modal dialog runs on a daemon
 * thread from Gui.async. The test finds the dialog with Gui.waitFor, fills it and presses its
 * closing button, and only then joins the thread. Refusal messages are read with Gui.message,
 * which answers the YesNoDialog and returns its label text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * Starting the program and entering an experiment, through the windows and dialogs the user sees.
 */
public class EditorTest {

    /**
     * Gui.waitFor returns the first showing window of a class, so windows left open by one test
     * would be found by the next; disposing them all after each test prevents that.
     */
    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    public void startShowsStartWindowThenNewExperimentOpensMainWindow() throws Exception {
        // main runs on a daemon thread. The join comes after the start window shows, so main must
        // return within Gui.join's 20-second limit once that window is up.
        Thread t = Gui.async(() -> MainApplication.main(new String[0]));
        StartWindow s = Gui.waitFor(StartWindow.class);
        Gui.join(t);
        Gui.press(s, "New Experiment");
        MainWindow w = Gui.waitFor(MainWindow.class);
        // A new experiment starts with no drugs and an empty file name.
        assertEquals(0, w.e.numDrugs);
        assertEquals("", w.e.filename);
    }

    @Test
    public void titleDateAndDescriptionReachTheReportHeader() {
        MainWindow w = new MainWindow(new Experiment());
        // Gui.type calls the field's text listeners as typing would, and the report header picks
        // the values up from there.
        Gui.type(w.titleEntry, "Synergy run");
        Gui.type(w.dateEntry, "1 May 2026");
        Gui.type(w.descriptionEntry, "line one\nline two");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The section writes its HTML into a byte buffer so the test can search it as a string;
        // the second argument is passed as null.
        new Header(new Report(w), w.e).WriteReportSection(new PrintStream(out), null);
        String html = out.toString();
        assertEquals(true, html.contains("Experiment Name:<td>Synergy run"));
        // The date cell carries a leading space, and each newline in the description is kept with
        // a br tag before it.
        assertEquals(true, html.contains("Date:<td> 1 May 2026"));
        assertEquals(true, html.contains("line one<br>\nline two"));
    }

    @Test
    public void newDrugIsStoredAndListed() throws Exception {
        MainWindow w = new MainWindow(new Experiment());
        // New Drug opens the modal drug editor, so the press runs on its own thread and is joined
        // only after Finished closes the dialog.
        Thread t = Gui.async(() -> Gui.press(w, "New Drug"));
        DrugEditorDialog d = Gui.waitFor(DrugEditorDialog.class);
        Gui.enter(d.fullnameEntry, "Alpha");
        Gui.enter(d.nameEntry, "A");
        Gui.enter(d.unitsEntry, "uM");
        // Each Enter in the effect field adds one point from the dose and effect then in the
        // fields, here (2, 0.25) and then (8, 0.75).
        Gui.enter(d.doseEntry, "2");
        Gui.enter(d.effectEntry, "0.25");
        Gui.enter(d.doseEntry, "8");
        Gui.enter(d.effectEntry, "0.75");
        Gui.press(d, "Finished");
        Gui.join(t);

        assertEquals(1, w.e.numDrugs);
        Drug a = w.e.theDrugs[0];
        assertEquals("Alpha (A) [uM]", a.getLongDesc(w.e));
        assertEquals(2, a.numDataPoints);
        // Index 1 is Dm. fa/fu is 1/3 at dose 2 and 3 at dose 8, so log(fa/fu) rises by 2·log 3
        // over 2·log 2 of log dose and crosses 0 halfway, at log 4, giving Dm 4.
        assertEquals(4.0, a.getData(1), 1e-9);
        assertEquals("Drug 1: A", w.theDrugList.getItem(0));
    }

    @Test
    public void drugEditorRejectsBadPointsAndBadDrugs() throws Exception {
        MainWindow w = new MainWindow(new Experiment());
        // The dialog is built but never made visible, so its checks can be triggered straight from
        // the test thread.
        DrugEditorDialog d = new DrugEditorDialog(w);
        d.doseEntry.setText("2");
        // A point is added only when both dose and effect pass, as the zero count after the two
        // refusals shows.
        assertEquals("Effect must be a number between 0 and 1 (exclusive)",
                     Gui.message(() -> Gui.enter(d.effectEntry, "1.5")));
        d.doseEntry.setText("");
        assertEquals("Dose must be a positive number", Gui.message(() -> Gui.enter(d.effectEntry, "0.5")));
        assertEquals(0, d.d.numDataPoints);

        d.doseEntry.setText("2");
        Gui.enter(d.effectEntry, "0.5");
        d.nameEntry.setText("TOOLONG");
        // Finished checks the abbreviation before the number of points, so with one valid point
        // and a 7-character abbreviation the length message comes first.
        assertEquals("Abbrev must be between 1 and 6 char long", Gui.message(() -> Gui.press(d, "Finished")));
        d.nameEntry.setText("A");
        assertEquals("You must have at least 2 data points", Gui.message(() -> Gui.press(d, "Finished")));
        assertEquals(0, w.e.numDrugs);
    }

    @Test
    public void editedDrugIsStoredBackAtItsIndex() throws Exception {
        // Gui.drugs gives drugs A and B with three points each, and selecting index 1 makes Edit
        // Drug open B.
        MainWindow w = new MainWindow(Gui.drugs());
        w.theDrugList.select(1);
        Thread cancel = Gui.async(() -> Gui.press(w, "Edit Drug"));
        DrugEditDialog c = Gui.waitFor(DrugEditDialog.class);
        Gui.enter(c.doseEntry, "48");
        Gui.enter(c.effectEntry, "0.8");
        Gui.press(c, "Cancel");
        Gui.join(cancel);
        // The cancelled pass had entered a fourth point, yet B still has three, so cancelling
        // leaves the stored drug unchanged.
        assertEquals(3, w.e.theDrugs[1].numDataPoints);

        Thread t = Gui.async(() -> Gui.press(w, "Edit Drug"));
        DrugEditDialog d = Gui.waitFor(DrugEditDialog.class);
        assertEquals("B", d.nameEntry.getText());
        d.nameEntry.setText("B2");
        Gui.enter(d.doseEntry, "48");
        Gui.enter(d.effectEntry, "0.8");
        Gui.press(d, "Finished");
        Gui.join(t);

        // Finished writes the edited drug back at index 1 rather than appending it: the count
        // stays 2 and the list entry takes the new abbreviation.
        assertEquals(2, w.e.numDrugs);
        assertEquals("B2", w.e.theDrugs[1].name);
        assertEquals(4, w.e.theDrugs[1].numDataPoints);
        assertEquals("Drug 2: B2", w.theDrugList.getItem(1));
    }

    @Test
    public void newConstantRatioComboFillsOutDosesAndIsStored() throws Exception {
        MainWindow w = new MainWindow(Gui.drugs());
        Thread t = Gui.async(() -> Gui.press(w, "New Combo"));
        // Without a checkbox change OK opens the constant-ratio editor. The start dialog's press
        // thread waits on it, so both threads are joined at the end.
        DrugComboStartDialog s = Gui.waitFor(DrugComboStartDialog.class);
        s.theList.select(0);
        s.theList.select(1);
        Thread ok = Gui.async(() -> Gui.press(s, "OK"));
        DrugComboEditorDialog c = Gui.waitFor(DrugComboEditorDialog.class);
        Gui.enter(c.nameEntry, "AB");
        Gui.enter(c.ratioEntry[0], "1");
        Gui.enter(c.ratioEntry[1], "3");
        // With ratio 1:3, entering 5 for A fills the rest: total 5·(1+3)/1 = 20, and B 20·3/4 =
        // 15.
        Gui.enter(c.doseEntry[0], "5");
        assertEquals("20.0", c.totalDoseEntry.getText());
        assertEquals("15.0", c.doseEntry[1].getText());
        Gui.enter(c.effectEntry, "0.5");
        // Entering a total of 40 derives A as 40·1/4 = 10.
        Gui.enter(c.totalDoseEntry, "40");
        assertEquals("10.0", c.doseEntry[0].getText());
        Gui.enter(c.effectEntry, "0.8");
        Gui.press(c, "Finished");
        Gui.join(ok);
        Gui.join(t);

        assertEquals(1, w.e.numDrugCombos);
        DrugCombo combo = w.e.theDrugCombos[0];
        assertEquals("AB (A+B [1:3])", combo.getShortDesc(w.e));
        assertEquals(2, combo.numDataPoints);
        // The point stores the total dose, 40, not a single drug's share.
        assertEquals(40.0, combo.theDataPoints[1].dose, 0);
        assertEquals("Combo 1: AB", w.theComboList.getItem(0));
    }

    @Test
    public void comboDialogsRejectBadInput() throws Exception {
        MainWindow w = new MainWindow(Gui.drugs());
        DrugComboStartDialog s = new DrugComboStartDialog(w);
        s.theList.select(0);
        assertEquals("You must have at least 2 drugs in a combo", Gui.message(() -> Gui.press(s, "OK")));

        // The editor is built directly for drugs 0 and 1 with a count of 2, so its checks run
        // without the start dialog.
        DrugComboEditorDialog c = new DrugComboEditorDialog(w, new int[] {0, 1}, 2);
        assertEquals("Ratio must be a positive number", Gui.message(() -> Gui.enter(c.ratioEntry[0], "0")));
        // Enter in the effect field with an empty total dose is refused.
        assertEquals("Total dose must be a positive number", Gui.message(() -> Gui.enter(c.effectEntry, "0.5")));
        c.nameEntry.setText("AB");
        c.totalDoseEntry.setText("4");
        Gui.enter(c.effectEntry, "0.5");
        c.totalDoseEntry.setText("8");
        Gui.enter(c.effectEntry, "0.6");
        c.ratioEntry[1].setText("1");
        // Ratio A still holds the 0 entered earlier. Finished is therefore refused at the ratio
        // check, even with a name, two points and a positive ratio B.
        assertEquals("Ratio must be a positive number", Gui.message(() -> Gui.press(c, "Finished")));
        assertEquals(0, w.e.numDrugCombos);

        NCDrugComboEditorDialog n = new NCDrugComboEditorDialog(w, new int[] {0, 1}, 2);
        n.doseEntry[0].setText("1");
        // Only drug A's dose is set, and the point is refused while another drug's dose is empty.
        assertEquals("Dose must be a positive number", Gui.message(() -> Gui.enter(n.effectEntry, "0.5")));
        assertEquals(0, n.d.numDataPoints);
    }

    @Test
    public void editedComboAndItsPointAreStoredBack() throws Exception {
        // Gui.sample adds the AB combo, with three points at total doses 4, 8 and 16, and the NC
        // combo.
        MainWindow w = new MainWindow(Gui.sample());
        w.theComboList.select(0);
        Thread cancel = Gui.async(() -> Gui.press(w, "Edit Combo"));
        DrugComboEditDialog c0 = Gui.waitFor(DrugComboEditDialog.class);
        c0.theList.select(0);
        Gui.press(c0, "Delete Point");
        Gui.press(c0, "Cancel");
        Gui.join(cancel);
        // Deleting a point and then cancelling leaves all three points stored.
        assertEquals(3, w.e.theDrugCombos[0].numDataPoints);

        Thread t = Gui.async(() -> Gui.press(w, "Edit Combo"));
        DrugComboEditDialog c = Gui.waitFor(DrugComboEditDialog.class);
        assertEquals("3.0", c.ratioEntry[1].getText());
        c.theList.select(0);
        // Edit Point opens a modal dialog from within the combo dialog, so it too needs its own
        // thread.
        Thread edit = Gui.async(() -> Gui.press(c, "Edit Point"));
        ComboDataPointEditDialog p = Gui.waitFor(ComboDataPointEditDialog.class);
        Gui.enter(p.doseEntry[1], "6");
        // Entering 6 for B at ratio 1:3 gives a total of 6·4/3 = 8.
        assertEquals("8.0", p.totalDoseEntry.getText());
        // The effect is set without Enter; OK reads it from the field.
        p.effectEntry.setText("0.3");
        Gui.press(p, "OK");
        Gui.join(edit);
        c.nameEntry.setText("AB2");
        Gui.press(c, "Finished");
        Gui.join(t);

        assertEquals(1, w.e.numDrugCombos);
        DrugCombo combo = w.e.theDrugCombos[0];
        assertEquals("AB2", combo.name);
        assertEquals(3, combo.numDataPoints);
        // Point 0, which started at dose 4, now has total 8 and effect 0.3.
        assertEquals(8.0, combo.theDataPoints[0].dose, 0);
        assertEquals(0.3, combo.theDataPoints[0].effect, 0);
        assertEquals("Combo 1: AB2", w.theComboList.getItem(0));
    }

    @Test
    public void newNonConstantComboIsStored() throws Exception {
        MainWindow w = new MainWindow(Gui.drugs());
        Thread t = Gui.async(() -> Gui.press(w, "New Combo"));
        DrugComboStartDialog s = Gui.waitFor(DrugComboStartDialog.class);
        s.theList.select(0);
        s.theList.select(1);
        // Choosing the non-constant box makes OK open NCDrugComboEditorDialog instead.
        s.cbg.setSelectedCheckbox(s.nonConstBox);
        Thread ok = Gui.async(() -> Gui.press(s, "OK"));
        NCDrugComboEditorDialog n = Gui.waitFor(NCDrugComboEditorDialog.class);
        Gui.enter(n.nameEntry, "NC");
        Gui.enter(n.doseEntry[0], "1");
        Gui.enter(n.doseEntry[1], "3");
        // Each Enter in the effect field adds a point from the doses then in the fields: (1, 3) at
        // 0.5, then (2, 2) at 0.6.
        Gui.enter(n.effectEntry, "0.5");
        Gui.enter(n.doseEntry[0], "2");
        Gui.enter(n.doseEntry[1], "2");
        Gui.enter(n.effectEntry, "0.6");
        Gui.press(n, "Finished");
        Gui.join(ok);
        Gui.join(t);

        // The combo is stored only among the non-constant combos, and its description carries no
        // ratio.
        assertEquals(0, w.e.numDrugCombos);
        assertEquals(1, w.e.numNonConDrugCombos);
        NonConDrugCombo combo = w.e.theNonConDrugCombos[0];
        assertEquals("NC (A+B)", combo.getShortDesc(w.e));
        assertArrayEquals(new Double[] {2.0, 2.0}, combo.theDataPoints[1].doses);
        assertEquals("Non-Con Combo 1: NC", w.theComboList.getItem(0));
    }

    @Test
    public void editedNonConstantComboAndItsPointAreStoredBack() throws Exception {
        MainWindow w = new MainWindow(Gui.sample());
        // The non-constant combos are listed after the constant ones.
        w.theComboList.select(1);
        Thread cancel = Gui.async(() -> Gui.press(w, "Edit Combo"));
        NCDrugComboEditDialog n0 = Gui.waitFor(NCDrugComboEditDialog.class);
        n0.theList.select(1);
        Thread edit0 = Gui.async(() -> Gui.press(n0, "Edit Point"));
        // Enter in the point dialog's effect field closes it without OK, as the join shows.
        // Cancelling the combo afterwards keeps the stored effect 0.6.
        Gui.enter(Gui.waitFor(NCComboDataPointEditDialog.class).effectEntry, "0.7");
        Gui.join(edit0);
        Gui.press(n0, "Cancel");
        Gui.join(cancel);
        assertEquals(0.6, w.e.theNonConDrugCombos[0].theDataPoints[1].effect, 0);

        Thread t = Gui.async(() -> Gui.press(w, "Edit Combo"));
        NCDrugComboEditDialog n = Gui.waitFor(NCDrugComboEditDialog.class);
        n.theList.select(1);
        Thread edit = Gui.async(() -> Gui.press(n, "Edit Point"));
        NCComboDataPointEditDialog p = Gui.waitFor(NCComboDataPointEditDialog.class);
        assertEquals("2.0", p.doseEntry[0].getText());
        // Dose B is set without Enter, and the Enter in the effect field that follows reads both
        // dose fields.
        p.doseEntry[1].setText("5");
        Gui.enter(p.effectEntry, "0.7");
        Gui.join(edit);
        n.nameEntry.setText("NC2");
        Gui.press(n, "Finished");
        Gui.join(t);

        assertEquals(1, w.e.numNonConDrugCombos);
        NonConDrugCombo combo = w.e.theNonConDrugCombos[0];
        assertEquals("NC2", combo.name);
        assertArrayEquals(new Double[] {2.0, 5.0}, combo.theDataPoints[1].doses);
        assertEquals(0.7, combo.theDataPoints[1].effect, 0);
        // The non-constant combo stays at list position 1, after the constant one.
        assertEquals("Non-Con Combo 1: NC2", w.theComboList.getItem(1));
    }
}
